package app.ui;

import java.util.Vector;

/**
 * The friend list (event 31): contacts as the contacts screen lists them.
 */
public final class FriendData {
	public Vector contacts = new Vector();
}
