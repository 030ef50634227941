/*
 * Accumulates a recipient name and card ids for the CardRecipient constructor. The id Vector
 * starts empty and grows one Integer at a time, and only the toUser flag is checked when building.
 */
package app.ui;

import java.util.Vector;

public final class CardRecipientBuilder {
	private String toUser;
	private boolean hasToUser;
	private Vector cardIds;
	private boolean hasCardIds;

	CardRecipientBuilder() {
		this.hasToUser = false;
		this.cardIds = new Vector();
		this.hasCardIds = false;
	}

	public final CardRecipientBuilder setToUser(final String toUser) {
		this.toUser = toUser;
		this.hasToUser = true;
		return this;
	}

	/**
	 * Each id is boxed into an Integer because Vector holds objects. Duplicates are kept.
	 */
	public final CardRecipientBuilder addCardId(final int cardId) {
		if (!this.hasCardIds) {
			this.hasCardIds = true;
		}
		this.cardIds.addElement(new Integer(cardId));
		return this;
	}

	static boolean hasToUser(final CardRecipientBuilder cardRecipientBuilder) {
		return cardRecipientBuilder.hasToUser;
	}

	static String getToUser(final CardRecipientBuilder cardRecipientBuilder) {
		return cardRecipientBuilder.toUser;
	}

	static Vector getCardIds(final CardRecipientBuilder cardRecipientBuilder) {
		return cardRecipientBuilder.cardIds;
	}
}
