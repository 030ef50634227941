/*
 * Holds two ordered lists, user entries as field 1 and item entries as field 2, and converts them
 * to and from bytes. parseFrom decodes each blob of either field on its own stream until the
 * entry's parseField returns false. It adds the result to a UserItemListBuilder and then builds
 * the message from that builder's Vectors. The static descriptor is created when the class loads
 * and passed to every stream parseFrom opens.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class UserItemList extends AbstractMessage {
	/**
	 * Creates the descriptor passed to parseFrom's streams. It runs from the static block and
	 * again whenever it is called after clears.
	 */
	public static void cinitclone() {
		descriptor = DescriptorProvider.newInstance();

	}

	static {
		Static.regClass(78);
		cinitclone();

	}

	private static MessageDescriptor descriptor;

	/**
	 * Nulls the descriptor, so parseFrom passes null along until cinitclone runs again.
	 */
	public static void clears() {
		descriptor = null;

	}

	private final Vector users;

	private final Vector items;

	/**
	 * Shares the builder's two Vector objects, so later adds on that builder also change these
	 * lists.
	 */
	UserItemList(UserItemListBuilder b) {
		users = UserItemListBuilder.getUsers(b);
		items = UserItemListBuilder.getItems(b);

	}

	public final Vector getUsers() {
		return this.users;

	}

	public final Vector getItems() {
		return this.items;

	}

	/**
	 * With user u and items i and j, this gives app.ui.UserItemList(lstUser = [u]   lstItem = [i,
	 * j]   ).
	 */
	public final String toString() {
		String result = "";
		result = new StringBuffer(String.valueOf(result)).append(getClass()
				.getName()).append("(").toString();

		result = new StringBuffer(String.valueOf(result)).append("lstUser = ")
				.append(this.users).append("   ").toString();

		result = new StringBuffer(String.valueOf(result)).append("lstItem = ")
				.append(this.items).append("   ").toString();

		result = new StringBuffer(String.valueOf(result)).append(")")
				.toString();
		return result;

	}

	public final int getSerializedSize() {
		int size = 0;
		size += FieldSizeCalculator.sizeRepeated(1, 8, this.users);

		size += FieldSizeCalculator.sizeRepeated(2, 8, this.items);

		return size;

	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		output.writeRepeated(1, 8, this.users);

		output.writeRepeated(2, 8, this.items);

	}

	public static UserItemList parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, descriptor);
		int tag = input.readTag();

		UserItemListBuilder builder = new UserItemListBuilder();

		// Stops when readTag returns zero or less. A tag other than 1 or 2 is passed to skipField
		// before the next tag is read.
		while (tag > 0) {
			boolean parsed = true;
			switch (tag) {
			case 1:
				Vector userEntries = input.readRepeatedBytes(1);
				for (int i = 0; i < userEntries.size(); i++) {
					byte[] entryData = (byte[]) userEntries.elementAt(i);
					UserEntryBuilder userBuilder = UserEntry.newBuilder();
					CodedInputStream entryInput = new CodedInputStream(
							entryData, descriptor);
					boolean more = true;
					// Reads this user's tags until UserEntry.parseField returns false, then adds
					// the entry built from them.
					while (more) {
						int entryTag = entryInput.readTag();
						more = UserEntry.parseField(entryInput,
								userBuilder, entryTag);

					}

					builder.addUser(userBuilder.build());

				}

				break;

			case 2:
				Vector itemEntries = input.readRepeatedBytes(2);
				for (int i = 0; i < itemEntries.size(); i++) {
					byte[] entryData = (byte[]) itemEntries.elementAt(i);
					ItemEntryBuilder itemBuilder = ItemEntry.newBuilder();
					CodedInputStream entryInput = new CodedInputStream(
							entryData, descriptor);
					boolean more = true;
					// Same pattern for items: tags are read until ItemEntry.parseField returns
					// false, and entries keep their arrival order.
					while (more) {
						int entryTag = entryInput.readTag();
						more = ItemEntry.parseField(entryInput,
								itemBuilder, entryTag);

					}

					builder.addItem(itemBuilder.build());

				}

				break;

			default:
				parsed = false;

			}
			if (!parsed)
				input.skipField();
			tag = input.readTag();

		}
		return new UserItemList(builder);

	}

}
