/*
 * Keeps a static seven-entry ascending int table that cinitclone fills, last reads from its end,
 * and clears sets to null.
 */
package app.ui;

public final class LimitTable {
    public static int[] values;

    static {
        Static.regClass(15);
        cinitclone();
    }

    public static void cinitclone() {
        values = new int[] { 0, 379, 753, 1217, 1682, 1955, 3294 };
    }

    public static int last() {
        return values[values.length - 1];
    }

    public static void clears() {
        values = null;
    }
}
