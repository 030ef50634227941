package app.ui;

/**
 * One line of a PagedListPopup: the text shown and the value it stands for.
 */
public final class MenuEntry {
    public String text;
    /**
     * Handed back as the chosen value; NhaycotScreen reads a PlayerInfo from it.
     */
    public Object data;

    public MenuEntry(String text, Object data) {
        this.text = text;
        this.data = data;
    }
}
