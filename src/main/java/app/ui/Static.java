package app.ui;

import java.util.Vector;

/**
 * Registry of the classes that hold static state: each registers its id once when it loads.
 */
public final class Static {
    private static Vector ids = new Vector();

    public static void regClass(int id) {
        Integer key = new Integer(id);
        // Duplicates are ignored. Integer equality compares values, so each id is kept once.
        if (!ids.contains(key)) {
            ids.addElement(key);
        }
    }
}
