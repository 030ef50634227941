package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Reads fields in the protobuf wire format from a byte array. readTag gives the next field
 * number (0 at the end of the input) and remembers its wire type for the read or skipField that
 * follows.
 */
public final class CodedInputStream {
	private final byte[] data;
	private int pos;
	private int wireType;

	public CodedInputStream(byte[] data, MessageDescriptor descriptor) {
		this.data = data;
	}

	private int readByte() {
		if (pos >= data.length) {
			throw new InvalidProtocolBufferException("truncated message");
		}
		// Masked to 0 to 255, since Java bytes are signed.
		return data[pos++] & 0xFF;
	}

	private long readVarint() {
		long result = 0;
		// At most ten bytes, seven bits each. Example: 0x96 0x01 reads as 150.
		for (int shift = 0; shift < 64; shift += 7) {
			int b = readByte();
			result |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return result;
			}
		}
		throw new InvalidProtocolBufferException("malformed varint");
	}

	private int readLength() {
		// A negative length or one past the remaining bytes throws, so no later read leaves data.
		int length = (int) readVarint();
		if (length < 0 || length > data.length - pos) {
			throw new InvalidProtocolBufferException("truncated message");
		}
		return length;
	}

	/** The field number of the next field, or 0 when the input is used up. */
	public int readTag() {
		if (pos >= data.length) {
			wireType = 0;
			return 0;
		}
		// Example: key 0x12 is field 2 with wire type 2. A zero key also reads as field 0, the
		// same as the end.
		int key = (int) readVarint();
		wireType = key & 7;
		return key >>> 3;
	}

	public int readInt() {
		// Keeps the low 32 bits, so a ten-byte negative int32 comes back negative.
		return (int) readVarint();
	}

	public String readString() {
		int length = readLength();
		try {
			String value = new String(data, pos, length, "UTF-8");
			// pos moves only once the string has decoded.
			pos += length;
			return value;
		} catch (UnsupportedEncodingException e) {
			throw new InvalidProtocolBufferException(e.toString());
		}
	}

	/**
	 * The bytes of the current length-delimited field, as a Vector holding that one byte[] (each
	 * occurrence of a repeated field comes with its own key).
	 */
	public Vector readRepeatedBytes(int fieldNumber) {
		int length = readLength();
		byte[] bytes = new byte[length];
		System.arraycopy(data, pos, bytes, 0, length);
		pos += length;
		Vector entries = new Vector();
		entries.addElement(bytes);
		return entries;
	}

	/** Skips the value of the field whose key readTag read last. */
	public void skipField() {
		switch (wireType) {
		case 0:
			readVarint();
			break;
		case 1:
			skip(8);
			break;
		case 2:
			skip(readLength());
			break;
		case 5:
			skip(4);
			break;
		// Group wire types 3 and 4 are not skipped; they throw.
		default:
			throw new InvalidProtocolBufferException("wire type " + wireType);
		}
	}

	private void skip(int count) {
		if (count > data.length - pos) {
			throw new InvalidProtocolBufferException("truncated message");
		}
		pos += count;
	}
}
