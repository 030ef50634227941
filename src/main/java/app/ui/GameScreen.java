package app.ui;

import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

/**
 * The game hall: a local map with one table per game. Walking to a table opens the room list of
 * that game. The statics give the spot where the player appears when the hall is opened.
 */
public final class GameScreen extends ScreenBase {
    public static int startX = 178;
    public static int startY = 240;

    /** The games at the hall's tables by area, left to right at x 50, 110, ... 410. */
    private static final String[] games = {"tienlenmb", "tienlenmn", "phom", "trieuphu", "bacay", "caro", "lieng"};

    public GameScreen() {
        build("/map/room.bin", CostTable.values, 1, 20, 12, 8, new int[0]);
        // Each game's table stands centred just above the spot the room list brings the player
        // back to, every other one a row higher so that the names do not overlap.
        for (int i = 0; i < games.length; i++) {
            String name = Formatter.format(games[i]);
            addButton("game_wap", i, 0, name, 50 + 60 * i - Config.getSmallFont().stringWidth(name) / 2 - 4, 110 - i % 2 * 18);
        }
        addButton("achievement", 0, 0, "Thành tích", 275 - Config.getSmallFont().stringWidth("Thành tích") / 2 - 4, 170);
        Player2 self = new Player2(map.nextId++, startX, startY, Session.instance.getAvatar());
        self.map = map;
        map.focus = self;
        map.addSprite(self);
        map.hidden = false;
    }

    /** Opens the room list of the game at that table. */
    public final void selectTable(int areaIndex) {
        AppController.navigator.show(new RoomListScreen(games[areaIndex]));
    }

    /** The rankings board opens the achievements; the tables and the exit go through the scene. */
    public final void onAction(String action, Object[] args) {
        if ("game_action_barrier".equals(action) && "achievement".equals(args[0])) {
            AppController.navigator.show(new AchievementScreen());
        }
        super.onAction(action, args);
    }
}
