package app.ui;

import java.util.Vector;

/**
 * The item catalogue the splash screen fills from event 211: wearable items (ItemInfo) and shop
 * articles (ShopItem).
 */
public final class FrameFactory {
	private static FrameFactory instance;
	private Vector items = new Vector();
	private Vector shopItems = new Vector();

	public static FrameFactory getInstance() {
		if (instance == null) {
			instance = new FrameFactory();
		}
		return instance;
	}

	/**
	 * An avatar of this gender code (as Avatar(String, int) takes it) wearing these items
	 * (Integer ids), as a player's look (Anchor) describes it.
	 */
	public static Avatar create(int gender, Vector items) {
		Avatar avatar = new Avatar("", gender);
		avatar.items = items;
		for (int i = 0; i < items.size(); i++) {
			avatar.applyItem(Integer.parseInt(items.elementAt(i).toString()));
		}
		return avatar;
	}

	public final void setItems(Vector items) {
		this.items = items;
	}

	/** The wearable items (ItemInfo). */
	public final Vector getItems() {
		return items;
	}

	public final void setShopItems(Vector shopItems) {
		this.shopItems = shopItems;
	}

	public final Vector getShopItems() {
		return shopItems;
	}

	/** The item with this id, or null when the catalogue has none. */
	public final ItemInfo getItem(int id) {
		for (int i = 0; i < items.size(); i++) {
			ItemInfo item = (ItemInfo) items.elementAt(i);
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}
}
