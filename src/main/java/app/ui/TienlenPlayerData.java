package app.ui;

/**
 * One Tiến lên seat (event 5, as TienlenPlayerData[]): a Liêng seat (CounterSpec) of its own
 * type, shown as a CounterMenuItem.
 */
public final class TienlenPlayerData extends CounterSpec {
}
