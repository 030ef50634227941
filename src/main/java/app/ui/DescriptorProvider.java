/*
 * Hands out a new MessageDescriptor on each call of newInstance.
 */
package app.ui;

public final class DescriptorProvider {
	public static MessageDescriptor newInstance() {
		return new MessageDescriptor();
	}
}
