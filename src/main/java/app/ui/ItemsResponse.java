/*
 * Carries the catalogue reply as two lists, ItemRecord entries under field 1 and ShopRecord
 * entries under field 2, and writes or reads them; parseFrom builds each entry through that record
 * type's own parseFrom.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * The item catalogue reply (event 211): items (1, repeated ItemRecord) and shopItems (2,
 * repeated ShopRecord).
 */
public final class ItemsResponse extends AbstractMessage {
	private final Vector items;
	private final Vector shopItems;

	public ItemsResponse(Vector items, Vector shopItems) {
		this.items = items;
		this.shopItems = shopItems;
	}

	public final Vector getItems() {
		return items;
	}

	public final Vector getShopItems() {
		return shopItems;
	}

	public final int getSerializedSize() {
		return FieldSizeCalculator.sizeRepeated(1, 8, items)
				+ FieldSizeCalculator.sizeRepeated(2, 8, shopItems);
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		output.writeRepeated(1, 8, items);
		output.writeRepeated(2, 8, shopItems);
	}

	public static ItemsResponse parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, null);
		// Starts with two empty vectors, so a reply lacking either field still yields an empty
		// list rather than null.
		ItemsResponse response = new ItemsResponse(new Vector(), new Vector());
		int tag = input.readTag();
		while (tag > 0) {
			switch (tag) {
			case 1:
				// Each occurrence of field 1 adds one ItemRecord, decoded from the first element
				// that readRepeatedBytes(1) returns; field 2 does the same for ShopRecord.
				response.items.addElement(ItemRecord.parseFrom((byte[]) input.readRepeatedBytes(1).elementAt(0)));
				break;
			case 2:
				response.shopItems.addElement(ShopRecord.parseFrom((byte[]) input.readRepeatedBytes(2).elementAt(0)));
				break;
			default:
				input.skipField();
			}
			tag = input.readTag();
		}
		return response;
	}
}
