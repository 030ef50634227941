package app.ui;

public final class StringSizer {
	/**
	 * Key, length prefix and the UTF-8 bytes of the string, counted as CodedOutputStream writes
	 * them.
	 */
	public static int computeStringSize(int fieldNumber, String value) {
		// Example: "Đóng" counts as 6 bytes, 2 each for Đ and ó and 1 each for n and g.
		int length = utf8Length(value);
		return FieldSizeCalculator.computeMessageSize(fieldNumber, length);
	}

	static int utf8Length(String value) {
		int n = 0;
		// A null value throws NullPointerException, so callers check for null first.
		int count = value.length();
		for (int i = 0; i < count; i++) {
			char c = value.charAt(i);
			if (c < 0x80) {
				n += 1;
			} else if (c < 0x800) {
				n += 2;
			} else if (c >= 0xD800 && c <= 0xDBFF && i + 1 < count
					&& value.charAt(i + 1) >= 0xDC00 && value.charAt(i + 1) <= 0xDFFF) {
				n += 4;
				i++;
			} else if (c >= 0xD800 && c <= 0xDFFF) {
				n += 1; // a lone surrogate is written as '?'
			} else {
				n += 3;
			}
		}
		return n;
	}
}
