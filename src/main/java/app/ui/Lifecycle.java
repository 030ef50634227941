package app.ui;

/**
 * A screen that listens to the network while it is shown: it registers in onShow and leaves in
 * onHide. A listener that returns true from onMessage stops the delivery of that event.
 */
public interface Lifecycle {
    void onShow();

    void onHide();

    /**
     * Returning false lets later listeners see the same event.
     */
    boolean onMessage(TaggedData data);
}
