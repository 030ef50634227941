/*
 * Keeps a static four-entry ascending int table that cinitclone fills, last reads from its end,
 * and clears sets to null.
 */
package app.ui;

public final class CostTable {
    public static int[] values;

    static {
        Static.regClass(79);
        cinitclone();
    }

    public static void cinitclone() {
        values = new int[] { 0, 376, 1260, 2705 };
    }

    public static int last() {
        return values[values.length - 1];
    }

    public static void clears() {
        values = null;
    }
}
