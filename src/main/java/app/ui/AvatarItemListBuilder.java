/*
 * Collects avatar and item entries for AvatarItemList in the order they are added. Each add
 * returns the builder so calls can chain. The static getters hand the Vectors themselves, not
 * copies, to the message constructor.
 */
package app.ui;

import java.util.Vector;

public final class AvatarItemListBuilder {
	private Vector avatars = new Vector();
	private boolean avatarsSet = false;
	private Vector items = new Vector();
	private boolean itemsSet = false;

	AvatarItemListBuilder() {
	}

	public final AvatarItemListBuilder addAvatar(
			AvatarEntry avatar) {
		if (!this.avatarsSet) {
			this.avatarsSet = true;
		}
		avatars.addElement(avatar);
		return this;
	}

	public final AvatarItemListBuilder addItem(ItemEntry item) {
		if (!this.itemsSet) {
			this.itemsSet = true;
		}
		items.addElement(item);
		return this;
	}

	static Vector getAvatars(AvatarItemListBuilder b) {
		return b.avatars;
	}

	static Vector getItems(AvatarItemListBuilder b) {
		return b.items;
	}

}
