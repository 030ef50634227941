package app.ui;

/**
 * One player row of Triệu phú and Caro (event 5, as TrieuPhuData[]), shown as a ListRow2; a
 * later update of the row carries a new subtitleId.
 */
public final class TrieuPhuData {
	/**
	 * The fields are public and unchecked, so a null title or look reaches the row as it is.
	 */
	public String title;
	public Anchor look;
	public int subtitleId;
	public int columnWidth;
	public boolean leftMark;
	public boolean highlighted;
	public boolean rightMark;
	public int badge;
	public int count;
}
