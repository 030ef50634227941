// PENDING: the top-up issue will write the shop list of the charge screen
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The list drawn by ChargeScreen: top-up options (DetailRow rows whose payload is an Account, a
 * card type or another list) and shop items (CardItem), in modes 0, 6 and 7.
 */
public final class ShopScreen {
    public int mode;
    /** True when the list tops up a named recipient rather than the player. */
    public boolean isNamed;

    public ShopScreen(int mode) {
        throw new RuntimeException("pending: the charge screen's shop list (ShopScreen)");
    }

    public ShopScreen(int mode, String recipient) {
        throw new RuntimeException("pending: the charge screen's shop list for a recipient (ShopScreen)");
    }

    public static Image getIcon(int itemId) {
        throw new RuntimeException("pending: ShopScreen.getIcon, the icon of a shop item");
    }

    public final void draw(Graphics g, int x, int y) {
        throw new RuntimeException("pending: ShopScreen.draw");
    }

    public final boolean handleKey(int keyCode) {
        throw new RuntimeException("pending: ShopScreen.handleKey");
    }

    public final void tick(int deltaMs) {
        throw new RuntimeException("pending: ShopScreen.tick");
    }

    public final Object getCurrentPanel() {
        throw new RuntimeException("pending: ShopScreen.getCurrentPanel");
    }

    public final void setMode(int mode) {
        throw new RuntimeException("pending: ShopScreen.setMode");
    }
}
