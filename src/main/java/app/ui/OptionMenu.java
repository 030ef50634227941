/*
 * Draws a player seat that can switch from the plain row to a three-card hand revealed one card at
 * a time. setStyle fixes the slot and text points; reset then blanks the slots and sets selected
 * to -1, and setOptions supplies the card ids that advance or advanceAll reveal in order, each new
 * card going through setCard. Filling the third slot reports onComplete(4) to the listener.
 * restoreValues rebuilds a hand directly without that report, and setValue feeds both the side
 * text and the base hint.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;
import java.util.Vector;

public final class OptionMenu extends MenuItem3 {
    /**
     * Shown in mode 3 as "(count)"; reset zeroes it.
     */
    public int count;
    public OptionListener listener;
    private String valueText;
    /**
     * Null until setStyle runs with style 0, 3, 6 or 9.
     */
    private Point[] slotPositions;
    private Card3[] cards;
    /**
     * Card ids as Integer values indexing Card3.names, read by slot index.
     */
    private Vector options;
    /**
     * Index of the last filled slot: -1 after reset, 2 when the hand is full.
     */
    private int selected;
    private int labelX;
    private int labelY;
    private int countX;
    private int countY;
    private int valueTextX;
    private int valueTextY;

    /**
     * Unpacks the player data, including value, which the base constructor does not take.
     */
    public OptionMenu(BacayPlayerData spec, OptionListener listener) {
        this(spec.title, spec.anchor, spec.number, spec.value, spec.style, spec.checked, spec.marked, listener);
        this.mode = 1;
    }

    private OptionMenu(String title, Anchor anchor, int number, int value, int style, boolean checked, boolean marked, OptionListener listener) {
        super(title, anchor, number, style, checked, marked, "");
        this.valueText = "";
        this.cards = new Card3[3];
        this.count = 0;
        this.selected = 0;
        this.options = new Vector();
        this.slotPositions = new Point[3];
        // Runs after the base constructor has set checked, so a checked seat starts with empty
        // value text.
        this.setValue(value);
        this.listener = listener;
        this.mode = 1;
    }

    /**
     * A checked seat, or a value of zero or below, shows nothing; otherwise the formatted value
     * goes into both valueText and the base hint. For example, value 500 while unchecked gives
     * Formatter.format(500) in both places.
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

        this.setHint(this.valueText);
    }

    /**
     * selected becomes -1 so the next advance fills slot 0. slotPositions must already be set by
     * setStyle, or this throws a NullPointerException.
     */
    public final void reset() {
        this.count = 0;
        this.selected = -1;

        for(int i = 0; i < 3; ++i) {
            this.cards[i] = new Card3("", this.slotPositions[i].pointX, this.slotPositions[i].pointY);
        }

    }

    /**
     * Mode 1 draws the base row, mode 2 the cards with name and value text, mode 3 the same plus
     * the count; any other mode draws nothing. Styles 6, 9 and 3 have their own anchors and every
     * other style takes the last branch. All three cards are painted, so the slots must be filled
     * first.
     */
    public final void paint(Graphics g) {
        int i;
        if (this.mode == 1) {
            this.drawItem(g);
        } else if (this.mode == 2) {
            for(i = 0; i < 3; ++i) {
                this.cards[i].paint(g, false);
            }

            if (this.style == 6) {
                // Anchor 17 is TOP|HCENTER; the tick sits 10 pixels above the label here and 14
                // below it in the last branch.
                if (this.checked) {
                    g.drawImage(Theme.tickImage, this.labelX, this.labelY - 10, 17);
                }

                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                // The value text shows only while the seat is unchecked.
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueTextX, this.valueTextY, 17);
                }
            } else if (this.style == 9) {
                if (this.checked) {
                    g.drawImage(Theme.tickImage, this.labelX, this.labelY - 10, 6);
                }

                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 6);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueTextX, this.valueTextY, 6);
                }
            } else if (this.style == 3) {
                if (this.checked) {
                    g.drawImage(Theme.tickImage, this.labelX, this.labelY - 10, 10);
                }

                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 10);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueTextX, this.valueTextY, 10);
                }
            } else {
                if (this.checked) {
                    g.drawImage(Theme.tickImage, this.labelX, this.labelY + 14, 17);
                }

                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueTextX, this.valueTextY, 17);
                }
            }
        } else if (this.mode == 3) {
            // For example, count 3 gives "(3)".
            String countText = new StringBuffer("(").append(this.count).append(")").toString();

            for(i = 0; i < 3; ++i) {
                this.cards[i].paint(g, false);
            }

            if (this.style == 6) {
                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                this.valueFont.drawStringAligned(g, countText, this.countX, this.countY, 17);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueTextX, this.valueTextY, 17);
                }
            } else if (this.style == 9) {
                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 6);
                // On the left seat the count moves 2 pixels right, partly offsetting countX, which
                // is 4 pixels left of the label.
                this.valueFont.drawStringAligned(g, countText, this.countX + 2, this.countY, 6);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueTextX, this.valueTextY, 6);
                }
            } else if (this.style == 3) {
                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 10);
                this.valueFont.drawStringAligned(g, countText, this.countX, this.countY, 10);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueTextX, this.valueTextY, 10);
                }
            } else {
                this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                this.valueFont.drawStringAligned(g, countText, this.countX, this.countY, 17);
                if (!this.checked) {
                    this.labelFont.drawStringAligned(g, this.valueText, this.valueTextX, this.valueTextY, 17);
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
        switch (this.style) {
            case 0:
                totalWidth = 2 * this.itemWidth + Card3.width;
                startX = (Config.screenWidth - totalWidth) / 2;
                // The top row's cards end at y 33.
                startY = 33 - Card3.height;

                for(i = 0; i < 3; ++i) {
                    this.slotPositions[i] = new Point(startX + i * this.itemWidth, startY);
                }

                return;
            case 3:
                totalWidth = 2 * this.itemHeight + Card3.height;
                // The column is flush with the right edge; style 9 mirrors it at x 0.
                startX = Config.screenWidth - Card3.width;
                startY = (Config.screenHeight - Theme.bottomBarHeight - totalWidth) / 2;

                for(i = 0; i < 3; ++i) {
                    this.slotPositions[i] = new Point(startX, startY + i * this.itemHeight);
                }

                return;
            case 6:
                totalWidth = 2 * this.itemWidth + Card3.width;
                startX = (Config.screenWidth - totalWidth) / 2;
                // The bottom row starts 33 pixels above the bottom bar.
                startY = Config.screenHeight - Theme.bottomBarHeight - 33;

                for(i = 0; i < 3; ++i) {
                    this.slotPositions[i] = new Point(startX + i * this.itemWidth, startY);
                }

                return;
            case 9:
                totalWidth = 2 * this.itemHeight + Card3.height;
                startX = 0;
                startY = (Config.screenHeight - Theme.bottomBarHeight - totalWidth) / 2;

                for(i = 0; i < 3; ++i) {
                    this.slotPositions[i] = new Point(startX, startY + i * this.itemHeight);
                }
        }

    }

    /**
     * Fills the next slot from options and returns the new card's id in a one-element vector.
     * Returns null once all three slots are filled. Filling the last slot reports onComplete(4). The
     * options vector must hold at least selected+1 entries, each a valid index into Card3.names.
     */
    public final Vector advance() {
        Vector ids = null;
        if (this.selected < 2) {
            ids = new Vector();
            // After reset the first call fills slot 0, the second slot 1 and the third slot 2 with
            // onComplete(4); a fourth call returns null.
            ++this.selected;
            int cardId = (Integer)this.options.elementAt(this.selected);
            String cardName = Card3.names[cardId];
            // setCard sets selected to this same slot, so the increment and the stored index stay
            // in step.
            this.setCard(this.selected, cardName);
            ids.addElement(new Integer(cardId));
            if (this.selected == 2) {
                this.listener.onComplete(4);
            }
        }

        return ids;
    }

    /**
     * Fills every remaining slot at once and returns their card ids in order, or null if none
     * remain. It always ends at selected 2, so onComplete(4) fires on every non-null return.
     */
    public final Vector advanceAll() {
        Vector ids = null;
        if (this.selected < 2) {
            ids = new Vector();

            // For example, with selected 0 the loop fills slots 1 and 2 and returns their two ids;
            // with -1 it fills all three.
            for(int slot = this.selected + 1; slot < 3; ++slot) {
                int cardId = (Integer)this.options.elementAt(slot);
                String cardName = Card3.names[cardId];
                this.setCard(slot, cardName);
                ids.addElement(new Integer(cardId));
            }

            this.selected = 2;
            if (this.selected == 2) {
                this.listener.onComplete(4);
            }
        }

        return ids;
    }

    /**
     * Also moves selected to this slot, so the caller's selected always matches the last filled
     * slot.
     */
    private void setCard(int slot, String cardName) {
        this.cards[slot] = new Card3(cardName, this.slotPositions[slot].pointX, this.slotPositions[slot].pointY);
        this.selected = slot;
    }

    /**
     * Vectors longer than three entries overflow the slots. An empty vector leaves selected at -1.
     */
    public final void restoreValues(Vector values) {
        // setCard overwrites selected on each pass, so it also ends at size - 1. Unlike advance,
        // no onComplete is reported, even for three values.
        this.selected = values.size() - 1;

        for(int i = 0; i < values.size(); ++i) {
            int cardId = (Integer)values.elementAt(i);
            String cardName = Card3.names[cardId];
            this.setCard(i, cardName);
        }

    }

    /**
     * Stores the caller's vector itself, so later changes to it are seen by advance.
     */
    public final void setOptions(Vector options) {
        this.options = options;
    }

    /**
     * Runs after the base layout through setStyle. For style 0 with line height 12, labelY is 48,
     * countY 62 and valueTextY 34. Styles outside 0, 3, 6 and 9 keep their earlier points.
     */
    protected final void layoutPositions() {
        super.layoutPositions();
        switch (this.style) {
            case 0:
                this.labelX = Config.screenWidth / 2;
                this.labelY = 33 + this.labelFont.lineHeight() + 3;
                this.countX = this.labelX;
                this.countY = this.labelY + this.labelFont.lineHeight() + 2;
                this.valueTextX = Config.screenWidth / 2;
                this.valueTextY = this.labelY - this.labelFont.lineHeight() - 2;
                break;
            case 3:
                this.labelX = Config.screenWidth - (Card3.width + 3 + 2);
                this.labelY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
                this.countX = this.labelX;
                this.countY = this.labelY + this.labelFont.lineHeight() + 2;
                this.valueTextX = this.labelX;
                this.valueTextY = (Config.screenHeight - Theme.bottomBarHeight) / 2 - this.labelFont.lineHeight() - 2;
                break;
            case 6:
                this.labelX = Config.screenWidth / 2;
                // The bottom seat stacks upward: the count one line above the label, the value
                // text two lines above.
                this.labelY = Config.screenHeight - (33 + this.labelFont.lineHeight() + 3 + Theme.bottomBarHeight);
                this.countX = this.labelX;
                this.countY = this.labelY - this.labelFont.lineHeight() - 2;
                this.valueTextX = Config.screenWidth / 2;
                this.valueTextY = this.labelY - 2 * this.labelFont.lineHeight();
                break;
            case 9:
                // The label sits 3 pixels right of the left card column.
                this.labelX = Card3.width + 3;
                this.labelY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
                this.countX = this.labelX - 4;
                this.countY = this.labelY + this.labelFont.lineHeight() + 2;
                this.valueTextX = this.labelX;
                this.valueTextY = (Config.screenHeight - Theme.bottomBarHeight) / 2 - this.labelFont.lineHeight() - 2;
        }

    }
}
