package app.ui;

/**
 * The valueSet flag separates "never set" from an explicit zero; the message constructor reads
 * only through the static accessors below.
 */
public final class SingleIntMessageBuilder {
	private int value;
	private boolean valueSet;

	/**
	 * Create a SingleIntMessageBuilder.
	 */
	SingleIntMessageBuilder() {
		valueSet = false;
	}

	/**
	 * Set value.
	 */
	public final SingleIntMessageBuilder setValue(final int value) {
		this.value = value;
		this.valueSet = true;
		return this;
	}

	/**
	 * Build the message.
	 */
	public final SingleIntMessage build() {
		// Each call builds a new message from the current state, so the builder can be changed and
		// built again.
		return new SingleIntMessage(this);
	}

	/**
	 * Get a flag indicating if value is set.
	 */
	static boolean hasValue(final SingleIntMessageBuilder instance) {
		return instance.valueSet;
	}

	/**
	 * Return the value for value.
	 */
	static int getValue(final SingleIntMessageBuilder instance) {
		return instance.value;
	}
}
