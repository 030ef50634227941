package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * ListMessage message.
 */
public final class ListMessage extends AbstractMessage {
	private static MessageDescriptor descriptor;
	/**
	 * Both lists are optional and may be empty; the message keeps the builder's Vector objects, so
	 * later changes through the builder or a getter show up here too.
	 */
	private final Vector intValues;
	private final Vector stringValues;

	static {
		Static.regClass(33);
		cinitclone();
	}

	public static void cinitclone() {
		descriptor = DescriptorProvider.newInstance();
	}

	public static ListMessageBuilder newBuilder() {
		return new ListMessageBuilder();
	}

	/**
	 * Create a ListMessage instance.
	 * 
	 * @param builder
	 *            Builder to create the message from.
	 */
	ListMessage(final ListMessageBuilder builder) {
		super();

		this.intValues = ListMessageBuilder.getIntValues(builder);
		this.stringValues = ListMessageBuilder.getStringValues(builder);
	}

	/**
	 * Get a value defined in the message.
	 */
	public final Vector getIntValues() {
		// This returns the stored Vector itself, holding Integer elements; callers that change it
		// change this message.
		return intValues;
	}

	/**
	 * Get a value defined in the message.
	 */
	public final Vector getStringValues() {
		return stringValues;
	}

	/**
	 * Dump the message to a string.
	 */
	public final String toString() {
		String strReturn = "";
		strReturn = strReturn + this.getClass().getName() + "(";
		strReturn = strReturn + "lstIntValue = " + intValues + "   ";
		strReturn = strReturn + "lstStringValue = " + stringValues + "   ";
		strReturn = strReturn + ")";
		return strReturn;
	}

	/**
	 * Get the serialized size of the message.
	 */
	public final int getSerializedSize() {
		int size = 0;

		// The second argument to sizeRepeated and writeRepeated is 2 for the Integer list and 1 for the
		// String list; keep it the same in getSerializedSize and writeTo.
		int fieldNumber = 1;
		size += FieldSizeCalculator.sizeRepeated(fieldNumber, 2, intValues);

		fieldNumber = 2;
		size += FieldSizeCalculator.sizeRepeated(fieldNumber, 1, stringValues);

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

		int fieldNumber = 1;
		output.writeRepeated(fieldNumber, 2, intValues);

		fieldNumber = 2;
		output.writeRepeated(fieldNumber, 1, stringValues);
	}

	/**
	 * Read an field from the stream.
	 * 
	 * @param input
	 *            Stream to read message from.
	 * @param builder
	 *            Builder to add read data to.
	 * @param tag
	 *            Field tag read.
	 * @return true if the tag was handled, false otherwise.
	 */
	static boolean readField(final CodedInputStream input,
			final ListMessageBuilder builder, final int tag) {
		boolean handled = true;

		// Each occurrence of field 1 or 2 adds one element, so repeated fields grow the list in
		// the order they were read.
		switch (tag) {
		default:
			handled = false;
			break;

		case 1:
			builder.addIntValue(input.readInt());
			break;

		case 2:
			builder.addStringValue(input.readString());
			break;

		}

		return handled;
	}

	/**
	 * Parse a ListMessage from bytes.
	 * 
	 * @param data
	 *            Input bytes to construct the message instance from.
	 * @return The parsed message.
	 */
	public static ListMessage parseFrom(final byte data[]) {
		final CodedInputStream input = new CodedInputStream(data, descriptor);

		int tag = input.readTag();

		final ListMessageBuilder builder = new ListMessageBuilder();

		// Tags readField does not handle are skipped; a number of zero or less ends the input.
		while (tag > 0) {
			final boolean handled = readField(input, builder, tag);

			if (!handled) {
				input.skipField();
			}

			tag = input.readTag();
		}

		// No field is required here, so empty input gives a message with two empty lists.
		return builder.build();
	}

	public static void clears() {
		descriptor = null;
	}

}
