/*
 * Immutable pairing of an integer code with a caption, used as a soft-key or centre-key command.
 */
package app.ui;

public final class Command2 {
    private int code;
    private String caption;

    public Command2(int code, String caption) {
        this.code = code;
        this.caption = caption;
    }

    public final int getCode() {
        return code;
    }

    public final String getCaption() {
        return caption;
    }
}
