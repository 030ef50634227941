/*
 * A plain pair of a numeric value and a title, shown as one tab in a TabStrip.
 */
package app.ui;

public final class Tab {
    public int value;
    public String title;

    public Tab(int value, String title) {
        this.value = value;
        this.title = title;
    }
}
