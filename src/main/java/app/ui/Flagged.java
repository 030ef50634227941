/*
 * Holds a one-way flag that refresh sets and that nothing here clears.
 */
package app.ui;

public abstract class Flagged {
	private boolean flag = false;
	
	public void update(int delta){}

	public final void refresh() {
		flag = true;
	}
	
	public final boolean isSet() {
		return flag;
	}
}
