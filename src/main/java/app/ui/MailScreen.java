package app.ui;

/**
 * The mailbox: no mail reaches it, so it says so; the right soft key goes back to the parent.
 */
public class MailScreen extends HelpPopup {

    public MailScreen() {
        // Fixed text; this screen never lists any mail.
        super(null, "Hòm thư", "Bạn không có thư nào.");
    }
}
