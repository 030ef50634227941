/*
 * Keeps a static two-entry int table that cinitclone fills, last reads from its end, and clears
 * sets to null.
 */
package app.ui;

public final class DelayTable {
    public static int[] values;

    static {
        Static.regClass(102);
        cinitclone();
    }

    public static void cinitclone() {
        values = new int[] { 0, 1385 };
    }

    public static int last() {
        return values[values.length - 1];
    }

    public static void clears() {
        values = null;
    }
}
