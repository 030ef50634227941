package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * Base of every message: its size on the wire and how it writes itself. The size must count
 * exactly the bytes writeTo emits, because a parent writes it as the nested message's length.
 */
public abstract class AbstractMessage {
	public abstract int getSerializedSize();

	/**
	 * Must emit exactly getSerializedSize() bytes; writing a string may throw on an unsupported
	 * encoding.
	 */
	public abstract void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException;
}
