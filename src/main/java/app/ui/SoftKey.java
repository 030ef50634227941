/*
 * Holds a soft key's drawn label and the code SoftKeys reports.
 */
package app.ui;

public final class SoftKey {

    public String label;
    public int code;

    public SoftKey(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
