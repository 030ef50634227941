package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Animated card that reports itself through the dispatcher once its swipe ends.
 */
public final class CommandWidget extends SwipeTracker {
    private EventListener dispatcher;
    public int move;
    public String playerName;
    public Card3 card;

    public CommandWidget(int move, int startX, int startY, int endX, int endY, int duration, String cardName, String playerName, EventListener dispatcher) {
        // The swipe runs for a fixed duration of 700.
        super(startX, startY, endX, endY, 700);
        this.move = move;
        // playerName is the seat the card goes to; the card drawn is named by cardName.
        this.playerName = playerName;
        this.card = new Card3(cardName);
        this.card.x = startX;
        this.card.y = startY;
        this.dispatcher = dispatcher;
    }

    public final void draw(Graphics g2d) {
        if (this.card != null) {
            this.card.paint(g2d, false);
        }

    }

    /**
     * Called when the swipe finishes. The event carries this widget, so the receiver can read
     * move.
     */
    protected final void onFinish() {
        Event event = new Event(this);
        this.dispatcher.onEvent(event);
    }

    protected final void moveTo(int newX, int newY) {
        this.card.x = newX;
        this.card.y = newY;
    }
}
