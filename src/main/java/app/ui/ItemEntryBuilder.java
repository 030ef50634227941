/*
 * Collects an ItemEntry's item id, category and count through chained setters; build hands the
 * builder to ItemEntry's constructor, which copies the three values.
 */
package app.ui;

public final class ItemEntryBuilder {
	int itemId;
	int category;
	int count;

	ItemEntryBuilder() {
	}

	public final ItemEntryBuilder setItemId(int itemId) {
		this.itemId = itemId;
		return this;
	}

	public final ItemEntryBuilder setCategory(int category) {
		this.category = category;
		return this;
	}

	public final ItemEntryBuilder setCount(int count) {
		this.count = count;
		return this;
	}

	public final ItemEntry build() {
		return new ItemEntry(this);
	}
}
