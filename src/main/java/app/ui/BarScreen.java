package app.ui;

/**
 * The music yard map ("bar_0", zone SAN NHAC): three areas ("bar_0" to "bar_2"), each with its
 * seats and the barriers to the others.
 */
public class BarScreen extends ScreenBase {
    /** Where the player enters the map. */
    public static int startX = 240;
    public static int startY = 300;
    private static final int AREAS = 3;

    public BarScreen() {
        slots = new AreaSlots[AREAS];
        for (int i = 0; i < AREAS; i++) {
            // An area is joined at its entry point, sent as the slot's two values.
            slots[i] = new AreaSlots(new Slot[] {new Slot(startX, startY)});
        }
        selectSlot(0);
    }

    /** Builds the scene of area index. */
    public void selectSlot(int index) {
        // Builds the scene anew on each call, then adds buttons to every area except this one.
        build("/map/bar.bin", HealthTable.values, 0, 20, 16, 1 + index, new int[] {60, 110, 330, 90, 110, 200, 300, 220, 180, 60});
        for (int j = 0; j < AREAS; j++) {
            if (j != index) {
                // Buttons sit at x 40, 190 and 340 for areas 0 to 2, labelled from "KHU 1".
                addButton("bar_wap", j, 0, "KHU " + (j + 1), 40 + j * 150, 40);
            }
        }
        for (int j = 0; j < 2; j++) {
            // Two seats are placed, at x 200 and 260, y 170.
            map.addSprite(new Seat(map.nextId++, 200 + j * 60, 170, 24, 12));
        }
    }
}
