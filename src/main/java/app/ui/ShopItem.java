/*
 * Holds one shop article's values, fixed at construction. Only id, name, price and count have
 * getters, so type and level are stored but cannot be read from outside.
 */
package app.ui;

/**
 * A shop article of the catalogue (event 211) or of the inventory (event 263).
 */
public final class ShopItem {
	private final int id;
	private final int type;
	private final int price;
	private final int level;
	private final int count;
	private final String name;

	public ShopItem(int id, int type, int price, int level, int count, String name) {
		this.id = id;
		this.type = type;
		this.price = price;
		this.level = level;
		this.count = count;
		this.name = name;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final int getPrice() {
		return price;
	}

	public final int getCount() {
		return count;
	}
}
