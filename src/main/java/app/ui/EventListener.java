package app.ui;

/**
 * Receives the events of widgets, menus and input bars.
 */
public interface EventListener {
    /**
     * e.getSource() tells which widget, menu or bar raised it.
     */
    void onEvent(Event e);
}
