/*
 * Describes a service with a required number and code and an optional tag string, encoded as
 * fields 1, 2 and 3. A caller fills a ServiceInfoBuilder tag by tag through parseField. The
 * constructor then checks that the number and code were set. The hasTag flag copied from the
 * builder decides whether the tag is printed, counted and written, so size and output stay in
 * step. This class keeps no descriptor field.
 */
package app.ui;

import java.io.UnsupportedEncodingException;

public final class ServiceInfo extends AbstractMessage {
	public static void cinitclone() {
		DescriptorProvider.newInstance();
	}

	private final int serviceNumber;
	private final String serviceCode;
	private final String tag;
	private final boolean hasTag;

	static {
		Static.regClass(40);
		cinitclone();
	}

	public static ServiceInfoBuilder newBuilder() {
		return new ServiceInfoBuilder();
	}

	/**
	 * Only serviceNumber and serviceCode are required. tag and its flag are copied whether or not
	 * the tag was set.
	 */
	ServiceInfo(final ServiceInfoBuilder serviceInfoBuilder) {
		if (ServiceInfoBuilder.hasServiceNumber(serviceInfoBuilder)
				&& ServiceInfoBuilder.hasServiceCode(serviceInfoBuilder)) {
			this.serviceNumber = ServiceInfoBuilder.getServiceNumber(serviceInfoBuilder);
			this.serviceCode = ServiceInfoBuilder.getServiceCode(serviceInfoBuilder);
			this.tag = ServiceInfoBuilder.getTag(serviceInfoBuilder);
			this.hasTag = ServiceInfoBuilder.hasTag(serviceInfoBuilder);
			return;
		}
		// The message reports both required flags, for example " serviceNumber:true
		// serviceCode:false".
		throw new InvalidProtocolBufferException(
				new StringBuffer(
						"Not all required fields were included (false = not included in message), ")
						.append(" serviceNumber:")
						.append(ServiceInfoBuilder.hasServiceNumber(serviceInfoBuilder))
						.append(" serviceCode:")
						.append(ServiceInfoBuilder.hasServiceCode(serviceInfoBuilder))
						.toString());
	}

	public final int getServiceNumber() {
		return this.serviceNumber;
	}

	public final String getServiceCode() {
		return this.serviceCode;
	}

	public final String getTag() {
		return this.tag;
	}

	public final String toString() {
		String s = "";
		s = new StringBuffer(String.valueOf(s)).append(this.getClass().getName())
				.append("(").toString();
		s = new StringBuffer(String.valueOf(s)).append("serviceNumber = ")
				.append(this.serviceNumber).append("   ").toString();
		s = new StringBuffer(String.valueOf(s)).append("serviceCode = ")
				.append(this.serviceCode).append("   ").toString();
		// The tag is printed only when it was set, matching writeTo.
		if (this.hasTag) {
			s = new StringBuffer(String.valueOf(s)).append("tag = ")
					.append(this.tag).append("   ").toString();
		}
		s = new StringBuffer(String.valueOf(s)).append(")").toString();
		return s;
	}

	@Override
	public final int getSerializedSize() {
		int size = 0;
		// Fields 1 and 2 are always counted, and field 3 only under hasTag, matching writeTo term
		// for term.
		size += FieldSizeCalculator.sizeInt32(1, this.serviceNumber);
		size += StringSizer.computeStringSize(2, this.serviceCode);
		if (this.hasTag) {
			size += StringSizer.computeStringSize(3, this.tag);
		}
		return size;
	}

	@Override
	public final void writeTo(final CodedOutputStream codedOutputStream)
			throws UnsupportedEncodingException {
		codedOutputStream.writeInt(1, this.serviceNumber);
		codedOutputStream.writeString(2, this.serviceCode);
		if (this.hasTag) {
			codedOutputStream.writeString(3, this.tag);
		}
	}

	/**
	 * Returns false for tags other than 1 to 3, including zero, so the caller can skip the field
	 * or stop reading. A repeated field overwrites the earlier value.
	 */
	static boolean parseField(final CodedInputStream codedInputStream,
			final ServiceInfoBuilder serviceInfoBuilder, final int tag) {
		boolean handled = true;
		switch (tag) {
		default: {
			handled = false;
			break;
		}
		case 1: {
			serviceInfoBuilder.setServiceNumber(codedInputStream.readInt());
			break;
		}
		case 2: {
			serviceInfoBuilder.setServiceCode(codedInputStream.readString());
			break;
		}
		case 3: {
			serviceInfoBuilder.setTag(codedInputStream.readString());
			break;
		}
		}
		return handled;
	}

	public static void clears() {
	}
}
