package app.ui;

/**
 * One Liêng seat as the server sends it on joining a table; it builds a CounterMenuItem.
 */
public class CounterSpec {
    /**
     * A plain holder; every field keeps its Java default until filled.
     */
    public String title;
    public Anchor anchor;
    public int number;
    public int style;
    public boolean checked;
    public boolean marked;
    public boolean locked;
}
