/*
 * Holds an array of Card2 and paints them as a horizontal row, centred by layout(int), with one
 * selected index that the left and right keys move. Moving past either end wraps the selection to
 * the other end and returns false, so the caller sees the key as unhandled; fire returns true.
 * setCards must be called before painting, moving the selection or reading the selected card,
 * since all of these read the array.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

/**
 * Row that draws a horizontal row of Card2 items, with one selected.
 */
public final class CardList extends Widget {
    private int selected = 0;
    private Card2[] cards;

    public CardList() {
    }

    public final void layout() {
        height = Card2.getHeight() + 6;
    }

    public final void setCards(Card2[] cards) {
        this.cards = cards;
    }

    /**
     * Accepts 0 through length-1; an empty array rejects every index.
     */
    public final boolean isValidIndex(int index) {
        if (index <= this.cards.length - 1 && index >= 0)
            return true;
        else
            return false;
    }

    public final void paint(Graphics g, boolean focused) {
        for (int i = 0; i < this.cards.length; i++) {
            // Cards are spaced by their width plus a 14px gap, starting from the x set by
            // layout(int).
            int drawX = this.x + i * (Card2.getWidth() + 14);
            cards[i].paint(g, drawX, y, (focused && i == selected));
        }
    }

    public final int getSelected() {
        return selected;
    }

    public final boolean onKey(int keyCode) {
        boolean handled = false;
        switch (keyCode) {
            case AppController.KEY_LEFT: {
                if (!isValidIndex(this.selected - 1)) {
                    // With 3 cards, Left at index 0 moves the selection to 2 but reports the key
                    // as unhandled.
                    this.selected = this.cards.length - 1;
                    return false;
                }
                this.selected--;
                handled = true;
                break;
            }
            case AppController.KEY_RIGHT: {
                if (!isValidIndex(this.selected + 1)) {
                    this.selected = 0;
                    return false;
                }
                this.selected++;
                handled = true;
                break;
            }
            case AppController.KEY_FIRE: {
                return true;
            }
        }
        return handled;
    }

    public final void resetScroll() {
    }

    public final void setSelected(int index) {
        this.selected = index;
    }

    public final int getCount() {
        return cards.length;
    }

    public final void layout(int cardCount) {
        // Centres cardCount cards with 14px gaps between them: 3 cards of width 56 on a 240px
        // screen take 196px, so x is 22.
        x = (Config.screenWidth - (cardCount * Card2.getWidth() + (cardCount - 1) * 14)) / 2;
    }

    public final void paintOverlay(Graphics g, boolean selected, int screenY) {
    }

    public final void onKeyPressed(int keyCode) {
    }

    /**
     * The index is not range-checked here, and setSelected accepts any value, so the caller must
     * keep it within 0..count-1.
     */
    public final int getSelectedValue() {
        return cards[selected].getValue();
    }

    /**
     * Reports the flagged state of the selected card.
     */
    public final boolean isSelectedEnabled() {
        return cards[selected].flagged;
    }
}
