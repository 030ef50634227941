/*
 * Holds the three character-set codes that charSet is compared against; clears() zeroes them and
 * cinitclone() restores 1, 2 and 3.
 */
package app.ui;

public final class InputMode {
	public static int MODE_NUMERIC = 1;
	public static int MODE_UPPER = 2;
	public static int MODE_LOWER = 3;
	static {
		Static.regClass(1);
		cinitclone();
	}
	public InputMode() {
		super();
	}

	public static void cinitclone() {
		MODE_NUMERIC = 1;
		MODE_UPPER = 2;
		MODE_LOWER = 3;
	}

	public static void clears() {
		MODE_NUMERIC = 0;
		MODE_UPPER = 0;
		MODE_LOWER = 0;
	}
}
