package app.ui;

/**
 * A line of the user bar: a player's name and balance text.
 */
public final class UserInfo {
    /**
     * Balance is kept as text, exactly as the bar shows it.
     */
    public String name;
    public String balance;

    public UserInfo(String name, String balance) {
        this.name = name;
        this.balance = balance;
    }
}
