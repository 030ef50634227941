package app.ui;

/**
 * The message the login reply asks to show after login (LoginResponse noticeType, noticeText,
 * noticeUrl): type 0 shows text as an error, type 1 offers to open data (a url).
 */
public final class NoticeAction {
	public int type;
	public String text;
	/**
	 * Typed Object, so a reader casts it; for type 1 it holds the url.
	 */
	public Object data;

	public NoticeAction(int type, String text, Object data) {
		this.type = type;
		this.text = text;
		this.data = data;
	}
}
