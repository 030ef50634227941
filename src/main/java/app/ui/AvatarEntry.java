/*
 * Serializes one avatar entry from the values held in an OptionsBuilder. getSerializedSize and
 * writeTo walk the same seven fields in the same order under the same is-set checks, so the
 * reported size matches the bytes written, as AbstractMessage requires. parseField is the reading
 * side: given a field tag already read from the input, it reads that field's value into a builder.
 * newBuilder starts an empty builder, and the package-private constructor wraps a filled one.
 */
package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * One avatar of AvatarItemList, filled through OptionsBuilder: pageSize (1), title (2), offset
 * (3), label (4), limit (5), timeout (6), retries (7), each written only when set.
 */
public final class AvatarEntry extends AbstractMessage {
	/**
	 * Holds the field values and their set flags; it is read only through OptionsBuilder's static
	 * accessors.
	 */
	private final OptionsBuilder builder;

	AvatarEntry(final OptionsBuilder builder) {
		this.builder = builder;
	}

	public static OptionsBuilder newBuilder() {
		return new OptionsBuilder();
	}

	/**
	 * Adds up the tagged size of each set field, so an entry with nothing set is 0 bytes. A field
	 * added here needs the matching branch in writeTo with the same number, or a parent's length
	 * prefix would be wrong.
	 */
	public final int getSerializedSize() {
		int size = 0;
		if (OptionsBuilder.isPageSizeSet(builder)) {
			size += FieldSizeCalculator.sizeInt32(1, OptionsBuilder.getPageSize(builder));
		}
		if (OptionsBuilder.isTitleSet(builder)) {
			size += StringSizer.computeStringSize(2, OptionsBuilder.getTitle(builder));
		}
		if (OptionsBuilder.isOffsetSet(builder)) {
			size += FieldSizeCalculator.sizeInt32(3, OptionsBuilder.getOffset(builder));
		}
		if (OptionsBuilder.isLabelSet(builder)) {
			size += StringSizer.computeStringSize(4, OptionsBuilder.getLabel(builder));
		}
		if (OptionsBuilder.isLimitSet(builder)) {
			size += FieldSizeCalculator.sizeInt32(5, OptionsBuilder.getLimit(builder));
		}
		if (OptionsBuilder.isTimeoutSet(builder)) {
			size += FieldSizeCalculator.sizeInt32(6, OptionsBuilder.getTimeout(builder));
		}
		if (OptionsBuilder.isRetriesSet(builder)) {
			size += FieldSizeCalculator.sizeInt32(7, OptionsBuilder.getRetries(builder));
		}
		return size;
	}

	/**
	 * Writes ints through writeInt and strings (2 and 4) through writeString, in the field order
	 * getSerializedSize counts.
	 */
	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		if (OptionsBuilder.isPageSizeSet(builder)) {
			output.writeInt(1, OptionsBuilder.getPageSize(builder));
		}
		if (OptionsBuilder.isTitleSet(builder)) {
			output.writeString(2, OptionsBuilder.getTitle(builder));
		}
		if (OptionsBuilder.isOffsetSet(builder)) {
			output.writeInt(3, OptionsBuilder.getOffset(builder));
		}
		if (OptionsBuilder.isLabelSet(builder)) {
			output.writeString(4, OptionsBuilder.getLabel(builder));
		}
		if (OptionsBuilder.isLimitSet(builder)) {
			output.writeInt(5, OptionsBuilder.getLimit(builder));
		}
		if (OptionsBuilder.isTimeoutSet(builder)) {
			output.writeInt(6, OptionsBuilder.getTimeout(builder));
		}
		if (OptionsBuilder.isRetriesSet(builder)) {
			output.writeInt(7, OptionsBuilder.getRetries(builder));
		}
	}

	/** Returns false for unknown numbers and for 0 (end of the entry). */
	static boolean parseField(CodedInputStream input, OptionsBuilder b, int tag) {
		// The tag picks the setter and the read call: 2 and 4 read strings, the others ints. On
		// false nothing is read from the input, so the tag's value is left for the caller.
		switch (tag) {
		case 1:
			b.setPageSize(input.readInt());
			return true;
		case 2:
			b.setTitle(input.readString());
			return true;
		case 3:
			b.setOffset(input.readInt());
			return true;
		case 4:
			b.setLabel(input.readString());
			return true;
		case 5:
			b.setLimit(input.readInt());
			return true;
		case 6:
			b.setTimeout(input.readInt());
			return true;
		case 7:
			b.setRetries(input.readInt());
			return true;
		default:
			return false;
		}
	}
}
