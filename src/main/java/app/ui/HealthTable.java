/*
 * Keeps a static seven-entry ascending int table that cinitclone fills, last reads from its end,
 * and clears sets to null.
 */
package app.ui;

public final class HealthTable {
    public static int[] values;

    static {
        Static.regClass(25);
        cinitclone();
    }

    public static void cinitclone() {
        values = new int[] { 0, 792, 1244, 1804, 2384, 3211, 5663 };
    }

    public static int last() {
        return values[values.length - 1];
    }

    public static void clears() {
        values = null;
    }
}
