package app;

/**
 * Splits a string into tokens at any of the delimiter characters, like
 * java.util.StringTokenizer; empty tokens are skipped.
 */
public final class Tokenizer {
    private final String text;
    private final String delimiters;
    private int pos = 0;

    public Tokenizer(String text, String delimiters) {
        this.text = text;
        this.delimiters = delimiters;
    }

    private void skipDelimiters() {
        while (pos < text.length() && delimiters.indexOf(text.charAt(pos)) != -1) {
            pos++;
        }
    }

    public boolean hasMoreTokens() {
        // Skips delimiters first, so text that ends in delimiters reports no more tokens.
        skipDelimiters();
        return pos < text.length();
    }

    public String nextToken() {
        skipDelimiters();
        int start = pos;
        while (pos < text.length() && delimiters.indexOf(text.charAt(pos)) == -1) {
            pos++;
        }
        // After the last token this answers an empty string instead of throwing.
        return text.substring(start, pos);
    }
}
