package app.ui;

import java.util.Vector;

public final class ListMessageBuilder {
	private Vector intValues;
	private boolean intValuesSet;
	private Vector stringValues;
	private boolean stringValuesSet;

	/**
	 * Create a ListMessageBuilder.
	 */
	ListMessageBuilder() {
		// Both lists start empty and not null, so a message built with no calls still has Vectors
		// to size and write.
		intValues = new Vector();
		intValuesSet = false;

		stringValues = new Vector();
		stringValuesSet = false;
	}

	/**
	 * Set intValue.
	 */
	public final ListMessageBuilder setIntValues(final Vector intValues) {
		// The set flags are recorded but never read; the message takes the lists
		// whatever their state.
		if (!this.intValuesSet) {
			this.intValuesSet = true;
		}

		// The caller's Vector is kept as given rather than copied, and a later addIntValue appends
		// to that same object.
		this.intValues = intValues;
		return this;
	}

	/**
	 * Add intValue.
	 */
	public final ListMessageBuilder addIntValue(final int intValue) {
		if (!this.intValuesSet) {
			this.intValuesSet = true;
		}

		// Ints are stored boxed as Integer, since a Vector can only hold objects.
		this.intValues.addElement(new Integer(intValue));
		return this;
	}

	/**
	 * Add stringValue.
	 */
	public final ListMessageBuilder addStringValue(final String stringValue) {
		if (!this.stringValuesSet) {
			this.stringValuesSet = true;
		}

		this.stringValues.addElement(stringValue);
		return this;
	}

	/**
	 * Build the message.
	 */
	public final ListMessage build() {
		return new ListMessage(this);
	}

	/**
	 * Return the value for intValue.
	 */
	static Vector getIntValues(final ListMessageBuilder instance) {
		return instance.intValues;
	}

	/**
	 * Return the value for stringValue.
	 */
	static Vector getStringValues(final ListMessageBuilder instance) {
		return instance.stringValues;
	}
}
