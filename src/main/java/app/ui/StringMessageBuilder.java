package app.ui;

/**
 * A null value still counts as set, because only the valueSet flag decides presence.
 */
public final class StringMessageBuilder {
	private String value;
	private boolean valueSet;

	/**
	 * Create a StringMessageBuilder.
	 */
	StringMessageBuilder() {
		valueSet = false;
	}

	/**
	 * Set value.
	 */
	public final StringMessageBuilder setValue(final String value) {
		this.value = value;
		this.valueSet = true;
		return this;
	}

	/**
	 * Build the message.
	 */
	public final StringMessage build() {
		return new StringMessage(this);
	}

	/**
	 * Get a flag indicating if value is set.
	 */
	static boolean hasValue(final StringMessageBuilder instance) {
		return instance.valueSet;
	}

	/**
	 * Return the value for value.
	 */
	static String getValue(final StringMessageBuilder instance) {
		return instance.value;
	}
}
