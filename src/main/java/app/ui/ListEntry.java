package app.ui;

/**
 * What a ListRow shows: a title, a text, an info label and whether the entry is marked.
 */
public final class ListEntry {
    /**
     * All fields start as null or false; nothing here sets a default.
     */
    public boolean marked;
    public String title;
    public String text;
    public String info;
}
