/*
 * Collects up to three optional ServiceInfo values, each paired with a flag that its setter
 * raises, so a reader can tell a value that was never set from one set to a default. The
 * package-level static accessors let code in the package read each value and its flag.
 */
package app.ui;

/**
 * Has no build(); the ServiceInfo constructor reads the fields directly.
 */
public final class ServiceInfoBuilder {
	private int serviceNumber;
	/**
	 * This is raised only by setServiceNumber, so an explicit 0 counts as present even though it
	 * equals the default.
	 */
	private boolean hasServiceNumber;
	private String serviceCode;
	private boolean hasServiceCode;
	private String tag;
	private boolean hasTag;

	ServiceInfoBuilder() {
	}

	public final ServiceInfoBuilder setServiceNumber(final int serviceNumber) {
		this.serviceNumber = serviceNumber;
		this.hasServiceNumber = true;
		return this;
	}

	public final ServiceInfoBuilder setServiceCode(final String serviceCode) {
		// Passing null still marks the code as set, because the flag records the call and not the
		// value.
		this.serviceCode = serviceCode;
		this.hasServiceCode = true;
		return this;
	}

	public final ServiceInfoBuilder setTag(final String tag) {
		this.tag = tag;
		this.hasTag = true;
		return this;
	}

	static boolean hasServiceNumber(final ServiceInfoBuilder b) {
		return b.hasServiceNumber;
	}

	static boolean hasServiceCode(final ServiceInfoBuilder b) {
		return b.hasServiceCode;
	}

	static boolean hasTag(final ServiceInfoBuilder b) {
		return b.hasTag;
	}

	static int getServiceNumber(final ServiceInfoBuilder b) {
		return b.serviceNumber;
	}

	static String getServiceCode(final ServiceInfoBuilder b) {
		return b.serviceCode;
	}

	static String getTag(final ServiceInfoBuilder b) {
		return b.tag;
	}
}
