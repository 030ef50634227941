/*
 * Pairs a required recipient name with a list of integer card ids, and sizes or writes them as
 * field 1 and repeated field 2. SendCardMessage parses each embedded entry by calling parseField
 * tag by tag on a CardRecipientBuilder, then constructs CardRecipient directly. The constructor
 * throws if toUser was never read. Unlike the other messages here, this class keeps no descriptor
 * field.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class CardRecipient extends AbstractMessage {
	public static void cinitclone() {
		DescriptorProvider.newInstance();
	}
	private final String toUser;
	private final Vector cardIds;

	static {
		Static.regClass(51);
		cinitclone();
	}

	public static CardRecipientBuilder newBuilder() {
		return new CardRecipientBuilder();
	}

	/**
	 * Only toUser is required, and cardIds may be empty. cardIds is the builder's own Vector, so
	 * later addCardId calls on that builder show up here.
	 */
	CardRecipient(final CardRecipientBuilder builder) {
		if (CardRecipientBuilder.hasToUser(builder)) {
			this.toUser = CardRecipientBuilder.getToUser(builder);
			this.cardIds = CardRecipientBuilder.getCardIds(builder);
			return;
		}
		throw new InvalidProtocolBufferException(
				new StringBuffer(
						"Not all required fields were included (false = not included in message), ")
						.append(" toUser:")
						.append(CardRecipientBuilder.hasToUser(builder))
						.toString());
	}

	public final String getToUser() {
		return this.toUser;
	}

	public final Vector getCardIds() {
		return this.cardIds;
	}

	@Override
	public final String toString() {
		String s = "";
		s = new StringBuffer(String.valueOf(s)).append(this.getClass().getName())
				.append("(").toString();
		s = new StringBuffer(String.valueOf(s)).append("toUser = ")
				.append(this.toUser).append("   ").toString();
		// Prints the list under the label lstCardId, using Vector's own toString for the ids.
		s = new StringBuffer(String.valueOf(s)).append("lstCardId = ")
				.append(this.cardIds).append("   ").toString();
		s = new StringBuffer(String.valueOf(s)).append(")").toString();
		return s;
	}

	@Override
	public final int getSerializedSize() {
		int size = 0;
		size += StringSizer.computeStringSize(1, this.toUser);
		// The arguments must match writeRepeated in writeTo so the counted and written bytes agree.
		size += FieldSizeCalculator.sizeRepeated(2, 2, this.cardIds);
		return size;
	}

	@Override
	public final void writeTo(final CodedOutputStream codedOutputStream)
			throws UnsupportedEncodingException {
		codedOutputStream.writeString(1, this.toUser);
		codedOutputStream.writeRepeated(2, 2, this.cardIds);
	}

	/**
	 * Returns false for any tag other than 1 and 2, including zero, and that ends the caller's
	 * read loop. Each tag-2 read appends one id, so ids keep their wire order.
	 */
	static boolean parseField(final CodedInputStream codedInputStream,
			final CardRecipientBuilder cardRecipientBuilder, final int tag) {
		boolean handled = true;
		switch (tag) {
		default: {
			handled = false;
			break;
		}
		case 1: {
			cardRecipientBuilder.setToUser(codedInputStream.readString());
			break;
		}
		case 2: {
			cardRecipientBuilder.addCardId(codedInputStream.readInt());
			break;
		}
		}
		return handled;
	}

	public static void clears() {
	}
}
