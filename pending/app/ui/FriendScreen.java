// PENDING: the mail, friends and events issue will write it
package app.ui;

/**
 * The friend list (event 31).
 */
public class FriendScreen extends BaseScreen2 {

    public FriendScreen() {
        throw new RuntimeException("pending: the friend list");
    }

    public void setFriendData(FriendData data) {
        throw new RuntimeException("pending: the friend list");
    }
}
