package app.ui;

/**
 * Told by a TabStrip which tab value is selected.
 */
public interface SelectionListener {
    /**
     * Gets the selected tab's value.
     */
    void onSelected(int value);
}
