/*
 * Declares the measuring and drawing operations each font supplies and builds text layout on them.
 * wrap breaks a string into lines no wider than a given width using only stringWidth, breaking at
 * spaces and '\n' and cutting a single too-long word by characters; drawLines and
 * drawLinesCentered draw such lines with drawString and report the block height from lineHeight.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import app.ui.tvlib.controller.Config;

public abstract class Font {
    public abstract int charWidth(char c);

    public abstract int stringWidth(String text);

    public abstract int lineHeight();

    public abstract void drawChar(Graphics g, char c, int x, int y);

    public abstract void drawCharAligned(Graphics g, char c, int x, int y, int anchor);

    public abstract void drawString(Graphics g, String text, int x, int y);

    public abstract void drawStringAligned(Graphics g, String text, int x, int y, int anchor);

    /**
     * Only space and newline separate words; tabs and other characters count as part of a word.
     */
    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\n';
    }

    public final Vector wrap(String text, int maxWidth) {
        Vector lines = new Vector();
        int pos = 0;

        while (pos < text.length()) {
            int start = pos;
            int end = pos;

            // Advance pos over the first word of the line.
            for (; pos < text.length() && !isWhitespace(text.charAt(pos)); ++pos) {
            }

            int width;
            // Example of the cut: "abcdef" at 4 px per char with maxWidth 10 measures 24, then 20,
            // 16, 12, 8, so the line is "ab" and the next starts at 'c'.
            if ((width = this.stringWidth(text.substring(start, pos))) > maxWidth) {
                // the first word alone is too wide: cut it character by character
                do {
                    --pos;
                } while ((width -= this.stringWidth(String.valueOf(text.charAt(pos)))) > maxWidth);
                end = pos;
            } else {
                // Otherwise add words one at a time. Example at 2 px per char with maxWidth 10:
                // "aa bb cc" gives "aa bb", since "aa bb " is 12, and the next line starts at
                // "cc".
                boolean done = false;

                do {
                    int wordEnd = pos;

                    for (; pos < text.length() && text.charAt(pos) == ' '; ++pos) {
                    }

                    // Trailing spaces at the end of the text are dropped from the last line.
                    if (pos == text.length()) {
                        end = wordEnd;
                        done = true;
                    } else {
                        switch (text.charAt(pos)) {
                        case '\n':
                            end = wordEnd;
                            // The newline is consumed so the next line starts after it; two
                            // newlines in a row yield an empty line.
                            ++pos;
                            done = true;
                            break;
                        default:
                            if (this.stringWidth(text.substring(start, pos)) > maxWidth) {
                                end = wordEnd;
                                done = true;
                            }
                            break;
                        }
                    }

                    if (!done) {
                        int nextWord = pos;

                        do {
                            ++pos;
                        } while (pos < text.length() && !isWhitespace(text.charAt(pos)));

                        // When the next word does not fit, the line ends at that word's start,
                        // keeping the spaces before it, and pos moves back there.
                        if (this.stringWidth(text.substring(start, pos)) > maxWidth) {
                            end = nextWord;
                            pos = nextWord;
                            done = true;
                        }
                    }
                } while (!done);
            }

            lines.addElement(text.substring(start, end));
        }

        return lines;
    }

    public final int drawLines(Graphics g, Vector lines, int x, int y, int lineSpacing) {
        int lineY = y;

        for (int index = 0; index < lines.size(); ++index) {
            this.drawString(g, (String) lines.elementAt(index), x, lineY);
            lineY += lineSpacing;
        }

        // Equals lineHeight + (lines - 1) * lineSpacing: 3 lines of height 10 with spacing 12 give
        // 34; an empty vector gives lineHeight - lineSpacing.
        return lines.size() * this.lineHeight() + (lines.size() - 1) * (lineSpacing - this.lineHeight());
    }

    public final int drawLinesCentered(int scroll, Graphics g, Vector lines, int x, int y, int lineSpacing) {
        int lineY = y;

        for (int index = 0; index < lines.size(); ++index) {
            if (this.lineHeight() * index >= scroll - Config.screenHeight / 2) {
                if (this.lineHeight() * index > Config.screenHeight - scroll) {
                    break;
                }

                this.drawString(g, (String) lines.elementAt(index), x, lineY);
                lineY += lineSpacing;
            }
        }

        // The returned height counts every line, drawn or not.
        return lines.size() * this.lineHeight() + (lines.size() - 1) * (lineSpacing - this.lineHeight());
    }
}
