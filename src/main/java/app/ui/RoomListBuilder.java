/*
 * Collects room entries in call order for RoomList2, which takes the same Vector through getRooms.
 */
package app.ui;

import java.util.Vector;

public final class RoomListBuilder {
	private Vector rooms = new Vector();
	private boolean roomsSet = false;

	RoomListBuilder() {
	}

	public final RoomListBuilder addRoom(RoomEntry room) {
		if (!this.roomsSet) {
			this.roomsSet = true;
		}
		rooms.addElement(room);
		return this;
	}

	static Vector getRooms(RoomListBuilder b) {
		return b.rooms;
	}

}
