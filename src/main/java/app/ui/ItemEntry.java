package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * One item lying on the map, in UserItemList (event 250) and AvatarItemList: itemId (1),
 * category (2), count (3). Decoded only through parseField.
 */
public final class ItemEntry extends AbstractMessage {
	private final int itemId;
	private final int category;
	private final int count;

	ItemEntry(final ItemEntryBuilder b) {
		itemId = b.itemId;
		category = b.category;
		count = b.count;
	}

	public static ItemEntryBuilder newBuilder() {
		return new ItemEntryBuilder();
	}

	public final int getItemId() {
		return itemId;
	}

	public final int getCategory() {
		return category;
	}

	public final int getCount() {
		return count;
	}

	public final int getSerializedSize() {
		return FieldSizeCalculator.sizeInt32(1, itemId) + FieldSizeCalculator.sizeInt32(2, category)
				+ FieldSizeCalculator.sizeInt32(3, count);
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		output.writeInt(1, itemId);
		output.writeInt(2, category);
		output.writeInt(3, count);
	}

	/** Returns false for unknown numbers and for 0 (end of the entry). */
	static boolean parseField(CodedInputStream input, ItemEntryBuilder b, int tag) {
		switch (tag) {
		case 1:
			b.setItemId(input.readInt());
			return true;
		case 2:
			b.setCategory(input.readInt());
			return true;
		case 3:
			b.setCount(input.readInt());
			return true;
		default:
			return false;
		}
	}
}
