/*
 * Draws one seat of a card table as a menu item that switches between a plain player row and a
 * three-card hand with a running number. setStyle picks the seat side, which fixes both the text
 * points (through layoutPositions) and the three card slots. reset and loadValues then place cards
 * into those slots, so setStyle must come first. mode selects what paint shows: 1 the base row, 2
 * and 3 the cards plus a blinking name and a status, 4 the cards with valueText. setActive and
 * tick together drive the blink, which stops after six toggles.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;
import java.util.Vector;

public final class CounterMenuItem extends MenuItem3 {
    public String note;
    public int cursor;
    public String valueText;
    /**
     * Three card slots, filled by reset or loadValues; paint in modes 2 to 4 dereferences all
     * three, so one of those must run before such a mode is shown.
     */
    private Card3[] cards;
    private boolean active;
    /**
     * Sum of all addCount deltas, shown as the status in mode 2 and zeroed by reset.
     */
    private int counter;
    /**
     * Milliseconds accumulated by tick since the last blink toggle.
     */
    private int elapsed;
    /**
     * Toggles done in the current blink run; at 6 the blink stops with the name shown.
     */
    private int blinkCount;
    private boolean blinkOn;
    private int labelX;
    private int labelY;
    private int statusX;
    private int statusY;
    private int noteX;
    private int noteY;
    public MenuHost parent;
    /**
     * Top-left points of the three card slots, computed by setStyle and null until then.
     */
    private Point[] slotPositions;

    public CounterMenuItem(CounterSpec spec, MenuHost host) {
        // The spec is unpacked field by field into the private constructor, which also takes the
        // host.
        this(spec.title, spec.anchor, spec.number, spec.style, spec.checked, spec.marked, spec.locked, host);
        this.mode = 1;
    }

    private CounterMenuItem(String title, Anchor anchor, int number, int style, boolean checked, boolean marked, boolean locked, MenuHost parent) {
        // The hint starts empty; in modes 2 to 4 the side text comes from note instead.
        super(title, anchor, number, style, checked, marked, "");
        this.note = "";
        this.cursor = 0;
        this.valueText = "";
        this.cards = new Card3[3];
        this.active = false;
        this.counter = 0;
        this.elapsed = 0;
        this.blinkCount = 0;
        this.blinkOn = false;
        this.slotPositions = new Point[3];
        // The base constructor has no locked parameter, so it is set here.
        this.locked = locked;
        this.parent = parent;
        this.mode = 1;
    }

    /**
     * Negative deltas lower the count; no bound is applied.
     */
    public final void addCount(int delta) {
        this.counter += delta;
    }

    /**
     * Clears the hand back to three blank cards at the slot points and zeroes cursor and counter,
     * while blinkCount, elapsed and blinkOn are kept. slotPositions must have been set by setStyle
     * with style 0, 3, 6 or 9, or reading a slot throws NullPointerException.
     */
    public final void reset() {
        this.cursor = 0;
        this.active = false;
        this.counter = 0;

        for(int i = 0; i < 3; ++i) {
            this.cards[i] = new Card3("", this.slotPositions[i].pointX, this.slotPositions[i].pointY);
        }

    }

    /**
     * Modes other than 1 to 4 draw nothing. Styles 6, 9 and 3 each have their own anchor, and
     * every other style, 0 included, takes the last branch.
     */
    public final void paint(Graphics g) {
        if (this.mode == 1) {
            this.drawItem(g);
        } else {
            String status;
            int i;
            // Modes 2 and 3 share this layout and differ only in the status string.
            if (this.mode == 2 || this.mode == 3) {
                for(i = 0; i < 3; ++i) {
                    this.cards[i].paint(g, false);
                }

                // Anchor 17 is TOP|HCENTER; the tick sits 10 pixels above the label here, while in
                // the last branch it sits 14 pixels below.
                if (this.style == 6) {
                    if (this.checked) {
                        g.drawImage(Theme.tickImage, this.labelX, this.labelY - 10, 17);
                    }

                    // While active the name is drawn in valueFont only during blinkOn phases, so
                    // it flashes; when inactive it stays steady in labelFont.
                    if (this.active) {
                        if (this.blinkOn) {
                            this.valueFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                        }
                    } else {
                        this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                    }

                    // The note is hidden once the item is checked.
                    if (!this.checked) {
                        this.labelFont.drawStringAligned(g, this.note, this.noteX, this.noteY, 17);
                    }
                } else if (this.style == 9) {
                    if (this.checked) {
                        g.drawImage(Theme.tickImage, this.labelX, this.labelY - 10, 6);
                    }

                    if (this.active) {
                        if (this.blinkOn) {
                            this.valueFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 6);
                        }
                    } else {
                        this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 6);
                    }

                    if (!this.checked) {
                        this.labelFont.drawStringAligned(g, this.note, this.noteX, this.noteY, 6);
                    }
                } else if (this.style == 3) {
                    if (this.checked) {
                        g.drawImage(Theme.tickImage, this.labelX, this.labelY - 10, 10);
                    }

                    if (this.active) {
                        if (this.blinkOn) {
                            this.valueFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 10);
                        }
                    } else {
                        this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 10);
                    }

                    if (!this.checked) {
                        this.labelFont.drawStringAligned(g, this.note, this.noteX, this.noteY, 10);
                    }
                } else {
                    if (this.checked) {
                        g.drawImage(Theme.tickImage, this.labelX, this.labelY + 14, 17);
                    }

                    if (this.active) {
                        if (this.blinkOn) {
                            this.valueFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                        }
                    } else {
                        this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                    }

                    if (!this.checked) {
                        this.labelFont.drawStringAligned(g, this.note, this.noteX, this.noteY, 17);
                    }
                }

                // Mode 3 shows a fixed string and mode 2 the counter, so for example counter 12
                // shows "12".
                status = "";
                if (this.mode == 3) {
                    status = "Úp bỏ";
                } else if (this.mode == 2) {
                    status = new StringBuffer(String.valueOf(this.counter)).toString();
                }

                // Each style nudges the status differently: style 6 up 6 pixels, style 9 right 2,
                // the last branch down 5.
                if (this.style == 6) {
                    this.valueFont.drawStringAligned(g, status, this.statusX, this.statusY - 6, 17);
                } else if (this.style == 9) {
                    this.valueFont.drawStringAligned(g, status, this.statusX + 2, this.statusY, 6);
                } else if (this.style == 3) {
                    this.valueFont.drawStringAligned(g, status, this.statusX, this.statusY, 10);
                } else {
                    this.valueFont.drawStringAligned(g, status, this.statusX, this.statusY + 5, 17);
                }
            } else if (this.mode == 4) {
                for(i = 0; i < 3; ++i) {
                    this.cards[i].paint(g, false);
                }

                if (this.style == 6) {
                    this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                    this.valueFont.drawStringAligned(g, this.valueText, this.statusX, this.statusY, 17);
                    if (!this.checked) {
                        this.labelFont.drawStringAligned(g, this.note, this.noteX, this.noteY, 17);
                    }
                } else if (this.style == 9) {
                    this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 6);
                    this.valueFont.drawStringAligned(g, this.valueText, this.statusX + 2, this.statusY, 6);
                    if (!this.checked) {
                        this.labelFont.drawStringAligned(g, this.note, this.noteX, this.noteY, 6);
                    }
                } else if (this.style == 3) {
                    this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 10);
                    this.valueFont.drawStringAligned(g, this.valueText, this.statusX, this.statusY, 10);
                    if (!this.checked) {
                        this.labelFont.drawStringAligned(g, this.note, this.noteX, this.noteY, 10);
                    }
                } else {
                    this.labelFont.drawStringAligned(g, this.shortTitle, this.labelX, this.labelY, 17);
                    this.valueFont.drawStringAligned(g, this.valueText, this.statusX, this.statusY, 17);
                    if (!this.checked) {
                        this.labelFont.drawStringAligned(g, this.note, this.noteX, this.noteY, 17);
                    }
                }
            }
        }
    }

    /**
     * super.setStyle stores the style and runs this class's layoutPositions; the slots are then
     * placed as a row for styles 0 and 6 or a column for 3 and 9, one itemWidth or itemHeight
     * apart. Any other style leaves slotPositions as they were.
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
                // The row's cards end at y 33, so they sit just above that line.
                startY = 33 - Card3.height;

                for(i = 0; i < 3; ++i) {
                    this.slotPositions[i] = new Point(startX + i * this.itemWidth, startY);
                }

                return;
            case 3:
                // For example, screen height 320, bottom bar 20, itemHeight 64 and card height 60
                // give totalWidth 188 and startY 56, so the slots land at y 56, 120 and 184.
                totalWidth = 2 * this.itemHeight + Card3.height;
                // The column is flush with the right edge.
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
                // The left column is flush with x 0.
                startX = 0;
                startY = (Config.screenHeight - Theme.bottomBarHeight - totalWidth) / 2;

                for(i = 0; i < 3; ++i) {
                    this.slotPositions[i] = new Point(startX, startY + i * this.itemHeight);
                }
        }

    }

    /**
     * blinkCount is cleared only on a false-to-true change, so calling this on an already active
     * item does not restart the blink. elapsed and blinkOn are kept, so the first toggle may come
     * on the very next tick.
     */
    public final void setActive(boolean active) {
        if (active && this.active != active) {
            this.blinkCount = 0;
        }

        this.active = active;
    }

    /**
     * Maps four fixed state codes to fixed labels and formats any other value as its number in
     * parentheses, for example 7 gives "(7)".
     */
    public static String describeState(int state) {
        String result;
        switch (state) {
            case -1:
                result = "(Úp bỏ)";
                break;
            case 1000:
                result = "(Ảnh)";
                break;
            case 2000:
                result = "(Liêng)";
                break;
            case 3000:
                result = "(Sáp)";
                break;
            default:
                result = new StringBuffer("(").append(state).append(")").toString();
        }

        return result;
    }

    /**
     * A null vector or one with more than three ids is ignored. Each element is an Integer index
     * into Card3.names placed in slot i; with fewer than three, the later slots keep their old
     * cards.
     */
    public final void loadValues(Vector values) {
        if (values != null && values.size() <= 3) {
            for(int i = 0; i < values.size(); ++i) {
                int cardId = (Integer)values.elementAt(i);
                String cardName = Card3.names[cardId];
                this.cards[i] = new Card3(cardName, this.slotPositions[i].pointX, this.slotPositions[i].pointY);
            }

        }
    }

    /**
     * Runs after the base layout; styles outside 0, 3, 6 and 9 keep their earlier label, status
     * and note points.
     */
    protected final void layoutPositions() {
        super.layoutPositions();
        switch (this.style) {
            case 0:
                this.labelX = Config.screenWidth / 2;
                // For example, line height 12 gives labelY 48, statusY 62 and noteY 34, so the
                // status sits below the label and the note above it.
                this.labelY = 33 + this.labelFont.lineHeight() + 3;
                this.statusX = this.labelX;
                this.statusY = this.labelY + this.labelFont.lineHeight() + 2;
                this.noteX = Config.screenWidth / 2;
                this.noteY = this.labelY - this.labelFont.lineHeight() - 2;
                break;
            case 3:
                // The label sits 5 pixels left of the right card column.
                this.labelX = Config.screenWidth - (Card3.width + 3 + 2);
                this.labelY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
                this.statusX = this.labelX;
                this.statusY = this.labelY + this.labelFont.lineHeight() + 2;
                this.noteX = this.labelX;
                this.noteY = (Config.screenHeight - Theme.bottomBarHeight) / 2 - this.labelFont.lineHeight() - 2;
                break;
            case 6:
                this.labelX = Config.screenWidth / 2;
                // The bottom seat stacks upward: the status one line above the label and the note
                // two lines above.
                this.labelY = Config.screenHeight - (33 + this.labelFont.lineHeight() + 3 + Theme.bottomBarHeight);
                this.statusX = this.labelX;
                this.statusY = this.labelY - this.labelFont.lineHeight() - 2;
                this.noteX = Config.screenWidth / 2;
                this.noteY = this.labelY - 2 * this.labelFont.lineHeight();
                break;
            case 9:
                this.labelX = Card3.width + 3;
                this.labelY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
                // The status is pulled 4 pixels left of the label.
                this.statusX = this.labelX - 4;
                this.statusY = this.labelY + this.labelFont.lineHeight() + 2;
                this.noteX = this.labelX;
                this.noteY = (Config.screenHeight - Theme.bottomBarHeight) / 2 - this.labelFont.lineHeight() - 2;
        }

    }

    /**
     * elapsed resets only on a toggle, so with dt 300 the first tick reaches 300 and the second
     * reaches 600, which is over 500, toggles and zeroes it, giving one toggle per 600 ms. After
     * six toggles blinkOn is forced true so the name stays visible.
     */
    public final void tick(int dt) {
        this.elapsed += dt;
        if (this.blinkCount >= 6) {
            if (!this.blinkOn) {
                this.blinkOn = true;
            }

        } else {
            if (this.elapsed > 500) {
                ++this.blinkCount;
                this.elapsed = 0;
                this.blinkOn = !this.blinkOn;
            }

        }
    }
}
