package app.ui;

/**
 * One Ba cây seat (event 5, as BacayPlayerData[]), shown as an OptionMenu.
 */
public final class BacayPlayerData {
	public String title;
	public Anchor anchor;
	public int number;
	public int value;
	/**
	 * Passed to OptionMenu.setStyle when the seat is built.
	 */
	public int style;
	public boolean checked;
	public boolean marked;
}
