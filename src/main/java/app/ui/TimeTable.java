/*
 * Keeps a static six-entry ascending int table that cinitclone fills, last reads from its end, and
 * clears sets to null.
 */
package app.ui;

public final class TimeTable {
    public static int[] values;

    static {
        Static.regClass(101);
        cinitclone();
    }

    public static void cinitclone() {
        values = new int[] { 0, 1268, 1904, 2389, 2743, 3202 };
    }

    public static int last() {
        return values[values.length - 1];
    }

    public static void clears() {
        values = null;
    }
}
