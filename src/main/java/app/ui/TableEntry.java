package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * An entry of TableBalance. Nothing reads its fields, so it
 * holds none: every field number ends the entry.
 */
public final class TableEntry extends AbstractMessage {
	TableEntry(final TableEntryBuilder b) {
	}

	public static TableEntryBuilder newBuilder() {
		return new TableEntryBuilder();
	}

	/**
	 * The size is always 0: there are no fields, so writeTo writes nothing.
	 */
	public final int getSerializedSize() {
		return 0;
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
	}

	/**
	 * Returning false tells the caller the tag is not this entry's, which ends the entry.
	 */
	static boolean parseField(CodedInputStream input, TableEntryBuilder b, int tag) {
		return false;
	}
}
