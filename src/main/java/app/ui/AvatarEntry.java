package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * One avatar of AvatarItemList, filled through OptionsBuilder: pageSize (1), title (2), offset
 * (3), label (4), limit (5), timeout (6), retries (7), each written only when set.
 */
public final class AvatarEntry extends AbstractMessage {
	private final OptionsBuilder b;

	AvatarEntry(final OptionsBuilder b) {
		this.b = b;
	}

	public static OptionsBuilder newBuilder() {
		return new OptionsBuilder();
	}

	public final int getSerializedSize() {
		int size = 0;
		if (OptionsBuilder.isPageSizeSet(b)) {
			size += FieldSizeCalculator.sizeInt32(1, OptionsBuilder.getPageSize(b));
		}
		if (OptionsBuilder.isTitleSet(b)) {
			size += StringSizer.computeStringSize(2, OptionsBuilder.getTitle(b));
		}
		if (OptionsBuilder.isOffsetSet(b)) {
			size += FieldSizeCalculator.sizeInt32(3, OptionsBuilder.getOffset(b));
		}
		if (OptionsBuilder.isLabelSet(b)) {
			size += StringSizer.computeStringSize(4, OptionsBuilder.getLabel(b));
		}
		if (OptionsBuilder.isLimitSet(b)) {
			size += FieldSizeCalculator.sizeInt32(5, OptionsBuilder.getLimit(b));
		}
		if (OptionsBuilder.isTimeoutSet(b)) {
			size += FieldSizeCalculator.sizeInt32(6, OptionsBuilder.getTimeout(b));
		}
		if (OptionsBuilder.isRetriesSet(b)) {
			size += FieldSizeCalculator.sizeInt32(7, OptionsBuilder.getRetries(b));
		}
		return size;
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		if (OptionsBuilder.isPageSizeSet(b)) {
			output.writeInt(1, OptionsBuilder.getPageSize(b));
		}
		if (OptionsBuilder.isTitleSet(b)) {
			output.writeString(2, OptionsBuilder.getTitle(b));
		}
		if (OptionsBuilder.isOffsetSet(b)) {
			output.writeInt(3, OptionsBuilder.getOffset(b));
		}
		if (OptionsBuilder.isLabelSet(b)) {
			output.writeString(4, OptionsBuilder.getLabel(b));
		}
		if (OptionsBuilder.isLimitSet(b)) {
			output.writeInt(5, OptionsBuilder.getLimit(b));
		}
		if (OptionsBuilder.isTimeoutSet(b)) {
			output.writeInt(6, OptionsBuilder.getTimeout(b));
		}
		if (OptionsBuilder.isRetriesSet(b)) {
			output.writeInt(7, OptionsBuilder.getRetries(b));
		}
	}

	/** Returns false for unknown numbers and for 0 (end of the entry). */
	static boolean parseField(CodedInputStream input, OptionsBuilder b, int tag) {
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
