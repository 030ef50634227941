/*
 * Holds one catalogue item's seven fields, encodes them as numbered fields 1 to 7 and decodes them
 * from bytes. getSerializedSize and writeTo cover the same fields in the same order and both leave
 * out type and name when they are null, so the computed size matches what writeTo emits.
 */
package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * One wearable item of the catalogue reply (event 211): id (1), imageId (2), type (3: "ao",
 * "toc", "quan", "kinh", "rau"), name (4), price (5), level (6), partId (7).
 */
public final class ItemRecord extends AbstractMessage {
	private int id;
	private int imageId;
	private String type;
	private String name;
	private int price;
	private int level;
	private int partId;

	public ItemRecord(int id, int imageId, String type, String name, int price, int level, int partId) {
		this.id = id;
		this.imageId = imageId;
		this.type = type;
		this.name = name;
		this.price = price;
		this.level = level;
		this.partId = partId;
	}

	public final int getId() {
		return id;
	}

	public final int getImageId() {
		return imageId;
	}

	public final String getType() {
		return type;
	}

	public final String getName() {
		return name;
	}

	public final int getPrice() {
		return price;
	}

	public final int getLevel() {
		return level;
	}

	public final int getPartId() {
		return partId;
	}

	public final int getSerializedSize() {
		int size = FieldSizeCalculator.sizeInt32(1, id) + FieldSizeCalculator.sizeInt32(2, imageId);
		if (type != null) {
			size += StringSizer.computeStringSize(3, type);
		}
		if (name != null) {
			size += StringSizer.computeStringSize(4, name);
		}
		return size + FieldSizeCalculator.sizeInt32(5, price) + FieldSizeCalculator.sizeInt32(6, level)
				+ FieldSizeCalculator.sizeInt32(7, partId);
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		output.writeInt(1, id);
		output.writeInt(2, imageId);
		if (type != null) {
			output.writeString(3, type);
		}
		if (name != null) {
			output.writeString(4, name);
		}
		output.writeInt(5, price);
		output.writeInt(6, level);
		output.writeInt(7, partId);
	}

	public static ItemRecord parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, null);
		// Fields absent from the input keep these defaults: 0 for the numbers and null for type
		// and name.
		ItemRecord record = new ItemRecord(0, 0, null, null, 0, 0, 0);
		int tag = input.readTag();
		// Reads until readTag gives 0 or less, which ends the record; a field number seen twice
		// keeps its last value, since each case overwrites.
		while (tag > 0) {
			switch (tag) {
			case 1:
				record.id = input.readInt();
				break;
			case 2:
				record.imageId = input.readInt();
				break;
			case 3:
				record.type = input.readString();
				break;
			case 4:
				record.name = input.readString();
				break;
			case 5:
				record.price = input.readInt();
				break;
			case 6:
				record.level = input.readInt();
				break;
			case 7:
				record.partId = input.readInt();
				break;
			// Unknown field numbers are skipped so decoding carries on with the fields after them.
			default:
				input.skipField();
			}
			tag = input.readTag();
		}
		return record;
	}
}
