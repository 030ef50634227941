package app.ui;

/**
 * Limits of the coin amount a player may ask for a photo: the photo screen's note shows them and
 * its send refuses an amount outside them.
 */
public final class GameSettings {
    public static int minCoins = 1000;
    public static int maxCoins = 50000;

    private GameSettings() {
    }
}
