package app.ui;

import java.io.UnsupportedEncodingException;

public final class StringMessage extends AbstractMessage {
	/**
	 * The descriptor is shared and static; parseFrom passes it to the reader, and clears() leaves
	 * it null until cinitclone() runs again.
	 */
	private static MessageDescriptor descriptor;
	private final String value;

	static {
		Static.regClass(12);
		cinitclone();
	}

	public static void cinitclone() {
		descriptor = DescriptorProvider.newInstance();

	}

	public static StringMessageBuilder newBuilder() {
		return new StringMessageBuilder();
	}

	/**
	 * Create a StringMessage instance.
	 * 
	 * @param builder
	 *            Builder to create the message from.
	 */
	StringMessage(final StringMessageBuilder builder) {
		super();

		// The field is required, and it counts as present even when set to null, since only the
		// flag is checked.
		if (StringMessageBuilder.hasValue(builder)) {
			this.value = StringMessageBuilder.getValue(builder);
		} else {
			throw new InvalidProtocolBufferException(
					"Not all required fields were included (false = not included in message),  value:"
							+ StringMessageBuilder.hasValue(builder));
		}
	}

	/**
	 * Get a value defined in the message.
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * Dump the message to a string.
	 */
	public final String toString() {
		String strReturn = "";
		strReturn = strReturn + this.getClass().getName() + "(";
		strReturn = strReturn + "value = " + value + "   ";
		strReturn = strReturn + ")";
		return strReturn;
	}

	/**
	 * Get the serialized size of the message.
	 */
	public final int getSerializedSize() {
		int size = 0;

		final int fieldNumber = 1;
		// The size must agree with what writeTo writes for field 1, or buffers sized from it will
		// not match the output.
		size += StringSizer.computeStringSize(fieldNumber, value);

		return size;
	}

	/**
	 * Write the message to a stream.
	 * 
	 * @param output
	 *            Stream to write message to.
	 * @throws UnsupportedEncodingException
	 */
	public final void writeTo(final CodedOutputStream output)
			throws UnsupportedEncodingException {

		final int fieldNumber = 1;
		// Writing a string can throw UnsupportedEncodingException, which is passed on to the
		// caller.
		output.writeString(fieldNumber, value);
	}

	/**
	 * Parse a StringMessage from bytes.
	 * 
	 * @param data
	 *            Input bytes to construct the message instance from.
	 * @return The parsed message.
	 */
	public static StringMessage parseFrom(final byte data[]) {
		final CodedInputStream input = new CodedInputStream(data, descriptor);

		int tag = input.readTag();

		final StringMessageBuilder builder = new StringMessageBuilder();

		// Reading goes on until readTag returns zero or less; fields it does not know are
		// skipped.
		while (tag > 0) {
			boolean handled = true;
			switch (tag) {
			default:
				handled = false;
				break;

			case 1: {
				// If field 1 occurs more than once, the last string read replaces the earlier
				// ones.
				builder.setValue(input.readString());
				break;
			}
			}

			if (!handled) {
				input.skipField();
			}

			tag = input.readTag();
		}

		// Without field 1 in the input, build() throws InvalidProtocolBufferException.
		return builder.build();
	}

	public static void clears() {
		descriptor = null;
	}

}
