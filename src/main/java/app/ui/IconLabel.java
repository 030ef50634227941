/*
 * Draws an icon over a frame image and, when selected, its text centred 20 pixels above on a black
 * box. The text width is measured once, when the label is built.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.Config;

/** Une étiquette sous une icône. */
public final class IconLabel {
    private int textWidth;
    int id;
    private Font font = Config.secondaryFont();
    private Image icon;
    private String text;

    public IconLabel(int id, String text, Image icon) {
        this.id = id;
        this.icon = icon;
        this.text = text;
        // The cached width sizes the black box behind the text, which has no setter.
        textWidth = font.stringWidth(text);
    }

    public final void paint(Graphics g, int x, int y,
                            boolean selected) {
        // Peint un fond pour le texte
        if (!selected) {
            // Anchor 3 is HCENTER plus VCENTER, so x,y is the centre of the frame and the icon.
            g.drawImage(Theme.iconFrame, x, y, 3);
        }
        else {
            g.drawImage(Theme.iconFrameSelected, x, y, 3);
            g.setColor(0);
            // The box is textWidth wide and one line high, centred on x, y - 20.
            g.fillRect(x - (textWidth / 2),
                    y - 20 - (font.lineHeight() / 2),
                    textWidth, font.lineHeight());
            font.drawStringAligned(g, text, x, y - 20, 3);
        }

        // Dessine l'icône
        g.drawImage(icon, x, y, 3);
    }
}
