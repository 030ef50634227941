package app.ui;

/**
 * One Tiến lên seat (event 5, as TienlenPlayerData[]). The Tiến lên screen is not written yet,
 * so no field is read.
 */
public final class TienlenPlayerData {
}
