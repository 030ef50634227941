package app.ui;

/**
 * Handed to every input stream a message opens; it carries nothing, unknown fields are skipped
 * by the messages themselves.
 */
public final class MessageDescriptor {
}
