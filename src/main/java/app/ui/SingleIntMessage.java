package app.ui;

/**
 * SingleIntMessage message.
 */
public final class SingleIntMessage extends AbstractMessage {
	/**
	 * The descriptor is shared by every instance; parseFrom hands it to the reader, and after
	 * clears() it is null until cinitclone() runs again.
	 */
	private static MessageDescriptor descriptor;
	private final int value;

	static {
		// The class registers itself with Static and builds its descriptor once, when the class is
		// first loaded.
		Static.regClass(10);
		cinitclone();
	}

	public static void cinitclone() {
		descriptor = DescriptorProvider.newInstance();
	}

	public static SingleIntMessageBuilder newBuilder() {
		return new SingleIntMessageBuilder();
	}

	/**
	 * Create a SingleIntMessage instance.
	 * 
	 * @param builder
	 *            Builder to create the message from.
	 */
	SingleIntMessage(final SingleIntMessageBuilder builder) {
		super();

		// The value field is required; building without it throws InvalidProtocolBufferException instead
		// of keeping a silent zero.
		if (SingleIntMessageBuilder.hasValue(builder)) {
			this.value = SingleIntMessageBuilder.getValue(builder);
		} else {
			throw new InvalidProtocolBufferException(
					"Not all required fields were included (false = not included in message),  value:"
							+ SingleIntMessageBuilder.hasValue(builder));
		}
	}

	/**
	 * Get a value defined in the message.
	 */
	public final int getValue() {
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

		// The size must count the same field number and value that writeTo writes, so keep the two
		// methods in step.
		final int fieldNumber = 1;
		size += FieldSizeCalculator.sizeInt32(fieldNumber, value);

		return size;
	}

	/**
	 * Write the message to a stream.
	 * 
	 * @param output
	 *            Stream to write message to.
	 */
	public final void writeTo(final CodedOutputStream output) {

		final int fieldNumber = 1;
		output.writeInt(fieldNumber, value);
	}

	/**
	 * Parse a SingleIntMessage from bytes.
	 * 
	 * @param data
	 *            Input bytes to construct the message instance from.
	 * @return The parsed message.
	 */
	public static SingleIntMessage parseFrom(final byte data[]) {
		final CodedInputStream input = new CodedInputStream(data, descriptor);

		// A field number of zero or less ends the loop and marks the end of the input.
		int tag = input.readTag();

		final SingleIntMessageBuilder builder = new SingleIntMessageBuilder();

		while (tag > 0) {
			boolean handled = true;
			switch (tag) {
			// Unknown field numbers are skipped instead of rejected, so input holding extra fields
			// still parses.
			default:
				handled = false;
				break;

			case 1: {
				// If field 1 appears more than once, the last value read wins.
				builder.setValue(input.readInt());
				break;
			}
			}

			if (!handled) {
				input.skipField();
			}

			tag = input.readTag();
		}

		// When field 1 is absent, build() throws InvalidProtocolBufferException.
		return builder.build();
	}

	public static void clears() {
		descriptor = null;
	}

}
