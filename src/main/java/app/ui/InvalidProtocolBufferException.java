package app.ui;

/**
 * Raised when input is cut short or malformed, or when a message lacks a required field.
 * Unchecked, since the message constructors declare nothing.
 */
public class InvalidProtocolBufferException extends RuntimeException {
	public InvalidProtocolBufferException(String message) {
		super(message);
	}
}
