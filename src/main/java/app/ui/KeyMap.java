package app.ui;

/**
 * Characters of the phone keypad: the key typed directly, or the letters a key cycles through in
 * multi-tap input.
 */
public final class KeyMap {

    private static final String[] LETTERS = {
        " 0", ".,?!@-_1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"
    };

    private KeyMap() {
    }

    /** The character a key types in direct input. */
    public static char charFor(int key) {
        return (char) key;
    }

    /**
     * The characters key '0'..'9' cycles through in the given InputMode char set; null for any
     * other key. The last flag is unused.
     */
    public static char[] charsFor(int key, int charSet, boolean unused) {
        if (key < '0' || key > '9') {
            return null;
        }
        if (charSet == InputMode.MODE_NUMERIC) {
            return new char[] {(char) key};
        }
        String chars = LETTERS[key - '0'];
        if (charSet == InputMode.MODE_UPPER) {
            chars = chars.toUpperCase();
        }
        return chars.toCharArray();
    }
}
