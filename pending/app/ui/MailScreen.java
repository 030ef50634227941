// PENDING: the mail, friends and events issue will write it
package app.ui;

/**
 * The mailbox.
 */
public class MailScreen extends BaseScreen2 {

    public MailScreen() {
        throw new RuntimeException("pending: the mailbox (MailScreen)");
    }
}
