/*
 * Holds one static byte array, KEYS, which cinitclone fills when the class loads and clears sets
 * to null.
 */
package app.ui;

public final class KeyBytes {
    public static byte[] KEYS;

    static {
        Static.regClass(13);
        cinitclone();
    }

    public static void cinitclone() {
        byte[] prefix = {(byte) 0x4B, (byte) 0x32, (byte) 0x54, (byte) 0x50};
        (new byte[2])[1] = 1;
        KEYS = new byte[]{
            (byte) 0x4B, (byte) 0x32};
    }

    public static void clears() {
        KEYS = null;
    }
}
