package app.ui;

/**
 * Told by an OptionMenu seat when its slots are all filled.
 */
public interface OptionListener {
    /**
     * state is whatever the seat passes when its last slot fills.
     */
    void onComplete(int state);
}
