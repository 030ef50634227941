package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;
import java.util.Vector;

/**
 * Menu item that, outside mode 1, shows three card slots plus a title, a value text and, in mode
 * 3, a "(count)" line. The slots are filled one at a time from the options vector.
 */
public final class OptionMenu extends MenuItem3 {
    public int count;
    public OptionListener listener;
    private String valueText;
    private Point[] slotPositions;
    private Card3[] rows;
    private Vector options;
    private int selected;
    private int labelX;
    private int labelY;
    private int countX;
    private int countY;
    private int valueX2;
    private int valueY2;

    /**
     * Builds from a spec and starts in mode 1, which draws through the base class's drawItem.
     */
    public OptionMenu(BacayPlayerData spec, OptionListener listener) {
        this(spec.title, spec.anchor, spec.number, spec.value, spec.style, spec.checked, spec.marked, listener);
        this.mode = 1;
    }

    private OptionMenu(String title, Anchor anchor, int number, int value, int style, boolean checked, boolean marked, OptionListener listener) {
        super(title, anchor, number, style, checked, marked, "");
        this.valueText = "";
        this.rows = new Card3[3];
        this.count = 0;
        this.selected = 0;
        this.options = new Vector();
        this.slotPositions = new Point[3];
        // Called before the listener is assigned, and setValue does not touch the listener.
        this.setValue(value);
        this.listener = listener;
        this.mode = 1;
    }

    /**
     * A checked item always shows an empty value. A value of zero or less also gives an empty
     * string, so only positive values reach Formatter.
     */
    public final void setValue(int value) {
        if (this.checked) {
            value = 0;
        }

        if (value <= 0) {
            this.valueText = "";
        } else {
            this.valueText = Formatter.format(value);
        }

        // The hint is kept in step with the value text, so the base item's hint line shows the
        // same string.
        this.setHint(this.valueText);
    }

    /**
     * selected becomes -1 so the next advance fills row 0. slotPositions must already be set by
     * setStyle, or this throws a NullPointerException.
     */
    public final void reset() {
        this.count = 0;
        this.selected = -1;

        for(int i = 0; i < 3; ++i) {
            this.rows[i] = new Card3("", this.slotPositions[i].pointX, this.slotPositions[i].pointY);
        }

    }

