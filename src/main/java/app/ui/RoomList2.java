/*
 * Holds a single ordered list of room entries as repeated field 1 and converts it to and from
 * bytes. parseFrom decodes each field-1 blob into a RoomEntry on its own stream, collects the
 * entries in a RoomListBuilder, and builds the message from that builder's Vector. The static
 * descriptor is created at class load and passed to every stream parseFrom opens.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class RoomList2 extends AbstractMessage {
	/**
	 * Builds the descriptor used by parseFrom; it runs from the static block and can be called
	 * again after clears.
	 */
	public static void cinitclone() {
		descriptor = DescriptorProvider.newInstance();

	}

	static {
		Static.regClass(26);
		cinitclone();

	}

	private static MessageDescriptor descriptor;

	/**
	 * Leaves the descriptor null until cinitclone runs again.
	 */
	public static void clears() {
		descriptor = null;

	}

	private final Vector rooms;

	/**
	 * Keeps the builder's Vector itself, so rooms added to that builder later show up here.
	 */
	RoomList2(RoomListBuilder b) {
		rooms = RoomListBuilder.getRooms(b);

	}

	public final Vector getRooms() {
		return this.rooms;

	}

	public final String toString() {
		String result = "";
		result = new StringBuffer(String.valueOf(result)).append(getClass()
				.getName()).append("(").toString();

		result = new StringBuffer(String.valueOf(result)).append("lstRoom = ")
				.append(this.rooms).append("   ").toString();

		result = new StringBuffer(String.valueOf(result)).append(")")
				.toString();
		return result;

	}

	public final int getSerializedSize() {
		int size = 0;
		size += FieldSizeCalculator.sizeRepeated(1, 8, this.rooms);

		return size;

	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		output.writeRepeated(1, 8, this.rooms);

	}

	public static RoomList2 parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, descriptor);
		int tag = input.readTag();

		RoomListBuilder builder = new RoomListBuilder();

		// Stops when readTag returns zero or less. Tags other than 1 are passed to skipField and
		// leave the room list unchanged.
		while (tag > 0) {
			boolean parsed = true;
			switch (tag) {
			case 1:
				Vector roomEntries = input.readRepeatedBytes(1);
				for (int i = 0; i < roomEntries.size(); i++) {
					byte[] entryData = (byte[]) roomEntries.elementAt(i);
					RoomEntryBuilder roomBuilder = RoomEntry.newBuilder();
					CodedInputStream entryInput = new CodedInputStream(
							entryData, descriptor);
					boolean more = true;
					// Reads this room's tags until RoomEntry.parseField returns false, then adds
					// the finished entry.
					while (more) {
						int entryTag = entryInput.readTag();
						more = RoomEntry.parseField(entryInput,
								roomBuilder, entryTag);

					}

					builder.addRoom(new RoomEntry(roomBuilder));

				}

				break;

			default:
				parsed = false;

			}
			if (!parsed)
				input.skipField();
			tag = input.readTag();

		}
		return new RoomList2(builder);

	}

}
