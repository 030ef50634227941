/*
 * Draws one label centred on the screen inside a box, with a grey frame normally and an orange-red
 * frame when focused, and an optional fill. layout must run before paint, because it sets boxX,
 * boxHeight, width and height, which paint uses. The static padding and margin are created by
 * cinitclone and nulled by clears, so layout and paint need cinitclone to have run.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

/**
 * LabelItem
 */
public final class LabelItem extends Widget {

    /**
     * Padding between the box and the label text
     */
    private static Insets padding;
    /**
     * Space around the box
     */
    private static Insets margin;

    private String label;
    private int indent = 0;
    private int selectedColor = -1;
    private Font textFont = Config.boldFont();
    private int boxX;
    private int boxHeight;
    private int normalColor = -1;

    static {
        Static.regClass(63);
        cinitclone();
    }

    public static void cinitclone() {
        padding = new Insets(2, 3, 2, 3);
        margin = new Insets(5, 3, 5, 3);
    }

    public LabelItem(String label) {
        this.label = label;
    }

    public final void paint(Graphics g, boolean isFocused) {
        int boxY = this.y + margin.top;
        if (this.focused) {
            // The fill is drawn only when selectedColor isn't -1; in the unfocused branch the same
            // test gates a fill with normalColor.
            if (selectedColor != -1) {
                g.setColor(selectedColor);
                Config.fillBox(g, boxX, boxY, width, boxHeight);
            }
            g.setColor(0xff3300);
            Config.drawFrame(g, boxX, boxY, width, boxHeight);
        } else {
            if (selectedColor != -1) {
                g.setColor(normalColor);
                Config.fillBox(g, boxX, boxY, width, boxHeight);
            }
            g.setColor(0xd8d8d8);
            Config.drawFrame(g, boxX, boxY, width, boxHeight);
        }

        g.setColor(0);
        // Anchor 17 is TOP | HCENTER. The text top sits two padding.top below the box top, which
        // matches the 4 * padding.top added in layout.
        textFont.drawStringAligned(g, label, Config.screenWidth / 2, boxY + (padding.top << 1), 17);
    }

    public final void layout() {
        // The box is the line height plus four times the top padding. With top 2 and a 14-pixel
        // line that is 22, and height adds the 5 + 5 margin to give 32. Width likewise adds 4 * 3
        // = 12 to the text width, and boxX centres it.
        this.boxHeight = 4 * padding.top + textFont.lineHeight();
        this.height = boxHeight + margin.top + margin.bottom;
        this.width = 4 * padding.left + textFont.stringWidth(label);
        this.boxX = (Config.screenWidth - width) / 2;
    }

    public final void paintOverlay(Graphics g, boolean isFocused, int offsetY) {
        paint(g, isFocused);
    }

    public static void clears() {
        padding = null;
        margin = null;
    }
}
