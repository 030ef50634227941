package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Message with two repeated fields: avatars under field number 1 and items under field number 2.
 */
public final class AvatarItemList extends AbstractMessage {
	public static void cinitclone() {
		descriptor = DescriptorProvider.newInstance();

	}

	static {
		Static.regClass(31);
		cinitclone();

	}

	private static MessageDescriptor descriptor;

	/**
	 * After this runs, parseFrom hands a null descriptor to every stream it opens, so call
	 * cinitclone again before parsing.
	 */
	public static void clears() {
		descriptor = null;

	}

	private final Vector avatars;

	private final Vector items;

	/**
	 * Keeps the builder's own vectors rather than copies, so later additions to the builder also
	 * change this message.
	 */
	AvatarItemList(AvatarItemListBuilder b) {
		avatars = b.getAvatars(b);
		items = b.getItems(b);

	}

	public final Vector getAvatars() {
		return this.avatars;

	}

	public final Vector getItems() {
		return this.items;

	}

	/**
	 * Produces app.ui.AvatarItemList(lstAvatar = [..]   lstItem = [..]   ), with three spaces
	 * after each field.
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

	/**
	 * Must equal the bytes writeTo emits, with the same 8 in both places.
	 */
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
		// A tag of zero or below ends the loop; unknown field numbers are skipped.
		int tag = input.readTag();

		AvatarItemListBuilder builder = new AvatarItemListBuilder();

		while (tag > 0) {
			boolean parsed = true;
			switch (tag) {
			case 1:
				Vector tmp1 = input.readRepeatedBytes(1);
				for (int x = 0; x < tmp1.size(); x++) {
					byte[] data_tmp1 = (byte[]) tmp1.elementAt(x);
					// Avatar entries use the OptionsBuilder from AvatarEntry.newBuilder and are
					// constructed directly from it, not through build().
					OptionsBuilder builder_tmp1 = AvatarEntry
							.newBuilder();
					CodedInputStream input_tmp1 = new CodedInputStream(
							data_tmp1, descriptor);
					boolean loop_tmp1 = true;
					while (loop_tmp1) {
						int tag_tmp1 = input_tmp1.readTag();
						loop_tmp1 = AvatarEntry.parseField(input_tmp1,
								builder_tmp1, tag_tmp1);

					}

					builder.addAvatar(new AvatarEntry(
							builder_tmp1));

				}

				break;

			case 2:
				Vector tmp2 = input.readRepeatedBytes(2);
				for (int x = 0; x < tmp2.size(); x++) {
					byte[] data_tmp2 = (byte[]) tmp2.elementAt(x);
					ItemEntryBuilder builder_tmp2 = ItemEntry.newBuilder();
					CodedInputStream input_tmp2 = new CodedInputStream(
							data_tmp2, descriptor);
					boolean loop_tmp2 = true;
					while (loop_tmp2) {
						int tag_tmp2 = input_tmp2.readTag();
						loop_tmp2 = ItemEntry.parseField(input_tmp2,
								builder_tmp2, tag_tmp2);

					}

					builder.addItem(builder_tmp2.build());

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
