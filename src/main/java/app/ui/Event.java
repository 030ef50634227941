package app.ui;

/**
 * What a widget hands to its listener: the object the event came from.
 */
public class Event {
    /**
     * Set only in the constructor; there is no setter.
     */
    private Object source;

    public Event(Object source) {
        this.source = source;
    }

    public final Object getSource() {
        return source;
    }
}
