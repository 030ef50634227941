package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Writes fields in the protobuf wire format into a byte buffer: varint keys (field number << 3 |
 * wire type), varint ints, and length-prefixed UTF-8 strings and nested messages.
 */
public final class CodedOutputStream {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	private void writeVarint(long value) {
		while ((value & ~0x7FL) != 0) {
			out.write((int) ((value & 0x7F) | 0x80));
			// The unsigned shift makes a negative value end after ten bytes. Example: 300 writes
			// 0xAC 0x02.
			value >>>= 7;
		}
		out.write((int) value);
	}

	private void writeKey(int fieldNumber, int wireType) {
		// The mask stops a field number reaching bit 31 after the shift from sign-extending into a
		// ten-byte key.
		writeVarint(((fieldNumber << 3) | wireType) & 0xFFFFFFFFL);
	}

	/** Wire type 0; a negative value is sign-extended to ten bytes, as protobuf's int32. */
	public void writeInt(int fieldNumber, int value) {
		writeKey(fieldNumber, 0);
		writeVarint(value);
	}

	public void writeString(int fieldNumber, String value)
			throws UnsupportedEncodingException {
		// The length prefix must equal the bytes the loop below writes, counting one byte for a
		// lone surrogate.
		writeMessageHeader(fieldNumber, StringSizer.utf8Length(value));
		int count = value.length();
		for (int i = 0; i < count; i++) {
			int c = value.charAt(i);
			if (c < 0x80) {
				out.write(c);
			} else if (c < 0x800) {
				out.write(0xC0 | (c >> 6));
				out.write(0x80 | (c & 0x3F));
			} else if (c >= 0xD800 && c <= 0xDBFF && i + 1 < count
					&& value.charAt(i + 1) >= 0xDC00 && value.charAt(i + 1) <= 0xDFFF) {
				// A surrogate pair becomes one four-byte code point: 0x10000 + (high - 0xD800) *
				// 1024 + (low - 0xDC00).
				int cp = 0x10000 + ((c - 0xD800) << 10) + (value.charAt(++i) - 0xDC00);
				out.write(0xF0 | (cp >> 18));
				out.write(0x80 | ((cp >> 12) & 0x3F));
				out.write(0x80 | ((cp >> 6) & 0x3F));
				out.write(0x80 | (cp & 0x3F));
			} else if (c >= 0xD800 && c <= 0xDFFF) {
				out.write('?');
			} else {
				// Example: U+1EC7 writes 0xE1 0xBB 0x87.
				out.write(0xE0 | (c >> 12));
				out.write(0x80 | ((c >> 6) & 0x3F));
				out.write(0x80 | (c & 0x3F));
			}
		}
	}

	/**
	 * Key and length of a length-delimited field; the caller then writes exactly size bytes (a
	 * nested message's writeTo into this same stream).
	 */
	public void writeMessageHeader(int fieldNumber, int size) {
		writeKey(fieldNumber, 2);
		writeVarint(size);
	}

	/** A length-delimited field holding these bytes: a nested message already encoded. */
	public void writeBytes(int fieldNumber, byte[] value) {
		writeMessageHeader(fieldNumber, value.length);
		out.write(value, 0, value.length);
	}

	/**
	 * A repeated field, one key per element (not packed). typeCode 1 is String, 2 Integer and 8 a
	 * nested AbstractMessage.
	 */
	public void writeRepeated(int fieldNumber, int typeCode, Vector values)
			throws UnsupportedEncodingException {
		// An empty Vector writes nothing, and its type code is then never checked.
		for (int i = 0; i < values.size(); i++) {
			Object value = values.elementAt(i);
			switch (typeCode) {
			case 1:
				writeString(fieldNumber, (String) value);
				break;
			case 2:
				writeInt(fieldNumber, ((Integer) value).intValue());
				break;
			case 8:
				AbstractMessage message = (AbstractMessage) value;
				// The size written must match what writeTo then emits, or the fields after it are
				// read out of step.
				writeMessageHeader(fieldNumber, message.getSerializedSize());
				message.writeTo(this);
				break;
			default:
				throw new IllegalArgumentException("type code " + typeCode);
			}
		}
	}
}
