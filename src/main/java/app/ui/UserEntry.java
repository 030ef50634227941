package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * One user of UserItemList (event 250): name (1), gender (2; 2 = male), kind (3; 1 and 2 are
 * bots), x (4), y (5), seatState (6; 1 = walking), turn (7), itemList (8, ids of the items worn).
 * Decoded only through parseField, driven by UserItemList.
 */
public final class UserEntry extends AbstractMessage {
	private final String name;
	private final int gender;
	private final int kind;
	private final int x;
	private final int y;
	private final int seatState;
	private final int turn;
	private final ListMessage itemList;

	/**
	 * Takes the builder's values at this moment. Later builder changes do not reach this entry,
	 * but itemList is the same object the builder holds.
	 */
	UserEntry(final UserEntryBuilder b) {
		name = b.name;
		gender = b.gender;
		kind = b.kind;
		x = b.x;
		y = b.y;
		seatState = b.seatState;
		turn = b.turn;
		itemList = b.itemList;
	}

	public static UserEntryBuilder newBuilder() {
		return new UserEntryBuilder();
	}

	public final String getName() {
		return name;
	}

	public final int getGender() {
		return gender;
	}

	public final int getKind() {
		return kind;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getSeatState() {
		return seatState;
	}

	public final int getTurn() {
		return turn;
	}

	/** Never null: an entry without field 8 has an empty list. */
	public final ListMessage getItemList() {
		return itemList;
	}

	public final int getSerializedSize() {
		int size = 0;
		// A null name adds no bytes here and is skipped in writeTo. Both places must test the same
		// condition so that the size matches what is written.
		if (name != null) {
			size += StringSizer.computeStringSize(1, name);
		}
		size += FieldSizeCalculator.sizeInt32(2, gender);
		size += FieldSizeCalculator.sizeInt32(3, kind);
		size += FieldSizeCalculator.sizeInt32(4, x);
		size += FieldSizeCalculator.sizeInt32(5, y);
		size += FieldSizeCalculator.sizeInt32(6, seatState);
		size += FieldSizeCalculator.sizeInt32(7, turn);
		// Field 8 is always counted, as writeTo always writes it. An empty list still costs its
		// tag and length.
		size += FieldSizeCalculator.computeMessageSize(8, itemList.getSerializedSize());
		return size;
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		if (name != null) {
			output.writeString(1, name);
		}
		output.writeInt(2, gender);
		output.writeInt(3, kind);
		output.writeInt(4, x);
		output.writeInt(5, y);
		output.writeInt(6, seatState);
		output.writeInt(7, turn);
		// The length in the header is computed from the same itemList written next. Changing the
		// list between the two calls would corrupt the entry.
		output.writeMessageHeader(8, itemList.getSerializedSize());
		itemList.writeTo(output);
	}

	/**
	 * Returns false for unknown numbers and for 0 (end of the entry), which ends the caller's loop.
	 */
	static boolean parseField(CodedInputStream input, UserEntryBuilder b, int tag) {
		switch (tag) {
		case 1:
			b.setName(input.readString());
			return true;
		case 2:
			b.setGender(input.readInt());
			return true;
		case 3:
			b.setKind(input.readInt());
			return true;
		case 4:
			b.setX(input.readInt());
			return true;
		case 5:
			b.setY(input.readInt());
			return true;
		case 6:
			b.setSeatState(input.readInt());
			return true;
		case 7:
			b.setTurn(input.readInt());
			return true;
		case 8:
			// Only the first element of what readRepeatedBytes returns is parsed. Any further
			// elements are ignored.
			b.setItemList(ListMessage.parseFrom((byte[]) input.readRepeatedBytes(8).elementAt(0)));
			return true;
		default:
			return false;
		}
	}
}
