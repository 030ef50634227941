/*
 * Base for a player seat item: it holds title, avatar, number text, hint and mark flags, and turns
 * a seat style into screen points taken from the TableScreen2 seat positions. Subclasses implement
 * paint and may call drawItem for the plain row. setStyle must be called before painting, since
 * the constructor stores style without computing any points. labelFont and valueFont are shared by
 * all items and are loaded from Config in the static block.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

public abstract class MenuItem3 {
    public int mode;
    public boolean marked;
    public boolean checked;
    public boolean locked;
    public String title;
    public String shortTitle;
    public Avatar avatar;
    public int contentX;
    public int contentY;
    public int itemWidth;
    public int itemHeight;
    /**
     * Shared by every item; after clears they are null until cinitclone runs again, and the
     * constructor dereferences labelFont, so building an item in that window throws
     * NullPointerException.
     */
    protected static Font labelFont;
    protected static Font valueFont;
    /**
     * Anchor used for title and value in drawItem: 0 for styles 0, 6 and 9,
     * TableScreen2.cornerFlags for style 3.
     */
    public int valueAnchor;
    protected int avatarX;
    protected int avatarY;
    protected int titleX;
    protected int titleY;
    protected int valueX;
    protected int valueY;
    private int markX;
    private int markY;
    private int hintX;
    private int hintY;
    /**
     * One of 0, 3, 6 or 9, taking the seat point from TableScreen2.topX, rightX, bottomX and leftX
     * respectively.
     */
    protected int style;
    protected final int avatarHeight;
    protected final int avatarWidth;
    protected int originX;
    protected int originY;
    private String hint;
    private String valueText;

    static {
        Static.regClass(35);
        cinitclone();
    }

    public MenuItem3(String title, Anchor anchor, int number, int style, boolean checked, boolean marked, String hint) {
        this.marked = false;
        this.checked = false;
        this.locked = false;
        this.style = 0;
        this.hint = "";
        this.valueText = "";
        // Default step between card slots in subclasses: 48 across, 64 down.
        this.itemWidth = 48;
        this.itemHeight = 64;
        this.originX = -1;
        this.originY = 0;
        labelFont.lineHeight();
        labelFont.stringWidth("Thang");
        this.avatarHeight = Avatar.iconHeight;
        this.avatarWidth = Avatar.avatarWidth;
        this.title = title;
        // Long titles are shortened for the compact label
        if (title.length() > 7) {
            // For example, "ABCDEFGHIJ" becomes "ABCDEFG"; a null title throws
            // NullPointerException above.
            this.shortTitle = title.substring(0, 7);
        } else {
            this.shortTitle = title;
        }
        this.setNumber(number);
        this.setHint(hint);
        this.avatar = FrameFactory.create(anchor.gender, anchor.itemIds);
        // style is stored directly with no layout, so every point stays 0 until setStyle is
        // called.
        this.style = style;
        this.checked = checked;
        this.marked = marked;
    }

    /**
     * Stores only the formatted text; drawItem draws it at valueX and valueY.
     */
    public final void setNumber(int value) {
        this.valueText = Formatter.format(value);
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final int getStyle() {
        return this.style;
    }

    /**
     * layoutPositions is virtual, so a subclass override runs here as well.
     */
    public void setStyle(int style) {
        this.style = style;
        this.layoutPositions();
    }

    /**
     * Draws the avatar, title and number, then one mark icon with checked taking precedence over
     * marked. Anchor 17 is TOP|HCENTER. The hint is drawn only for styles 0, 3, 6 and 9.
     */
    protected final void drawItem(Graphics g) {
        this.avatar.paintAt(g, this.avatarX, this.avatarY);
        this.labelFont.drawStringAligned(g, this.title, this.titleX, this.titleY, this.valueAnchor);
        this.valueFont.drawStringAligned(g, this.valueText, this.valueX, this.valueY, this.valueAnchor);
        if (this.checked) {
            g.drawImage(Theme.checkedIcon, this.markX, this.markY, 17);
        } else if (this.marked) {
            g.drawImage(Theme.markedIcon, this.markX, this.markY, 17);
        }

        if (this.style == 6) {
            this.labelFont.drawStringAligned(g, this.hint, this.hintX, this.hintY, 17);
        } else if (this.style == 3) {
            this.labelFont.drawStringAligned(g, this.hint, this.hintX, this.hintY, 10);
        } else if (this.style == 0) {
            this.labelFont.drawStringAligned(g, this.hint, this.hintX, this.hintY, 17);
        } else if (this.style == 9) {
            this.labelFont.drawStringAligned(g, this.hint, this.hintX, this.hintY, 6);
        }

    }

    public abstract void paint(Graphics g);

    public static void cinitclone() {
        labelFont = Config.labelFont();
        valueFont = Config.valueFont();
    }

    /**
     * After this, no new item can be built until cinitclone reloads the fonts.
     */
    public static void clears() {
        labelFont = null;
        valueFont = null;
    }

    /**
     * Computes the origin and the avatar, title, value and hint points from the seat positions in
     * TableScreen2 for this style. The mark sits below the avatar for style 0 and 23 pixels above it
     * otherwise.
     */
    protected void layoutPositions() {
        switch (this.style) {
            case 0:
                this.originX = TableScreen2.topX;
                this.originY = TableScreen2.topY;
                this.valueAnchor = 0;
                this.contentX = Config.screenWidth / 2;
                this.contentY = 94;
                // The avatar is centred on a point half an icon height right of originX.
                this.avatarX = this.originX - Avatar.avatarWidth / 2 + Theme.iconImage.getHeight() / 2;
                this.avatarY = this.originY + 3;
                this.valueX = this.originX + 22 + Theme.iconImage.getHeight() / 2;
                this.titleX = this.valueX;
                this.titleY = this.originY + 10;
                this.valueY = this.titleY + this.labelFont.lineHeight();
                this.hintX = Config.screenWidth / 2;
                // For example, avatar height 32 places the hint 50 pixels below originY.
                this.hintY = this.originY + this.avatarHeight + 10 + 8;
                break;
            case 3:
                this.originX = TableScreen2.rightX;
                this.originY = TableScreen2.rightY;
                this.valueAnchor = TableScreen2.cornerFlags;
                this.contentX = Config.screenWidth - (34 + 10);
                this.contentY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
                // The avatar sits 5 pixels left of the origin, its centre level with the icon's
                // centre.
                this.avatarX = this.originX - (5 + Avatar.avatarWidth);
                this.avatarY = this.originY + Theme.iconImage.getHeight() / 2 - Avatar.iconHeight / 2;
                this.valueX = this.originX;
                this.titleX = this.originX;
                this.titleY = this.originY + 22 + Theme.iconImage.getHeight() / 2;
                this.valueY = this.titleY + this.labelFont.lineHeight();
                this.hintX = Config.screenWidth - this.avatarWidth - 10 - 3;
                this.hintY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
                break;
            case 6:
                this.originX = TableScreen2.bottomX;
                this.originY = TableScreen2.bottomY;
                this.valueAnchor = 0;
                this.contentX = Config.screenWidth / 2;
                this.contentY = Config.screenHeight - 34;
                this.avatarX = this.originX - Avatar.avatarWidth / 2 + Theme.iconImage.getHeight() / 2;
                this.avatarY = this.originY;
                this.valueX = this.originX + 22 + Theme.iconImage.getHeight() / 2;
                this.titleX = this.valueX;
                // Here the title starts 2 pixels above originY.
                this.titleY = this.originY + 10 - 12;
                this.valueY = this.titleY + this.labelFont.lineHeight();
                this.hintX = Config.screenWidth / 2;
                // For example, screen height 320, bottom bar 20 and avatar height 32 give hintY
                // 250.
                this.hintY = Config.screenHeight - Theme.bottomBarHeight - this.avatarHeight - 10 - 8;
                break;
            case 9:
                this.originX = TableScreen2.leftX;
                this.originY = TableScreen2.leftY;
                this.valueAnchor = 0;
                this.contentX = 44;
                this.contentY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
                this.avatarX = this.originX;
                this.avatarY = this.originY + Theme.iconImage.getHeight() / 2 - Avatar.iconHeight / 2;
                this.valueX = this.originX;
                this.titleX = this.originX;
                this.titleY = this.originY + 22 + Theme.iconImage.getHeight() / 2;
                this.valueY = this.titleY + this.labelFont.lineHeight();
                this.hintX = this.avatarWidth + 10 + 3;
                this.hintY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
        }

        // Styles outside 0, 3, 6 and 9 keep their old points above but still get a mark computed
        // here.
        if (this.style == 3) {
            this.markY = this.avatarY - 23;
            this.markX = this.avatarX + 16;
        } else if (this.style == 0) {
            this.markY = this.avatarY + this.avatarHeight;
            this.markX = this.avatarX + 16;
        } else {
            this.markY = this.avatarY - 23;
            this.markX = this.avatarX + 16;
        }

    }
}
