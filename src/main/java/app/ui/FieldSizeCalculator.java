package app.ui;

import java.util.Vector;

/**
 * Sizes of encoded fields in the protobuf wire format: a varint key (field number << 3 | wire
 * type) followed by the value.
 */
public final class FieldSizeCalculator {
	/**
	 * Example: 127 takes 1 byte, 128 and 300 take 2, any negative value 10.
	 */
	static int varintSize(long value) {
		int n = 1;
		while ((value & ~0x7FL) != 0) {
			value >>>= 7;
			n++;
		}
		return n;
	}

	static int keySize(int fieldNumber) {
		// The wire type fits in the low three bits, so only the shifted field number counts:
		// fields 1 to 15 take 1 byte, 16 takes 2.
		return varintSize((fieldNumber << 3) & 0xFFFFFFFFL);
	}

	/** An int field; negative values take ten bytes, as in protobuf's int32. */
	public static int sizeInt32(int fieldNumber, int value) {
		return keySize(fieldNumber) + varintSize(value);
	}

	/** Key and length prefix of a length-delimited field plus its size bytes. */
	public static int computeMessageSize(int fieldNumber, int size) {
		// Example: field 2 with 300 bytes is 1 + 2 + 300 = 303.
		return keySize(fieldNumber) + varintSize(size) + size;
	}

	/**
	 * A repeated field, one key per element. typeCode 1 is String, 2 Integer and 8 a nested
	 * AbstractMessage, as CodedOutputStream.writeRepeated takes them.
	 */
	public static int sizeRepeated(int fieldNumber, int typeCode, Vector values) {
		// Must agree with CodedOutputStream.writeRepeated element for element; an empty Vector is
		// 0.
		int size = 0;
		for (int i = 0; i < values.size(); i++) {
			Object value = values.elementAt(i);
			switch (typeCode) {
			case 1:
				size += StringSizer.computeStringSize(fieldNumber, (String) value);
				break;
			case 2:
				size += sizeInt32(fieldNumber, ((Integer) value).intValue());
				break;
			case 8:
				size += computeMessageSize(fieldNumber,
						((AbstractMessage) value).getSerializedSize());
				break;
			default:
				throw new IllegalArgumentException("type code " + typeCode);
			}
		}
		return size;
	}
}
