// PENDING: issue 11 (photo): where the coin limits of a photo come from
package app.ui;

/**
 * Limits of the coin amount a player may ask for a photo.
 */
public final class GameSettings {
    public static int minCoins;
    public static int maxCoins;
}
