/*
 * Receives the code of a pressed soft key from SoftKeys; a code of -1 is never passed.
 */
package app.ui;

public interface SoftKeyListener {

    public void onSoftKey(int code);
}
