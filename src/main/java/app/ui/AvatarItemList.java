/*
 * Holds two ordered lists, avatar entries and item entries, and converts them to and from bytes.
 * parseFrom reads tags 1 and 2 as lists of byte blobs, decodes each blob into an entry with its
 * own stream, and collects the entries in an AvatarItemListBuilder. The builder's vectors then
 * become this message's fields. getSerializedSize and writeTo both treat avatars as field 1 and
 * items as field 2.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class AvatarItemList extends AbstractMessage {
	/**
	 * Creates the descriptor that parseFrom passes to every stream it opens. The static block runs
	 * it once when the class loads, and calling it again rebuilds the descriptor after clears.
	 */
	public static void cinitclone() {
		descriptor = DescriptorProvider.newInstance();

	}

	static {
		Static.regClass(31);
		cinitclone();

	}

	private static MessageDescriptor descriptor;

	/**
	 * Drops the shared descriptor, so parseFrom passes null to CodedInputStream until cinitclone
	 * runs again.
	 */
	public static void clears() {
		descriptor = null;

	}

	private final Vector avatars;

	private final Vector items;

	/**
	 * Stores the builder's own Vector objects rather than copies, so entries added to that builder
	 * later also appear here.
	 */
	AvatarItemList(AvatarItemListBuilder b) {
		avatars = AvatarItemListBuilder.getAvatars(b);
		items = AvatarItemListBuilder.getItems(b);

	}

	public final Vector getAvatars() {
		return this.avatars;

	}

	public final Vector getItems() {
		return this.items;

	}

	/**
	 * With one avatar a and no items, the result reads app.ui.AvatarItemList(lstAvatar = [a]
	 * lstItem = []   ), using Vector's bracketed form.
	 */
	public final String toString() {
		String result = "";
		result = new StringBuffer(String.valueOf(result)).append(getClass()
				.getName()).append("(").toString();

		result = new StringBuffer(String.valueOf(result)).append(
				"lstAvatar = ").append(this.avatars).append("   ").toString();

		result = new StringBuffer(String.valueOf(result)).append("lstItem = ")
				.append(this.items).append("   ").toString();

		result = new StringBuffer(String.valueOf(result)).append(")")
				.toString();
		return result;

	}

	public final int getSerializedSize() {
		int size = 0;
		size += FieldSizeCalculator.sizeRepeated(1, 8, this.avatars);

		size += FieldSizeCalculator.sizeRepeated(2, 8, this.items);

		return size;

	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		output.writeRepeated(1, 8, this.avatars);

		output.writeRepeated(2, 8, this.items);

	}

	public static AvatarItemList parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, descriptor);
		int tag = input.readTag();

		AvatarItemListBuilder builder = new AvatarItemListBuilder();

		// The loop ends when readTag returns zero or less. Any other tag outside the cases goes to
		// skipField before the next tag is read.
		while (tag > 0) {
			boolean parsed = true;
			switch (tag) {
			case 1:
				Vector avatarEntries = input.readRepeatedBytes(1);
				for (int i = 0; i < avatarEntries.size(); i++) {
					byte[] entryData = (byte[]) avatarEntries.elementAt(i);
					OptionsBuilder avatarBuilder = AvatarEntry
							.newBuilder();
					CodedInputStream entryInput = new CodedInputStream(
							entryData, descriptor);
					boolean more = true;
					// Keeps reading tags from this entry's bytes until parseField returns false,
					// so the entry is fully filled before it is added.
					while (more) {
						int entryTag = entryInput.readTag();
						more = AvatarEntry.parseField(entryInput,
								avatarBuilder, entryTag);

					}

					builder.addAvatar(new AvatarEntry(
							avatarBuilder));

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
		return new AvatarItemList(builder);

	}

}
