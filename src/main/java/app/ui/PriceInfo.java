package app.ui;

/**
 * A price from the splash login reply: name is the number an SMS goes to, amount the text it
 * starts with, extra (send price only) the reward shown by GiftScreen.
 */
public final class PriceInfo {
	public String name;
	public String amount;
	/**
	 * Stays null when the two-argument constructor is used.
	 */
	public Object extra;

	public PriceInfo(String name, String amount) {
		this.name = name;
		this.amount = amount;
	}

	public PriceInfo(String name, String amount, Object extra) {
		this.name = name;
		this.amount = amount;
		this.extra = extra;
	}
}
