package app.ui;

/**
 * The city centre map ("trochoi", zone TRUNG TAM), also where the shop and salon lead back to:
 * the barriers to the game hall, the shop (left, x 90) and the salon (right, x 650).
 */
public class TrochoiScreen extends ScreenBase {
    /** Where the player enters the map. */
    public static int startX = 360;
    /**
     * Public and mutable, so another screen can choose where the next entry lands.
     */
    public static int startY = 300;

    public TrochoiScreen() {
        build("/map/centre.bin", XpTable.values, 0, 30, 16, 1, new int[] {300, 60, 200, 220, 520, 220, 420, 110});
        addButton("game", 0, 0, "GAME", 340, 150);
        addButton("shop_wap", 0, 0, "SHOP", 70, 150);
        addButton("salon_wap", 0, 0, "SALON", 630, 150);
    }
}
