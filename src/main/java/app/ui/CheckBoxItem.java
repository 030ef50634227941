/*
 * A labelled check box widget that toggles on fire or key 10. It paints a 10px box near the screen
 * centre with its label to the right, an orange frame when selected or focused, and a black dot
 * when checked. cinitclone only builds an Insets that it does not keep, and clears does nothing.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class CheckBoxItem extends Widget {
    private boolean checked = false;
    private int boxSize = 12;
    private int boxHeight = 12;

    private String text;
    private Font font;

    static {
        Static.regClass(20);
        cinitclone();
    }

    public static void cinitclone() {
        new Insets(1, 5, 1, 5);
    }

    public CheckBoxItem(String text) {
        this.font = Config.getFont();
        this.text = text;
    }

    public final void paint(Graphics g, boolean selected) {
        int boxTop = this.y+6;
        // The box's left edge is 10px left of the screen centre; paint ignores x and positions
        // only by y.
        int boxLeft = Config.screenWidth / 2 - 10;
        if (selected||focused) {
            g.setColor(0xff8a00);
            Config.drawFrame(g, boxLeft-2, boxTop-2, 14, 14);
        }
        g.setColor(0xffffff);
        g.fillRoundRect(boxLeft, boxTop, 10, 10, 4, 4);
        g.setColor(0x009933);
        g.drawRoundRect(boxLeft, boxTop, 10, 10, 4, 4);
        // The label starts 5px past the 12px box width and is vertically centred 6px below the box
        // top.
        font.drawStringAligned(g, text, boxLeft + boxSize + 5, boxTop + (boxHeight/2), Graphics.TOP|Graphics.VCENTER);
        if (this.checked) {
            g.setColor(0x000000);
            g.fillRoundRect(boxLeft + 3, boxTop + 3, 5, 5, 5, 5);
        }
    }

    public final void layout() {
            // Height is 24: the 12px box height plus 12px of vertical space.
            height = 12+boxHeight;
            x = (Config.screenWidth -boxSize)/2;
    }

    public final void toggle() {
        this.checked = !this.checked;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void paintOverlay(Graphics g, boolean selected, int screenY) {
    }

    /**
     * Only the fire key and key 10 toggle. Every key reports as handled because the method always
     * returns true.
     */
    public final boolean handleKey(int keyCode) {
        switch (keyCode) {
            case AppController.KEY_FIRE:
            case 10:
                checked = !checked;
                break;
        }
        return true;
    }

    public static void clears() {
    }
}
