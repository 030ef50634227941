/*
 * Gathers the recipient list and the two strings for SendCardMessage, with each setter recording a
 * value and its flag. The constructor checks only the username and turn flags. It takes the list
 * Vector by reference, so the built message shares the builder's list.
 */
package app.ui;

import java.util.Vector;

public final class SendCardMessageBuilder {
    private Vector lstSendCard;
    private boolean      hasLstSendCard;
    private String username;
    private boolean      hasUsername;
    private String turn;
    private boolean      hasTurn;

    SendCardMessageBuilder() {
        // Created empty up front, so a message with no field-1 entries still has a non-null list
        // to size and write.
        this.lstSendCard = new Vector();
        this.hasLstSendCard = false;
        this.hasUsername = false;
        this.hasTurn = false;
    }

    /**
     * Appends in arrival order, and repeated calls keep every entry.
     */
    public final SendCardMessageBuilder addLstSendCard(final CardRecipient cardRecipient) {
        if (!this.hasLstSendCard) {
            this.hasLstSendCard = true;
        }
        this.lstSendCard.addElement(cardRecipient);
        return this;
    }

    /**
     * A second call overwrites the first value, and the flag stays true.
     */
    public final SendCardMessageBuilder setUsername(final String username) {
        this.username = username;
        this.hasUsername = true;
        return this;
    }

    public final SendCardMessageBuilder setTurn(final String turn) {
        this.turn = turn;
        this.hasTurn = true;
        return this;
    }

    static boolean hasUsername(final SendCardMessageBuilder sendCardMessageBuilder) {
        return sendCardMessageBuilder.hasUsername;
    }

    static boolean hasTurn(final SendCardMessageBuilder sendCardMessageBuilder) {
        return sendCardMessageBuilder.hasTurn;
    }

    static Vector getLstSendCard(final SendCardMessageBuilder sendCardMessageBuilder) {
        return sendCardMessageBuilder.lstSendCard;
    }

    static String getUsername(final SendCardMessageBuilder sendCardMessageBuilder) {
        return sendCardMessageBuilder.username;
    }

    static String getTurn(final SendCardMessageBuilder sendCardMessageBuilder) {
        return sendCardMessageBuilder.turn;
    }
}
