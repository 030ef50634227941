/*
 * Holds a list of player entries plus seven optional values, one of which is a nested Question,
 * and converts them to and from bytes. Each optional value travels with a has-flag taken from the
 * builder, and toString, getSerializedSize and writeTo include a value only when its flag is true.
 * The players list has no flag and is always included. parseFrom walks the tags, fills a
 * PlayerStatusBuilder (decoding the list entries and the question from their own byte blobs), then
 * builds the message from it.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class PlayerStatus extends AbstractMessage {
	/**
	 * Creates the descriptor that parseFrom passes to the outer stream and to each nested stream.
	 * It runs at class load and again whenever it is called after clears.
	 */
	public static void cinitclone() {
		descriptor = DescriptorProvider.newInstance();

	}

	static {
		Static.regClass(37);
		cinitclone();

	}

	private static MessageDescriptor descriptor;

	/**
	 * Nulls the shared descriptor, and parseFrom then passes null along until cinitclone runs
	 * again.
	 */
	public static void clears() {
		descriptor = null;

	}

	private final Vector players;

	/**
	 * Each value field is paired with the has-flag that follows it. The getters ignore the flags,
	 * so an unset int reads as 0 and an unset question reads as null.
	 */
	private final int blind;

	private final boolean hasBlind;

	private final int speedType;

	private final boolean hasSpeedType;

	private final int olpCurrentQuestionNumber;

	private final boolean hasOlpCurrentQuestionNumber;

	private final int olpTotalQuestion;

	private final boolean hasOlpTotalQuestion;

	private final Question olpCurrentQuestion;

	private final boolean hasOlpCurrentQuestion;

	private final int maxTo;

	private final boolean hasMaxTo;

	private final int chickenKoin;

	private final boolean hasChickenKoin;

	/**
	 * Copies every value and flag from the builder but shares its players Vector, so later
	 * addPlayer calls on that builder change this list.
	 */
	PlayerStatus(PlayerStatusBuilder b) {
		players = PlayerStatusBuilder.getPlayers(b);

		blind = PlayerStatusBuilder.getBlind(b);
		hasBlind = PlayerStatusBuilder.isBlindSet(b);

		speedType = PlayerStatusBuilder.getSpeedType(b);
		hasSpeedType = PlayerStatusBuilder.isSpeedTypeSet(b);

		olpCurrentQuestionNumber = PlayerStatusBuilder.getOlpCurrentQuestionNumber(b);
		hasOlpCurrentQuestionNumber = PlayerStatusBuilder.isOlpCurrentQuestionNumberSet(b);

		olpTotalQuestion = PlayerStatusBuilder.getOlpTotalQuestion(b);
		hasOlpTotalQuestion = PlayerStatusBuilder.isOlpTotalQuestionSet(b);

		olpCurrentQuestion = PlayerStatusBuilder.getOlpCurrentQuestion(b);
		hasOlpCurrentQuestion = PlayerStatusBuilder.isOlpCurrentQuestionSet(b);

		maxTo = PlayerStatusBuilder.getMaxTo(b);
		hasMaxTo = PlayerStatusBuilder.isMaxToSet(b);

		chickenKoin = PlayerStatusBuilder.getChickenKoin(b);
		hasChickenKoin = PlayerStatusBuilder.isChickenKoinSet(b);

	}

	public final Vector getPlayers() {
		return this.players;

	}

	public final int getBlind() {
		return this.blind;

	}

	public final int getSpeedType() {
		return this.speedType;

	}

	public final int getOlpCurrentQuestionNumber() {
		return this.olpCurrentQuestionNumber;

	}

	public final int getOlpTotalQuestion() {
		return this.olpTotalQuestion;

	}

	/**
	 * Returns null when the question was never set, because hasOlpCurrentQuestion is not checked
	 * here.
	 */
	public final Question getOlpCurrentQuestion() {
		return this.olpCurrentQuestion;

	}

	public final int getMaxTo() {
		return this.maxTo;

	}

	public final int getChickenKoin() {
		return this.chickenKoin;

	}

	/**
	 * Only flagged fields are printed. For example, with blind set to 5 and nothing else set, the
	 * result is the class name followed by (lstPlayer = []   blind = 5   ).
	 */
	public final String toString() {
		String result = "";
		result = new StringBuffer(String.valueOf(result)).append(getClass()
				.getName()).append("(").toString();

		result = new StringBuffer(String.valueOf(result)).append(
				"lstPlayer = ").append(this.players).append("   ").toString();

		if (this.hasBlind) {
			result = new StringBuffer(String.valueOf(result)).append("blind = ")
					.append(this.blind).append("   ").toString();
		}
		if (this.hasSpeedType) {
			result = new StringBuffer(String.valueOf(result)).append(
					"speedType = ").append(this.speedType).append("   ")
					.toString();
		}
		if (this.hasOlpCurrentQuestionNumber) {
			result = new StringBuffer(String.valueOf(result)).append(
					"olpCurrentQuestionNumber = ")
					.append(this.olpCurrentQuestionNumber).append("   ")
					.toString();
		}
		if (this.hasOlpTotalQuestion) {
			result = new StringBuffer(String.valueOf(result)).append(
					"olpTotalQuestion = ").append(this.olpTotalQuestion)
					.append("   ").toString();
		}
		if (this.hasOlpCurrentQuestion) {
			result = new StringBuffer(String.valueOf(result)).append(
					"olpCurrentQuestion = ").append(this.olpCurrentQuestion)
					.append("   ").toString();
		}
		if (this.hasMaxTo) {
			result = new StringBuffer(String.valueOf(result)).append("maxTo = ")
					.append(this.maxTo).append("   ").toString();
		}
		if (this.hasChickenKoin) {
			result = new StringBuffer(String.valueOf(result)).append(
					"chickenKoin = ").append(this.chickenKoin).append("   ")
					.toString();
		}
		result = new StringBuffer(String.valueOf(result)).append(")")
				.toString();
		return result;

	}

	/**
	 * Sums the flagged fields in a different order than writeTo writes them. Because addition does
	 * not depend on order, the total is unchanged, and an instance with no flags and no players
	 * counts only the empty players list.
	 */
	public final int getSerializedSize() {
		int size = 0;
		if (this.hasBlind) {
			size += FieldSizeCalculator.sizeInt32(2, this.blind);
		}
		if (this.hasSpeedType) {
			size += FieldSizeCalculator.sizeInt32(3, this.speedType);
		}
		if (this.hasOlpCurrentQuestionNumber) {
			size += FieldSizeCalculator.sizeInt32(4,
					this.olpCurrentQuestionNumber);
		}
		if (this.hasOlpTotalQuestion) {
			size += FieldSizeCalculator.sizeInt32(5, this.olpTotalQuestion);
		}
		if (this.hasMaxTo) {
			size += FieldSizeCalculator.sizeInt32(7, this.maxTo);
		}
		if (this.hasChickenKoin) {
			size += FieldSizeCalculator.sizeInt32(8, this.chickenKoin);
		}
		size += FieldSizeCalculator.sizeRepeated(1, 8, this.players);

		if (this.hasOlpCurrentQuestion) {
			// Counts the question as a length-delimited field, sized from its own getSerializedSize.
			size += FieldSizeCalculator.computeMessageSize(6,
					this.olpCurrentQuestion.getSerializedSize());
		}
		return size;

	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		// Fields are written in number order from 1 to 8. Players always go first, and each
		// optional field is written only when its flag is true.
		output.writeRepeated(1, 8, this.players);

		if (this.hasBlind) {
			output.writeInt(2, this.blind);
		}
		if (this.hasSpeedType) {
			output.writeInt(3, this.speedType);
		}
		if (this.hasOlpCurrentQuestionNumber) {
			output.writeInt(4, this.olpCurrentQuestionNumber);
		}
		if (this.hasOlpTotalQuestion) {
			output.writeInt(5, this.olpTotalQuestion);
		}
		if (this.hasOlpCurrentQuestion) {
			// The prefix is taken from getSerializedSize, so Question.getSerializedSize must equal what its
			// writeTo emits, or readers lose their place after field 6.
			output.writeMessageHeader(6, this.olpCurrentQuestion.getSerializedSize());

			this.olpCurrentQuestion.writeTo(output);
		}
		if (this.hasMaxTo) {
			output.writeInt(7, this.maxTo);
		}
		if (this.hasChickenKoin) {
			output.writeInt(8, this.chickenKoin);
		}
	}

	public static PlayerStatus parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, descriptor);
		int tag = input.readTag();

		PlayerStatusBuilder builder = new PlayerStatusBuilder();

		// The loop stops when readTag returns zero or less. A tag with no case goes to skipField,
		// so unlisted field numbers do not end the parse.
		while (tag > 0) {
			boolean parsed = true;
			switch (tag) {
			case 1:
				// Each blob in the list is decoded on its own stream until PlayerEntry.parseField
				// returns false, and then it becomes one player in arrival order.
				Vector playerEntries = input.readRepeatedBytes(1);
				for (int i = 0; i < playerEntries.size(); i++) {
					byte[] entryData = (byte[]) playerEntries.elementAt(i);
					PlayerEntryBuilder playerBuilder = PlayerEntry
							.newBuilder();
					CodedInputStream entryInput = new CodedInputStream(
							entryData, descriptor);
					boolean more = true;
					while (more) {
						int entryTag = entryInput.readTag();
						more = PlayerEntry.parseField(entryInput,
								playerBuilder, entryTag);

					}

					builder.addPlayer(new PlayerEntry(
							playerBuilder));

				}

				break;

			case 2:
				// If tag 2 appears twice, setBlind runs twice and the later value is kept. The
				// same holds for each int field below.
				builder.setBlind(input.readInt());

				break;

			case 3:
				builder.setSpeedType(input.readInt());

				break;

			case 4:
				builder.setOlpCurrentQuestionNumber(input.readInt());

				break;

			case 5:
				builder.setOlpTotalQuestion(input.readInt());

				break;

			case 6:
				// Field 6 is read as a list of blobs, but only one question is kept. Each decoded
				// question replaces the previous one through setOlpCurrentQuestion, so with two
				// blobs the second one wins.
				Vector questionEntries = input.readRepeatedBytes(6);
				for (int i = 0; i < questionEntries.size(); i++) {
					byte[] entryData = (byte[]) questionEntries.elementAt(i);
					QuestionBuilder questionBuilder = Question.newBuilder();
					CodedInputStream entryInput = new CodedInputStream(
							entryData, descriptor);
					boolean more = true;
					while (more) {
						int entryTag = entryInput.readTag();
						more = Question.parseField(entryInput,
								questionBuilder, entryTag);

					}

					builder.setOlpCurrentQuestion(questionBuilder.build());

				}

				break;

			case 7:
				builder.setMaxTo(input.readInt());

				break;

			case 8:
				builder.setChickenKoin(input.readInt());

				break;

			default:
				parsed = false;

			}
			if (!parsed)
				input.skipField();
			tag = input.readTag();

		}
		// Fields that never appeared keep their flags false, so the built message leaves them out
		// of its output.
		return new PlayerStatus(builder);

	}

}
