/*
 * Shows the roadside scene. The constructor slices a backdrop and a lamp image out of one resource
 * and adds a back menu. drawContent centres the two images, and menu item 0 leads to the city map.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

/**
 * The roadside (zone LE DUONG): its picture (road.bin) and the way back to the city.
 */
public class MusicScreen extends BaseScreen2 {
    private Image backdrop;
    private Image lamp;

    public MusicScreen() {
        setSubtitle("Lề đường");
        try {
            byte[] data = TaggedData.readResource("/map/road.bin", DamageTable.last());
            backdrop = TaggedData.sliceImage(0, data, DamageTable.values);
            lamp = TaggedData.sliceImage(1, data, DamageTable.values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuList2 menu = new MenuList2();
        menu.addItem(new MenuItem2(0, "Trở lại"));
        setLeftMenu(menu);
    }

    public void drawContent(Graphics g) {
        // If loading failed, both images stay null and nothing is drawn.
        if (backdrop != null) {
            g.drawImage(backdrop, Config.screenWidth / 2, Config.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            // The lamp's bottom meets the backdrop's bottom edge: with a 320-pixel-high screen and
            // a 200-pixel backdrop, it ends at 160 + 100 = 260.
            g.drawImage(lamp, Config.screenWidth / 2, Config.screenHeight / 2 + backdrop.getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public void onEvent(Event e) {
        if (e.getSource() instanceof MenuItem2 && ((MenuItem2) e.getSource()).getId() == 0) {
            AppController.navigator.show(new CityMapScreen());
        } else {
            super.onEvent(e);
        }
    }
}
