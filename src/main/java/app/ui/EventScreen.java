package app.ui;

/**
 * The list of events: none reaches it, so it says so; the right soft key goes back to the parent.
 */
public class EventScreen extends HelpPopup {

    public EventScreen() {
        // Title and message are fixed strings; this class sets no events.
        super(null, "Sự kiện", "Hiện chưa có sự kiện nào.");
    }
}
