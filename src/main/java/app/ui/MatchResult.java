package app.ui;

import java.io.UnsupportedEncodingException;

public final class MatchResult extends AbstractMessage {
	/**
	 * All five fields are required; the constructor refuses a builder that is missing any one of
	 * them.
	 */
	private final int level;
	private final int loseMatch;
	private final int winMatch;
	private final int rate;
	private final String gameTitle;

	static {
		Static.regClass(72);
		cinitclone();
	}

	/**
	 * The descriptor made here is not kept, so clears() has nothing to reset for this class.
	 */
	public static void cinitclone() {
		DescriptorProvider.newInstance();
	}

	public static MatchResultBuilder newBuilder() {
		return new MatchResultBuilder();
	}

	/**
	 * Create a MatchResult instance.
	 * 
	 * @param builder
	 *            Builder to create the message from.
	 */
	MatchResult(final MatchResultBuilder builder) {
		super();

		// Every field must be flagged as set before any value is copied; otherwise nothing is
		// assigned and the exception lists each flag.
		if (MatchResultBuilder.hasLevel(builder)
				&& MatchResultBuilder.hasLoseMatch(builder)
				&& MatchResultBuilder.hasWinMatch(builder)
				&& MatchResultBuilder.hasRate(builder)
				&& MatchResultBuilder.hasGameTitle(builder)) {
			this.level = MatchResultBuilder.getLevel(builder);
			this.loseMatch = MatchResultBuilder.getLoseMatch(builder);
			this.winMatch = MatchResultBuilder.getWinMatch(builder);
			this.rate = MatchResultBuilder.getRate(builder);
			this.gameTitle = MatchResultBuilder.getGameTitle(builder);
		} else {
			// The message shows true or false for each field, so one failure reports every missing
			// field, not only the first.
			throw new InvalidProtocolBufferException(
					"Not all required fields were included (false = not included in message),  level:"
							+ MatchResultBuilder.hasLevel(builder)
							+ " looseMatch:"
							+ MatchResultBuilder.hasLoseMatch(builder)
							+ " winMatch:"
							+ MatchResultBuilder.hasWinMatch(builder)
							+ " rate:"
							+ MatchResultBuilder.hasRate(builder)
							+ " gameTitle:"
							+ MatchResultBuilder.hasGameTitle(builder));
		}
	}

	/**
	 * Get a value defined in the message.
	 */
	public final int getLevel() {
		return level;
	}

	/**
	 * Get a value defined in the message.
	 */
	public final int getLoseMatch() {
		return loseMatch;
	}

	/**
	 * Get a value defined in the message.
	 */
	public final int getWinMatch() {
		return winMatch;
	}

	/**
	 * Get a value defined in the message.
	 */
	public final int getRate() {
		return rate;
	}

	/**
	 * Get a value defined in the message.
	 */
	public final String getGameTitle() {
		return gameTitle;
	}

	/**
	 * Dump the message to a string.
	 */
	public final String toString() {
		String strReturn = "";
		strReturn = strReturn + this.getClass().getName() + "(";
		strReturn = strReturn + "level = " + level + "   ";
		strReturn = strReturn + "looseMatch = " + loseMatch + "   ";
		strReturn = strReturn + "winMatch = " + winMatch + "   ";
		strReturn = strReturn + "rate = " + rate + "   ";
		strReturn = strReturn + "gameTitle = " + gameTitle + "   ";
		strReturn = strReturn + ")";
		return strReturn;
	}

	/**
	 * Get the serialized size of the message.
	 */
	public final int getSerializedSize() {
		int size = 0;

		// Field numbers 1 to 5 must stay the same in getSerializedSize, writeTo and readField, or
		// a written message will not read back into the same fields.
		int fieldNumber = 1;
		size += FieldSizeCalculator.sizeInt32(fieldNumber, level);

		fieldNumber = 2;
		size += FieldSizeCalculator.sizeInt32(fieldNumber, loseMatch);

		fieldNumber = 3;
		size += FieldSizeCalculator.sizeInt32(fieldNumber, winMatch);

		fieldNumber = 4;
		size += FieldSizeCalculator.sizeInt32(fieldNumber, rate);

		// gameTitle is counted with the string sizing, unlike the four int fields before it.
		fieldNumber = 5;
		size += StringSizer.computeStringSize(fieldNumber, gameTitle);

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
		output.writeInt(fieldNumber, level);

		fieldNumber = 2;
		output.writeInt(fieldNumber, loseMatch);

		fieldNumber = 3;
		output.writeInt(fieldNumber, winMatch);

		fieldNumber = 4;
		output.writeInt(fieldNumber, rate);

		// Only this string field can raise UnsupportedEncodingException on write.
		fieldNumber = 5;
		output.writeString(fieldNumber, gameTitle);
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
			final MatchResultBuilder builder, final int tag) {
		// readField handles a single tag; the caller's loop reads the tag and skips the field when
		// this returns false.
		boolean handled = true;

		switch (tag) {
		default:
			handled = false;
			break;

		// A repeated field number overwrites the earlier value in the builder, so the last one
		// read wins.
		case 1:
			builder.setLevel(input.readInt());
			break;

		case 2:
			builder.setLoseMatch(input.readInt());
			break;

		case 3:
			builder.setWinMatch(input.readInt());
			break;

		case 4:
			builder.setRate(input.readInt());
			break;

		case 5:
			builder.setGameTitle(input.readString());
			break;

		}

		return handled;
	}

	/**
	 * This is empty because the class keeps no static descriptor to release.
	 */
	public static void clears() {
	}

}
