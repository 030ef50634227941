/*
 * Encodes and decodes one shop article as numbered fields. getSerializedSize and writeTo walk the
 * same field numbers under the same null rule, so the reported size matches the bytes written.
 * parseFrom rebuilds a record from such bytes. The five integers are always written, and the name
 * only when it is non-null.
 */
package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * One shop article of the catalogue reply (event 211): id (1), type (2), price (3), level (4),
 * count (5), name (6).
 */
public final class ShopRecord extends AbstractMessage {
	private int id;
	private int type;
	private int price;
	private int level;
	private int count;
	private String name;

	public ShopRecord(int id, int type, int price, int level, int count, String name) {
		this.id = id;
		this.type = type;
		this.price = price;
		this.level = level;
		this.count = count;
		this.name = name;
	}

	public final int getId() {
		return id;
	}

	public final int getType() {
		return type;
	}

	public final int getPrice() {
		return price;
	}

	public final int getLevel() {
		return level;
	}

	public final int getCount() {
		return count;
	}

	public final String getName() {
		return name;
	}

	public final int getSerializedSize() {
		int size = FieldSizeCalculator.sizeInt32(1, id) + FieldSizeCalculator.sizeInt32(2, type)
				+ FieldSizeCalculator.sizeInt32(3, price) + FieldSizeCalculator.sizeInt32(4, level)
				+ FieldSizeCalculator.sizeInt32(5, count);
		// This must mirror the null check in writeTo, or the size would count bytes that are never
		// written.
		if (name != null) {
			size += StringSizer.computeStringSize(6, name);
		}
		return size;
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		output.writeInt(1, id);
		output.writeInt(2, type);
		output.writeInt(3, price);
		output.writeInt(4, level);
		output.writeInt(5, count);
		if (name != null) {
			output.writeString(6, name);
		}
	}

	public static ShopRecord parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, null);
		// The record starts from zeros and a null name, so a field absent from the data keeps that
		// default. A field that appears twice keeps the last value read.
		ShopRecord record = new ShopRecord(0, 0, 0, 0, 0, null);
		int tag = input.readTag();
		// The loop ends at the first tag that is not positive.
		while (tag > 0) {
			switch (tag) {
			case 1:
				record.id = input.readInt();
				break;
			case 2:
				record.type = input.readInt();
				break;
			case 3:
				record.price = input.readInt();
				break;
			case 4:
				record.level = input.readInt();
				break;
			case 5:
				record.count = input.readInt();
				break;
			case 6:
				record.name = input.readString();
				break;
			default:
				// Unknown field numbers are skipped rather than rejected, so data that carries
				// extra fields still parses.
				input.skipField();
			}
			tag = input.readTag();
		}
		return record;
	}
}