    /**
     * The anchor numbers passed to drawing follow the style. Style 9 uses 6, style 3 uses 10, and
     * styles 6 and 0 use 17. In mode 2 the tick sits 10 pixels above the label, except under the
     * fallback style, where it sits 14 below.
     */
    public final void paint(Graphics g) {
        int i;
        if (this.mode == 1) {
            this.drawItem(g);
        } else if (this.mode == 2) {
            for(i = 0; i < 3; ++i) {
                Card3 card = this.rows[i];
                card.paint(g, false);
            }

            if (this.style == 6) {
                if (this.checked) {
                    g.drawImage(Theme.tickImage, this.labelX, this.labelY - 10, 17);
                }

                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueX2, this.valueY2, 17);
                }
            } else if (this.style == 9) {
                if (this.checked) {
                    g.drawImage(Theme.tickImage, this.labelX, this.labelY - 10, 6);
                }

                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 6);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueX2, this.valueY2, 6);
                }
            } else if (this.style == 3) {
                if (this.checked) {
                    g.drawImage(Theme.tickImage, this.labelX, this.labelY - 10, 10);
                }

                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 10);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueX2, this.valueY2, 10);
                }
            } else {
                if (this.checked) {
                    g.drawImage(Theme.tickImage, this.labelX, this.labelY + 14, 17);
                }

                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueX2, this.valueY2, 17);
                }
            }
        } else if (this.mode == 3) {
            // For example, count 5 gives "(5)". It is drawn in valueFont, while the other text
            // uses labelFont.
            String countText = new StringBuffer("(").append(this.count).append(")").toString();

            for(i = 0; i < 3; ++i) {
                Card3 card = this.rows[i];
                card.paint(g, false);
            }

            if (this.style == 6) {
                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                this.valueFont.drawStringAligned(g, countText, this.countX, this.countY, 17);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueX2, this.valueY2, 17);
                }
            } else if (this.style == 9) {
                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 6);
                // Style 9 nudges the count 2 pixels right of countX.
                this.valueFont.drawStringAligned(g, countText, this.countX + 2, this.countY, 6);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueX2, this.valueY2, 6);
                }
            } else if (this.style == 3) {
                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 10);
                this.valueFont.drawStringAligned(g, countText, this.countX, this.countY, 10);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueX2, this.valueY2, 10);
                }
            } else {
                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                this.valueFont.drawStringAligned(g, countText, this.countX, this.countY, 17);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueX2, this.valueY2, 17);
                }
            }
        }

    }

    /**
     * Lays out the three slots as a row for styles 0 and 6 and as a column for styles 3 and 9.
     * Slot i sits at start plus i times itemWidth or itemHeight. The span is centred over two
     * steps plus one card. For example, with width 240, itemWidth 48 and card width 40, totalWidth
     * is 136 and startX is 52. Any other style leaves the slots unchanged.
     */
    public final void setStyle(int style) {
        super.setStyle(style);
        int totalWidth;
        int startX;
        int startY;
        int i;
        Point point;
        switch (this.style) {
            case 0:
                totalWidth = 2 * this.itemWidth + Card3.width;
                startX = (Config.screenWidth - totalWidth) / 2;
                startY = 33 - Card3.height;

                for(i = 0; i < 3; ++i) {
                    point = new Point(startX + i * this.itemWidth, startY);
                    this.slotPositions[i] = point;
                }

                return;
            case 3:
                totalWidth = 2 * this.itemHeight + Card3.height;
                startX = Config.screenWidth - Card3.width;
                startY = (Config.screenHeight - Theme.bottomBarHeight - totalWidth) / 2;

                for(i = 0; i < 3; ++i) {
                    point = new Point(startX, startY + i * this.itemHeight);
                    this.slotPositions[i] = point;
                }

                return;
            case 6:
                totalWidth = 2 * this.itemWidth + Card3.width;
                startX = (Config.screenWidth - totalWidth) / 2;
                startY = Config.screenHeight - Theme.bottomBarHeight - 33;

                for(i = 0; i < 3; ++i) {
                    point = new Point(startX + i * this.itemWidth, startY);
                    this.slotPositions[i] = point;
                }

                return;
            case 9:
                totalWidth = 2 * this.itemHeight + Card3.height;
                startX = 0;
                startY = (Config.screenHeight - Theme.bottomBarHeight - totalWidth) / 2;

                for(i = 0; i < 3; ++i) {
                    point = new Point(startX, startY + i * this.itemHeight);
                    this.slotPositions[i] = point;
                }
        }

    }

    /**
     * Fills the next row from options and returns the new index in a one-element vector. Returns
     * null once all three rows are filled. Filling the last row reports onComplete(4). The options
     * vector must hold at least selected+1 entries, each a valid index into Card3.names.
     */
    public final Vector advance() {
        Vector vec = null;
        if (this.selected < 2) {
            vec = new Vector();
            ++this.selected;
            int qtyScreen = (Integer)this.options.elementAt(this.selected);
            String qtyStr = Card3.names[qtyScreen];
            this.setRow(this.selected, qtyStr);
            vec.addElement(new Integer(qtyScreen));
            if (this.selected == 2) {
                this.listener.onComplete(4);
            }
        }

        return vec;
    }

    /**
     * Fills every remaining row at once and returns their indices in order, or null if none
     * remain. It always ends at selected 2, so onComplete(4) fires on every non-null return.
     */
    public final Vector advanceAll() {
        Vector vec = null;
        if (this.selected < 2) {
            vec = new Vector();

            for(int iRow = this.selected + 1; iRow < 3; ++iRow) {
                int qtyScreen = (Integer)this.options.elementAt(iRow);
                String qtyStr = Card3.names[qtyScreen];
                this.setRow(iRow, qtyStr);
                vec.addElement(new Integer(qtyScreen));
            }

            this.selected = 2;
            if (this.selected == 2) {
                this.listener.onComplete(4);
            }
        }

        return vec;
    }

    /**
     * Also moves selected to this row, so the caller's selected always matches the last filled
     * row.
     */
    private void setRow(int row, String value) {
        this.rows[row] = new Card3(value, this.slotPositions[row].pointX, this.slotPositions[row].pointY);
        this.selected = row;
    }

    /**
     * Vectors longer than three entries overflow rows. An empty vector leaves selected at -1.
     */
    public final void restoreValues(Vector values) {
        this.selected = values.size() - 1;

        for(int i = 0; i < values.size(); ++i) {
            int qtyScreen = (Integer)values.elementAt(i);
            String qtyStr = Card3.names[qtyScreen];
            this.setRow(i, qtyStr);
        }

    }

    public final void setOptions(Vector options) {
        this.options = options;
    }

    /**
     * Anchor points for the label, count and value text in each style. Each is offset from the
     * label by about one font line. Any other style keeps the old values.
     */
    protected final void layoutPositions() {
        super.layoutPositions();
        switch (this.style) {
            case 0:
                this.labelX = Config.screenWidth / 2;
                this.labelY = 33 + this.labelFont.lineHeight() + 3;
                this.countX = this.labelX;
                this.countY = this.labelY + this.labelFont.lineHeight() + 2;
                this.valueX2 = Config.screenWidth / 2;
                this.valueY2 = this.labelY - this.labelFont.lineHeight() - 2;
                break;
            case 3:
                this.labelX = Config.screenWidth - (Card3.width + 3 + 2);
                this.labelY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
                this.countX = this.labelX;
                this.countY = this.labelY + this.labelFont.lineHeight() + 2;
                this.valueX2 = this.labelX;
                this.valueY2 = (Config.screenHeight - Theme.bottomBarHeight) / 2 - this.labelFont.lineHeight() - 2;
                break;
            case 6:
                this.labelX = Config.screenWidth / 2;
                this.labelY = Config.screenHeight - (33 + this.labelFont.lineHeight() + 3 + Theme.bottomBarHeight);
                this.countX = this.labelX;
                this.countY = this.labelY - this.labelFont.lineHeight() - 2;
                this.valueX2 = Config.screenWidth / 2;
                this.valueY2 = this.labelY - 2 * this.labelFont.lineHeight();
                break;
            case 9:
                this.labelX = Card3.width + 3;
                this.labelY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
                this.countX = this.labelX - 4;
                this.countY = this.labelY + this.labelFont.lineHeight() + 2;
                this.valueX2 = this.labelX;
                this.valueY2 = (Config.screenHeight - Theme.bottomBarHeight) / 2 - this.labelFont.lineHeight() - 2;
        }

    }
}
