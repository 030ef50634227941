package app.ui;

import java.util.Vector;

/**
 * The chat contacts of the own player: one row per contact (PlayerInfo) by name; the right soft
 * key goes back to the parent.
 */
public class ContactsScreen extends BaseMenu {

    public ContactsScreen() {
        super("Bạn bè");
    }

    public void setContacts(Vector contacts) {
        Vector rows = new Vector();
        for (int i = 0; i < contacts.size(); i++) {
            // Each row's id is its index in contacts; the placeholder row uses -1 so it matches no
            // contact.
            rows.addElement(new TextItem(((PlayerInfo) contacts.elementAt(i)).getName(), Layout.itemIcon, i));
        }
        if (contacts.size() == 0) {
            rows.addElement(new TextItem("Bạn chưa có bạn bè nào.", Layout.itemIcon, -1));
        }
        setItems(rows);
    }

    public void onItemSelected(Widget item) {
    }
}
