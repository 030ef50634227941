package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The list drawn by ChargeScreen, one tab by mode: 0 the choices (DetailRow rows whose kind is the
 * mode they open), 6 the top-up by SMS (the row's payload is the price it is sent with) and the
 * scratch card row, 7 the card types (String payloads), 1 the shop's articles (CardItem rows). A
 * named list tops up a recipient. "Đóng" (9999) closes it from mode 0, "Trở lại" (10008) goes
 * back from the others, and the left menu offers "Tặng Koin" (2) while a top-up list shows.
 */
public final class ShopScreen extends MenuScreen {
    public int mode;
    /** True when the list tops up a named recipient rather than the player. */
    public boolean isNamed;
    private final String recipient;
    private final MenuList2 menu = new MenuList2();

    public ShopScreen(int mode) {
        this(mode, null);
    }

    public ShopScreen(int mode, String recipient) {
        this.recipient = recipient;
        isNamed = recipient != null;
        // The menu is built once; setMode only attaches it or takes it away.
        menu.addItem(new MenuItem2(2, "Tặng Koin"));
        setMode(mode);
    }

    /** The icon of a shop article: the tree has no item art, so a square of a colour of its own. */
    public static Image getIcon(int itemId) {
        // A new mutable image is made on every call; nothing is cached.
        Image icon = Image.createImage(Theme.iconSize, Theme.iconSize);
        Graphics g = icon.getGraphics();
        // The product may overflow int, and only its low 24 bits are kept as the RGB colour. The +
        // 1 keeps id 0 off black.
        g.setColor((itemId + 1) * 0x9e3779b1 & 0xffffff);
        g.fillRect(0, 0, Theme.iconSize, Theme.iconSize);
        return icon;
    }

    /** While the left menu is open the keys move in it; else as MenuScreen. */
    public boolean onKeyPressed(int key) {
        if (commands.isInMenu()) {
            return commands.handleKey(key);
        }
        return super.onKeyPressed(key);
    }

    /** The selected row of the list shown. */
    public final Object getSelectedRow() {
        // This casts without checking, so the entry at selected must be a ListEntry2 or a
        // ClassCastException follows.
        return ((ListEntry2) items.elementAt(selected)).list.getSelected();
    }

    /** Shows the rows of this mode in place of the others. */
    public final void setMode(int mode) {
        this.mode = mode;
        // The old mode's rows are dropped and the cursor and scroll reset, so no index from the
        // previous list outlives it.
        items.removeAllElements();
        selected = 0;
        scrollOffset = 0;
        // Any mode other than 0, 6 and 7 takes the articles title and, below, the articles list.
        String title = mode == 0 ? (isNamed ? "Tặng " + recipient : "Cửa hàng")
                : mode == 7 ? "Thẻ cào" : mode == 6 ? (isNamed ? "Tặng Koin" : "Nạp Koin") : "Vật phẩm";
        addSection(title);
        if (mode == 0) {
            // The row's kind 6 is the mode it opens. recipient rides along and is null for the
            // player's own top-up.
            addItem(title, new DetailRow(6, isNamed ? "Tặng Koin" : "Nạp Koin", recipient));
            // A named list offers only the gift row; articles are for the player alone.
            if (!isNamed) {
                addItem(title, new DetailRow(1, "Vật phẩm", null));
            }
        } else if (mode == 6) {
            // The whole PriceInfo is kept as the row's tag for the send; its name is what the row
            // shows.
            PriceInfo price = isNamed ? AppInfo.giftPrice : AppInfo.coinPrice;
            DetailRow sms = new DetailRow(6, "Tin nhắn", price.name);
            sms.setTag(price);
            addItem(title, sms);
            if (AppInfo.theCao) {
                addItem(title, new DetailRow(7, "Thẻ cào", null));
            }
        } else if (mode == 7) {
            // The card types are fixed here, and each row's tag is its own label.
            String[] types = {"VIETTEL", "MOBIFONE", "VINAPHONE"};
            for (int i = 0; i < types.length; i++) {
                DetailRow card = new DetailRow(7, types[i], null);
                card.setTag(types[i]);
                addItem(title, card);
            }
        } else {
            // The factory's current articles are read; an empty vector leaves only the section
            // title.
            Vector articles = FrameFactory.getInstance().getShopItems();
            for (int i = 0; i < articles.size(); i++) {
                ShopItem item = (ShopItem) articles.elementAt(i);
                addItem(title, new CardItem(item.getId(), getIcon(item.getId()), item.getName(), item.getCount(), item.getPrice(), ""));
            }
        }
        // Mode 0 is the top of the list, so its right key closes; every other mode goes back.
        commands.setRightCommand(mode == 0 ? new Command2(9999, "Đóng") : new Command2(10008, "Trở lại"));
        // The gift menu appears only on the player's own lists in modes 6 and 7; null takes it off
        // everywhere else.
        commands.setLeftMenu(!isNamed && (mode == 6 || mode == 7) ? menu : null);
    }
}
