package app.ui;

/**
 * Receives the actions of dialogs and lists by their action id, and the dialog to show.
 */
public interface Listener {
    /**
     * The id is the command string a dialog button carries, such as "pop_ok".
     */
    void onAction(String id, Object[] params);

    void setDialog(Dialog dialog);
}
