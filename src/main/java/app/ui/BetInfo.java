package app.ui;

/**
 * The bet state sent with a Triệu phú table (event 5, data[4]): the table's stake.
 */
public final class BetInfo {
	/**
	 * Starts at 0, Java's default, until a table's bet is read in.
	 */
	public int amount;
}
