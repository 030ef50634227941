/*
 * Holds a list of table entries as field 1 and a required balance as field 2, and converts both to
 * and from bytes. parseFrom fills a TableBalanceBuilder from the tags, and the constructor refuses
 * a builder whose balance was never set. Because of that check, balance is always present, and
 * getSerializedSize and writeTo include it without testing any flag.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class TableBalance extends AbstractMessage {
	/**
	 * Creates the descriptor passed to every stream in parseFrom. It runs at class load and again
	 * when called after clears.
	 */
	public static void cinitclone() {
		descriptor = DescriptorProvider.newInstance();

	}

	static {
		Static.regClass(38);
		cinitclone();

	}

	private static MessageDescriptor descriptor;

	/**
	 * Nulls the descriptor until cinitclone is called again.
	 */
	public static void clears() {
		descriptor = null;

	}

	private final Vector tables;

	private final int balance;

	TableBalance(TableBalanceBuilder b) {
		// Balance is required. For example, input with only table entries and no tag 2 reaches
		// this check with the flag false and throws, with a message ending in balance:false.
		if (!TableBalanceBuilder.isBalanceSet(b)) {
			throw new InvalidProtocolBufferException(
					new StringBuffer(
							"Not all required fields were included (false = not included in message),  balance:")
							.append(TableBalanceBuilder.isBalanceSet(b)).toString());

		}
		// Stores the builder's own Vector, not a copy.
		tables = TableBalanceBuilder.getTables(b);

		balance = TableBalanceBuilder.getBalance(b);

	}

	public final Vector getTables() {
		return this.tables;

	}

	public final int getBalance() {
		return this.balance;

	}

	public final String toString() {
		String result = "";
		result = new StringBuffer(String.valueOf(result)).append(getClass()
				.getName()).append("(").toString();

		result = new StringBuffer(String.valueOf(result)).append(
				"lstTable = ").append(this.tables).append("   ").toString();

		result = new StringBuffer(String.valueOf(result)).append("balance = ")
				.append(this.balance).append("   ").toString();

		result = new StringBuffer(String.valueOf(result)).append(")")
				.toString();
		return result;

	}

	/**
	 * The balance is always counted because the constructor guarantees it was set, and an empty
	 * table list still adds whatever sizeRepeated returns for it.
	 */
	public final int getSerializedSize() {
		int size = 0;

		size += FieldSizeCalculator.sizeInt32(2, this.balance);
		size += FieldSizeCalculator.sizeRepeated(1, 8, this.tables);

		return size;

	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		output.writeRepeated(1, 8, this.tables);

		output.writeInt(2, this.balance);

	}

	public static TableBalance parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, descriptor);
		int tag = input.readTag();

		TableBalanceBuilder builder = new TableBalanceBuilder();

		// Stops at the first tag of zero or less. Tags other than 1 and 2 go to skipField, and a
		// repeated tag 2 leaves the last balance read.
		while (tag > 0) {
			boolean parsed = true;
			switch (tag) {
			case 1:
				Vector tableEntries = input.readRepeatedBytes(1);
				for (int i = 0; i < tableEntries.size(); i++) {
					byte[] entryData = (byte[]) tableEntries.elementAt(i);
					TableEntryBuilder tableBuilder = TableEntry.newBuilder();
					CodedInputStream entryInput = new CodedInputStream(
							entryData, descriptor);
					boolean more = true;
					// Reads this table's tags until TableEntry.parseField returns false, then adds
					// the entry in arrival order.
					while (more) {
						int entryTag = entryInput.readTag();
						more = TableEntry.parseField(entryInput,
								tableBuilder, entryTag);

					}

					builder.addTable(new TableEntry(tableBuilder));

				}

				break;

			case 2:
				builder.setBalance(input.readInt());

				break;

			default:
				parsed = false;

			}
			if (!parsed)
				input.skipField();
			tag = input.readTag();

		}
		return new TableBalance(builder);

	}

}
