/*
 * Carries one price of the splash login reply and converts it to and from the tagged format. name
 * and extra are optional strings, sized and written only when not null, while value is always
 * sized and written. parseFrom leaves absent strings null and value 0, and skips unknown fields.
 */
package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * One price of the splash login reply (event 25): name (1), value (2), extra (3, optional).
 */
public final class PriceRecord extends AbstractMessage {
	private String name;
	private int value;
	private String extra;

	public PriceRecord(String name, int value, String extra) {
		this.name = name;
		this.value = value;
		this.extra = extra;
	}

	public final String getName() {
		return name;
	}

	public final int getValue() {
		return value;
	}

	public final String getExtra() {
		return extra;
	}

	public final int getSerializedSize() {
		// Example: with name and extra null, the size is only that of field 2, which writeTo
		// writes alone.
		int size = 0;
		if (name != null) {
			size += StringSizer.computeStringSize(1, name);
		}
		size += FieldSizeCalculator.sizeInt32(2, value);
		if (extra != null) {
			size += StringSizer.computeStringSize(3, extra);
		}
		return size;
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		if (name != null) {
			output.writeString(1, name);
		}
		output.writeInt(2, value);
		if (extra != null) {
			output.writeString(3, extra);
		}
	}

	public static PriceRecord parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, null);
		PriceRecord record = new PriceRecord(null, 0, null);
		int tag = input.readTag();
		// The loop stops at the first tag of 0 or below.
		while (tag > 0) {
			switch (tag) {
			case 1:
				record.name = input.readString();
				break;
			case 2:
				record.value = input.readInt();
				break;
			case 3:
				record.extra = input.readString();
				break;
			default:
				input.skipField();
			}
			tag = input.readTag();
		}
		return record;
	}
}
