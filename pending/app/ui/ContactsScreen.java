// PENDING: the mail, friends and events issue will write it
package app.ui;

import java.util.Vector;

/**
 * The chat contacts of the own player.
 */
public class ContactsScreen extends BaseScreen2 {

    public void setContacts(Vector contacts) {
        throw new RuntimeException("pending: the chat contacts");
    }
}
