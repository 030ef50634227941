package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * An entry of RoomList2. Nothing reads its fields, so it
 * holds none: every field number ends the entry.
 */
public final class RoomEntry extends AbstractMessage {
	/**
	 * Keeps nothing from the builder.
	 */
	RoomEntry(final RoomEntryBuilder b) {
	}

	public static RoomEntryBuilder newBuilder() {
		return new RoomEntryBuilder();
	}

	public final int getSerializedSize() {
		return 0;
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
	}

	/**
	 * Returns false for every tag, so the read loop stops at the first field.
	 */
	static boolean parseField(CodedInputStream input, RoomEntryBuilder b, int tag) {
		return false;
	}
}
