package app.ui;

/**
 * A wearable item of the catalogue (event 211, kept by FrameFactory): type is the category
 * ("ao", "toc", "quan", "kinh", "rau"), imageId picks its frames, partId the item it belongs to.
 */
public final class ItemInfo {
	private final int id;
	private final int imageId;
	private final String type;
	private final String name;
	private final int price;
	private final int level;
	private final int partId;

	public ItemInfo(int id, int imageId, String type, String name, int price, int level, int partId) {
		this.id = id;
		this.imageId = imageId;
		this.type = type;
		this.name = name;
		this.price = price;
		this.level = level;
		this.partId = partId;
	}

	public final int getId() {
		return id;
	}

	public final int getImageId() {
		return imageId;
	}

	public final String getType() {
		return type;
	}

	public final String getName() {
		return name;
	}

	public final int getPartId() {
		return partId;
	}
}
