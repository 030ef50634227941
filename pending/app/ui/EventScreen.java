// PENDING: the mail, friends and events issue will write it
package app.ui;

/**
 * The list of events.
 */
public class EventScreen extends BaseScreen2 {

    public EventScreen() {
        throw new RuntimeException("pending: the events list (EventScreen)");
    }
}
