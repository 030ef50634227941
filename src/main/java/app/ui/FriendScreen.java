package app.ui;

/**
 * The friend list (event 31): the contacts of the FriendData.
 */
public class FriendScreen extends ContactsScreen {

    public void setFriendData(FriendData data) {
        setContacts(data.contacts);
    }
}
