/*
 * Collects user and item entries in call order for UserItemList. Each add returns the builder for
 * chaining, and the static getters pass the Vectors themselves to the message.
 */
package app.ui;

import java.util.Vector;

public final class UserItemListBuilder {
	private Vector users = new Vector();
	private boolean usersSet = false;
	private Vector items = new Vector();
	private boolean itemsSet = false;

	UserItemListBuilder() {
	}

	public final UserItemListBuilder addUser(UserEntry user) {
		if (!this.usersSet) {
			this.usersSet = true;
		}
		users.addElement(user);
		return this;
	}

	public final UserItemListBuilder addItem(ItemEntry item) {
		if (!this.itemsSet) {
			this.itemsSet = true;
		}
		items.addElement(item);
		return this;
	}

	static Vector getUsers(UserItemListBuilder b) {
		return b.users;
	}

	static Vector getItems(UserItemListBuilder b) {
		return b.items;
	}

}
