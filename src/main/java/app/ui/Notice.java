package app.ui;

/**
 * The version notice made from the login reply's UpdateInfo: kind 0 none, 1 optional update, 2
 * required update; text to show and url to open.
 */
public final class Notice {
	/**
	 * Only 0, 1 and 2 have a meaning, as the class comment lists.
	 */
	public int kind;
	public String text;
	public String url;
}
