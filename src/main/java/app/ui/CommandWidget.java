package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Animated card that reports itself through the dispatcher once its swipe ends.
 */
public final class CommandWidget extends SwipeTracker {
    private EventListener dispatcher;
    public int index;
    public String label;
    public Card3 option;

    public CommandWidget(int index, int startX, int startY, int startOffset, int endOffset, int startAngle, String labelText, String iconName, EventListener dispatcher) {
        // The swipe runs for a fixed duration of 700.
        super(startX, startY, startOffset, endOffset, 700);
        this.index = 0;
        this.index = index;
        // label holds iconName, while the card text comes from labelText.
        this.label = iconName;
        this.option = new Card3(labelText);
        this.option.x = startX;
        this.option.y = startY;
        this.dispatcher = dispatcher;
    }

    public final void draw(Graphics g2d) {
        if (this.option != null) {
            this.option.paint(g2d, false);
        }

    }

    /**
     * Called when the swipe finishes. The event carries this widget, so the receiver can read
     * index.
     */
    protected final void onFinish() {
        Event event = new Event(this);
        this.dispatcher.onEvent(event);
    }

    protected final void moveTo(int newX, int newY) {
        this.option.x = newX;
        this.option.y = newY;
    }
}
