/*
 * Keeps a static three-entry ascending int table that cinitclone fills, last reads from its end,
 * and clears sets to null.
 */
package app.ui;

public final class DamageTable {
    public static int[] values;

    static {
        Static.regClass(45);
        cinitclone();
    }

    public static void cinitclone() {
        values = new int[] { 0, 4348, 4536 };
    }

    public static int last() {
        return values[values.length - 1];
    }

    public static void clears() {
        values = null;
    }
}
