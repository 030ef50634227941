package app.ui;

/**
 * An SMS service from the login reply: content is the text the message starts with, address the
 * number it is sent to, extra the service's tag ("" when none).
 */
public final class SmsCommand {
	public String content;
	public String address;
	public String extra;

	/**
	 * No defaults are applied here. extra is "" only when the caller passes "", never in place of
	 * null.
	 */
	public SmsCommand(String content, String address, String extra) {
		this.content = content;
		this.address = address;
		this.extra = extra;
	}
}
