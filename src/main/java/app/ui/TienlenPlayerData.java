package app.ui;

/**
 * One Tiến lên seat (event 5, as TienlenPlayerData[]): the same fields as a Liêng seat
 * (CounterSpec), shown as a CounterMenuItem.
 */
public final class TienlenPlayerData {
    public String title;
    public Anchor anchor;
    public int number;
    public int style;
    public boolean checked;
    public boolean marked;
    public boolean locked;
}
