package app.ui;

/**
 * A pair of strings: who said it and what (a chat line), or a label and its value (MenuItem).
 */
public final class ChatMessage {
    public String sender;
    public String text;

    /**
     * Neither string is checked; null passes through as given.
     */
    public ChatMessage(String sender, String text) {
        this.sender = sender;
        this.text = text;
    }
}
