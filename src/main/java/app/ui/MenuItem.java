package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import app.ui.tvlib.controller.Config;

/**
 * Une entrée de menu : un label et une valeur.
 */
public final class MenuItem extends Widget {
    public ChatMessage entry;
    /**
     * labelFont sets the height; font wraps and draws the text; senderFont draws the
     * "sender :" label.
     */
    private Font labelFont = Config.getFont();
    public String text = "";
    private String firstLine;
    public int indent = 10;
    private Vector lines;
    public Font font = Config.getFont();
    private Font senderFont = Config.secondaryFont();
    private boolean highlighted = false, plain = false;

    public MenuItem(final String s, int x, int w) {
        width = w;

        // Formate le texte
        text = s;
        entry = new ChatMessage("", s);
        lines = font.wrap(text, w - 20);

        // Prend la première ligne
        firstLine = lines.elementAt(0).toString();
        lines.removeElementAt(0);
        highlighted = true;
        // Plain items put 5 extra pixels between the label and the text.
        plain = true;
    }

    public MenuItem(ChatMessage e, int x, int w) {
        entry = e;
        width = w;
        if (!entry.sender.equals("")) {
            text = entry.sender + " : " + entry.text;
        }
        else {
            // With no label the text is "--" + value, and the cut of label length + 2 then takes
            // off exactly the "--".
            text = "--" + entry.text;
        }
        lines = font.wrap(text, w - 20);

        // Prend la première ligne
        firstLine = lines.elementAt(0).toString();
        // The cut of label length + 2 means the first line must hold the label and its separator.
        firstLine = firstLine.
                substring(entry.sender.length() + 2,
                        firstLine.length());
        lines.removeElementAt(0);
    }

    public MenuItem(ChatMessage e, int x, int w,
                    boolean highlight) {
        entry = e;
        width = w;
        highlighted = true;
        if (!entry.sender.equals("")) {
            text = entry.sender + " : " + entry.text;
        }
        else {
            text = "--" + entry.text;
        }
        lines = font.wrap(text, w - 20);

        // Prend la première ligne
        firstLine = lines.elementAt(0).toString();
        firstLine = firstLine.
                substring(entry.sender.length() + 2,
                        firstLine.length());
        lines.removeElementAt(0);
    }

    /** Reformate cette entrée avec une nouvelle valeur */
    public final void setValue(final String value) {
        entry.text = value;
        // This always uses the labelled form, even for an empty label. The cut then removes " :"
        // and leaves a leading space.
        text = entry.sender + " : " + entry.text;
        lines = font.wrap(text, width - 20);

        // Prend la première ligne
        firstLine = lines.elementAt(0).toString();
        firstLine = firstLine.
                substring(entry.sender.length() + 2,
                        firstLine.length());
        lines.removeElementAt(0);

        layout();
    }

    /** Calcule la hauteur de l'entrée */
    public final void layout() {
        // The height counts the wrapped lines plus the first line, with 4 pixels of padding. The
        // constructors never call this.
        height = labelFont.lineHeight() *
                (lines.size() + 1) + 4;
    }

    public final void paint(final Graphics g,
                            boolean selected) {
        // Dessine le contenu de l'entrée
        final int y = this.y + Theme.layout.textOffset;
        final String label = entry.sender.equals("") ? "" : entry.sender + " :";
        senderFont.drawString(g, label, indent, y);
        font.drawString(g, firstLine, indent + senderFont.stringWidth(label), y);
        font.drawLines(g, lines, indent,
                y + font.lineHeight() + 2, font.lineHeight());

        // Dessine les séparateurs
        g.setColor(0x5A3816);
        g.drawLine(2, this.y + height, width - 4, this.y + height);
    }

    /** Peint une entrée de menu */
    public final void paintOverlay(final Graphics g,
                                    final boolean selected, final int offsetY) {
        // Dessine le contenu de l'entrée
        final int x = indent;
        final int y = this.y + Theme.layout.textOffset;

        // The red frame only shows when the item is highlighted and selected is true.
        if (highlighted && selected) {
            // Dessine la sélection
            g.setColor(0x990000);
            g.fillRect(0, this.y, width, height);
            g.setColor(0x330001);
            g.fillRect(1, this.y + 1, width - 2, height - 2);
        }

        int labelWidth = 0;
        if (!entry.sender.equals("")) {
            // Dessine le label
            senderFont.drawString(g, entry.sender + " :",
                    x + 3, y);
            labelWidth = senderFont.stringWidth(entry.sender + " :");
        }

        if (plain) {
            // The first line is drawn after the label's measured width, so it follows the label
            // directly.
            font.drawString(g, firstLine, x + 3 + labelWidth + 5, y);
        }
        else {
            font.drawString(g, firstLine, x + 3 + labelWidth, y);
        }

        // Dessine les lignes suivantes
        if (lines.size() > 0) {
            font.drawLinesCentered(offsetY, g, lines, x + 3, y + font.lineHeight() + 2,
                    font.lineHeight());
        }

        // Dessine les séparateurs
        if (highlighted) {
            g.setColor(0x5A3816);
            g.drawLine(2, this.y + height, width - 4, this.y + height);
        }
    }
}
