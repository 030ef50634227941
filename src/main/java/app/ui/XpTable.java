/*
 * Keeps a static six-entry ascending int table that cinitclone fills, last reads from its end, and
 * clears sets to null.
 */
package app.ui;

public final class XpTable {
    public static int[] values;

    static {
        Static.regClass(64);
        cinitclone();
    }

    public static void cinitclone() {
        values = new int[] { 0, 3173, 8877, 10386, 11150, 13940 };
    }

    public static int last() {
        return values[values.length - 1];
    }

    public static void clears() {
        values = null;
    }
}
