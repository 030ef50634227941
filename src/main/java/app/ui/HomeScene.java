package app.ui;

import net.obbera.Session;

/**
 * The own house (zone NHA RIENG), where clothes are changed: the wardrobe (menu "Tủ đồ", 263 →
 * ClothesScreen) tries items on and saves them, the diary table and the wall picture are barriers.
 * No one else is there, so the scene is shown at once with the own player.
 */
public class HomeScene extends ScreenBase {
    private static final int MENU_WARDROBE = 1;

    public HomeScene() {
        MenuList2 menu = new MenuList2();
        menu.addItem(new MenuItem2(MENU_WARDROBE, "Tủ đồ"));
        setLeftMenu(menu);
        build("/map/home.bin", DelayTable.values, 0, 12, 12, 1, new int[0]);
        addButton("table_select", 0, 0, "NHAT KY", 40, 60);
        addButton("image_select", 0, 0, "ANH TUONG", 170, 30);
        Player2 self = new Player2(map.nextId++, 144, 200, Session.instance.getAvatar());
        self.map = map;
        map.focus = self;
        map.addSprite(self);
        map.hidden = false;
    }

    public void onEvent(Event e) {
        if (e.getSource() instanceof MenuItem2 && ((MenuItem2) e.getSource()).getId() == MENU_WARDROBE) {
            setOverlay(true);
            Session.instance.network.requestInventory();
        } else {
            super.onEvent(e);
        }
    }
}
