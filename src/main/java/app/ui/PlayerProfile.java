/*
 * Carries the player part of the login reply and converts it to and from the tagged format. Sizing
 * and writing both emit userId, gender and then itemList as a length-prefixed nested message, so
 * itemList must be set before either is called. parseFrom starts from an empty list and replaces
 * it when field 3 arrives; unknown fields are skipped.
 */
package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * The player part of the login reply (event 3): userId (1), gender (2; 0 = not chosen yet,
 * 1 male, 2 female), itemList (3, the ids of the items worn).
 */
public final class PlayerProfile extends AbstractMessage {
	private int userId;
	private int gender;
	private ListMessage itemList;

	/**
	 * itemList is kept as given; only parseFrom supplies an empty list on its own.
	 */
	public PlayerProfile(int userId, int gender, ListMessage itemList) {
		this.userId = userId;
		this.gender = gender;
		this.itemList = itemList;
	}

	public final int getUserId() {
		return userId;
	}

	public final int getGender() {
		return gender;
	}

	/** Never null: a reply without field 3 gives an empty list. */
	public final ListMessage getItemList() {
		return itemList;
	}

	public final int getSerializedSize() {
		return FieldSizeCalculator.sizeInt32(1, userId)
				+ FieldSizeCalculator.sizeInt32(2, gender)
				+ FieldSizeCalculator.computeMessageSize(3, itemList.getSerializedSize());
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		output.writeInt(1, userId);
		output.writeInt(2, gender);
		// The header holds itemList's size, which must equal what itemList.writeTo then writes.
		output.writeMessageHeader(3, itemList.getSerializedSize());
		itemList.writeTo(output);
	}

	public static PlayerProfile parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, null);
		PlayerProfile profile = new PlayerProfile(0, 0, ListMessage.newBuilder().build());
		int tag = input.readTag();
		while (tag > 0) {
			switch (tag) {
			case 1:
				profile.userId = input.readInt();
				break;
			case 2:
				profile.gender = input.readInt();
				break;
			case 3:
				// A second field 3 replaces the earlier list rather than adding to it.
				profile.itemList = ListMessage.parseFrom((byte[]) input.readRepeatedBytes(3).elementAt(0));
				break;
			default:
				input.skipField();
			}
			tag = input.readTag();
		}
		return profile;
	}
}
