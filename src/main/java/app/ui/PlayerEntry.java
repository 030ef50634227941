package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * An entry of PlayerStatus. Nothing reads its fields, so it
 * holds none: every field number ends the entry.
 */
public final class PlayerEntry extends AbstractMessage {
	PlayerEntry(final PlayerEntryBuilder b) {
	}

	public static PlayerEntryBuilder newBuilder() {
		return new PlayerEntryBuilder();
	}

	/**
	 * Writes nothing, so its size is always 0.
	 */
	public final int getSerializedSize() {
		return 0;
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
	}

	/**
	 * Returns false for every tag, so a loop reading fields stops at the first one.
	 */
	static boolean parseField(CodedInputStream input, PlayerEntryBuilder b, int tag) {
		return false;
	}
}
