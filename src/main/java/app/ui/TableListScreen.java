/*
 * Shows the tables of one room as rows of cards and handles every way of getting to a table:
 * direct join, password join, invite, quick join, reload, and leaving to a map or the room list.
 * The caller fills the grid through showTables or showDefaultTables before showing it. Network
 * replies arrive in onMessage while the screen is shown. The tag passed to showOverlay (51 join,
 * 68 quick join, 5 reload) decides which reply may clear the overlay. Reply 5 opens the game
 * screen that matches Session's game type and hands it the stored room.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.Network;
import net.obbera.GuideMenu;
import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class TableListScreen extends BaseScreen2 implements Lifecycle, EventListener {
    private ListScreen tableList;
    /**
     * Set by showTables or showDefaultTables. The reload menu and every game screen created in
     * onMessage read it.
     */
    private Room room = null;
    /**
     * Holds one Card2 per table, in the order the server sent them.
     */
    private Vector tables;
    /**
     * A single reusable dialog whose data slot carries the id of the table being joined.
     */
    private InputDialog passwordField;
    private Image highlightImage;
    private Image seatImage = Layout.badgeImage;

    public TableListScreen() {
        // The coin image marks empty tables in the luotvan icons.
        highlightImage = Layout.coinImage;

        MenuList2 menuList = new MenuList2();

        // Ids 1, 2 and 3 are handled in onEvent below.
        menuList.addItem(new MenuItem2(1, "Chọn bàn bất kì"));
        menuList.addItem(new MenuItem2(2, "Tải lại"));
        menuList.addItem(new MenuItem2(1010, "Góp ý"));

        menuList.addItem(new MenuItem2(3, "Hướng dẫn"));

        setLeftMenu(menuList);
        setRightCommand(new Command2(0, "Quay lại"));
        setMessage("Vào");

        super.addListener(this);

        // The list is inset 8 px from the left margin and sits 8 px above the bottom margin.
        tableList = new ListScreen(Layout.leftMargin + 8, Config.screenHeight - Layout.bottomMargin - 8, this);

        passwordField = new InputDialog("Mật khẩu:", "Xong", this);

    }

    public final void onShow() {
        Session.instance.network.addListener(this);
    }

    public final void onHide() {
        Session.instance.network.removeListener(this);
    }

    public final void showTables(Room room, TableInfo infos[]) {
        setSubtitle(room.name);

        this.room = room;

        tableList.clearItems();

        tables = new Vector();

        // The icon fits two seat images plus 7 px across and one seat plus 10 px down. With a
        // 20×20 seat the icon is 47×30.
        int tableWidth = (seatImage.getWidth() << 1) + 7;
        int tableHeight = seatImage.getHeight() + 10;
        // All three icons are created for every game type, but they are only drawn and assigned
        // for luotvan.
        Image twoSeatedIcon = Image.createImage(tableWidth, tableHeight);
        Image oneSeatedIcon = Image.createImage(tableWidth, tableHeight);
        Image emptyTableIcon = Image.createImage(tableWidth, tableHeight);

        // Table icons for the beach game, chosen by seat count
        if (Session.instance.gameType.equals("luotvan")) {
            Graphics g = twoSeatedIcon.getGraphics();
            g.setColor(0xfdd178);
            g.fillRect(0, 0, tableWidth, tableHeight);
            g.drawImage(seatImage, 5, 5, 0);
            // The second seat sits 2 px to the right of the first and at y 0, so the two seats are
            // staggered vertically.
            g.drawImage(seatImage, 5 + seatImage.getWidth() + 2, 0, 0);

            g = oneSeatedIcon.getGraphics();
            g.setColor(0xfdd178);
            g.fillRect(0, 0, tableWidth, tableHeight);
            g.drawImage(seatImage, 5 + 10, 5, 0);

            g = emptyTableIcon.getGraphics();
            g.setColor(0xfdd178);
            g.fillRect(0, 0, tableWidth, tableHeight);
            g.drawImage(highlightImage, 5 + 10, 5, 0);
        }

        for (int i = 0; i < infos.length; i++) {
            Card2 card = new Card2(infos[i].id, infos[i].title, infos[i].players, infos[i].badge, infos[i].subtitle,
                    infos[i].flagged, infos[i].highlighted);

            if (Session.instance.gameType.equals("luotvan")) {
                // Tables with more than 2 players get no icon.
                if (infos[i].players == 0)
                    card.icon = emptyTableIcon;
                else if (infos[i].players == 1)
                    card.icon = oneSeatedIcon;
                else if (infos[i].players == 2)
                    card.icon = twoSeatedIcon;
            }

            tables.addElement(card);
        }

        // The rows are appended to the list that was cleared above.
        paginate(tables);

        tableList.reset();
        tableList.layout();
        tableList.refresh();

        // Choosing "Có" sends "pop_charge_yes" back to onAction, which opens the charge screen.
        if (Session.instance.coins < room.minStake) {
            showMessage("Số Koin trong tài khoản của bạn là " + Formatter.format(Session.instance.coins)
                    + ". Bạn có muốn nạp Koin?", "Có", "pop_charge_yes", "Không", "cmn_close");
        }
    }

    /**
     * Same as showTables, but builds a placeholder room from the first table's name with minimum
     * stake 100. It therefore fails with an exception when infos is empty.
     */
    public final void showDefaultTables(TableInfo infos[]) {
        // Apart from the placeholder room, this repeats showTables step for step.
        tableList.clearItems();

        tables = new Vector();

        int tableWidth = (seatImage.getWidth() << 1) + 7;
        int tableHeight = seatImage.getHeight() + 10;
        Image twoSeatedIcon = Image.createImage(tableWidth, tableHeight);
        Image oneSeatedIcon = Image.createImage(tableWidth, tableHeight);
        Image emptyTableIcon = Image.createImage(tableWidth, tableHeight);

        if (Session.instance.gameType.equals("luotvan")) {
            Graphics g = twoSeatedIcon.getGraphics();
            g.setColor(0xfdd178);
            g.fillRect(0, 0, tableWidth, tableHeight);
            g.drawImage(seatImage, 5, 5, 0);
            g.drawImage(seatImage, 5 + seatImage.getWidth() + 2, 0, 0);

            g = oneSeatedIcon.getGraphics();
            g.setColor(0xfdd178);
            g.fillRect(0, 0, tableWidth, tableHeight);
            g.drawImage(seatImage, 5 + 10, 5, 0);

            g = emptyTableIcon.getGraphics();
            g.setColor(0xfdd178);
            g.fillRect(0, 0, tableWidth, tableHeight);
            g.drawImage(highlightImage, 5 + 10, 5, 0);
        }

        room = new Room(infos[0].name, "", 0, 100, "1", 0, 10000);

        for (int i = 0; i < infos.length; i++) {
            Card2 card = new Card2(infos[i].id, infos[i].title, infos[i].players, infos[i].badge, infos[i].subtitle,
                    infos[i].flagged, infos[i].highlighted);

            if (Session.instance.gameType.equals("luotvan")) {
                if (infos[i].players == 0)
                    card.icon = emptyTableIcon;
                else if (infos[i].players == 1)
                    card.icon = oneSeatedIcon;
                else if (infos[i].players == 2)
                    card.icon = twoSeatedIcon;
            }

            tables.addElement(card);
        }

        paginate(tables);

        tableList.reset();
        tableList.layout();
        tableList.refresh();

        if (Session.instance.coins < room.minStake) {
            showMessage("Số Koin trong tài khoản của bạn là " + Formatter.format(Session.instance.coins)
                    + ". Bạn có muốn nạp Koin?", "Có", "pop_charge_yes", "Không", "cmn_close");
        }
    }

    // Splits the tables into rows that fit the screen width
    private void paginate(Vector cards) {
        // The slot width is the card width plus 14 px of spacing. Usable width is the screen minus
        // 15 px. With a 240 px screen and 40 px cards: 225 / 54 = 4 per row, so 10 cards become
        // rows of 4, 4 and 2.
        int slotWidth = Card2.getWidth() + 14;

        int actualWidth = Config.screenWidth - 5 - 10;

        int numPerRow = actualWidth / slotWidth;

        // Clamping to one card per row keeps the loop advancing on screens narrower than one slot.
        if (numPerRow <= 0) {
            numPerRow = 1;
        }

        int count = 0;
        int start = 0;
        int end = cards.size();

        while (start < cards.size()) {
            // end never changes, so count is the number of cards left, capped at numPerRow.
            count = end - start;

            if (count > numPerRow) {
                count = numPerRow;
            }

            Card2 row[] = new Card2[count];

            for (int j = 0; j < count; j++) {
                row[j] = ((Card2) cards.elementAt(start + j));
            }

            start += count;

            CardList cardList = new CardList();
            // Each row is laid out for numPerRow columns, so a short last row lines up with the
            // full rows.
            cardList.layout(numPerRow);
            cardList.setCards(row);
            tableList.addItem(cardList);
        }

        tableList.reset();
        tableList.layout();
    }

    public final void tick(int delta) {
        super.tick(delta);

        tableList.update(delta);
    }

    public final boolean onKeyPressed(int keyCode) {
        // While isDone() returns true, the password dialog takes every key and is drawn on top in
        // paint.
        if (passwordField.isDone()) {
            passwordField.handleKey(keyCode);
            return true;
        }

        if (super.onKeyPressed(keyCode)) return true;

        if (tableList.onKey(keyCode)) return true;

        return false;
    }

    public final void onAction(String actionId, Object metadata[]) {
        super.onAction(actionId, metadata);

        if ("table_list_select".equals(actionId)) {
            CardList row = (CardList) tableList.selected;

            // If the selected card is not enabled, the table is joined directly under overlay 51.
            // Otherwise the table id is stored in the dialog and the dialog opens.
            if (!row.isSelectedEnabled()) {
                showOverlay(true, 51);
                int tableId = row.getSelectedValue();
                Session.instance.network.joinTable(tableId);
            } else {
                // Ask for the table password before joining
                passwordField.setData(new Integer(row.getSelectedValue()));
                passwordField.open();
            }
        } else if ("pop_invite_ok".equals(actionId)) {
            // metadata[0] is the table id passed along from the invite dialog for event 803.
            int tableId = (Integer) metadata[0];
            showOverlay(true, 51);
            Session.instance.network.joinTable(tableId);
        } else if ("pop_charge_yes".equals(actionId)) {
            openChargeScreen();
        }
    }

    public final void drawBackground(Graphics g) {
        // The flat fill uses the same colour as the luotvan icon backgrounds, so the icons blend
        // into the screen.
        if (Session.instance.gameType.equals("luotvan") || Session.instance.gameType.equals("beach_0")) {
            g.setColor(0xfdd178);
            g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        } else
            super.drawBackground(g);
    }

    public final void paint(Graphics g, boolean active) {
        super.paint(g, active);

        if (passwordField.isDone())
            passwordField.paint(g, true);
    }

    public final void drawContent(Graphics g) {
        tableList.paint(g);
    }

    public final void onEvent(Event evt) {
        super.onEvent(evt);

        if (evt.getSource() instanceof Command2) {
            switch (((Command2) evt.getSource()).getCode()) {
            case 0:
                // For luotvan and nhaycot, gameType is switched to a map id before enterMap, and
                // reply 273 uses that id to pick the map screen. Every other type calls exitRoom,
                // which is answered by reply 401.
                setOverlay(true);

                if (Session.instance.gameType.equals("luotvan")) {
                    Session.instance.gameType = "beach_0";
                    Session.instance.network.enterMap("beach_0", 224, 152);
                } else if (Session.instance.gameType.equals("nhaycot")) {
                    Session.instance.gameType = "park_0";
                    Session.instance.network.enterMap("park_0", 284, 202);
                } else {
                    Session.instance.network.exitRoom();
                }

                break;
            }
        } else if (evt.getSource() instanceof MenuItem2) {
            switch (((MenuItem2) evt.getSource()).getId()) {
            case 1:
                // Tags 68 and 5 match the checks that clear the overlay in replies 24 and 18.
                showOverlay(true, 68);
                Session.instance.network.quickJoin();

                break;

            case 2:
                showOverlay(true, 5);
                // Uses the room stored by showTables or showDefaultTables.
                Session.instance.network.reloadTables(room.id);

                break;

            case 3:
                GuideMenu menu = new GuideMenu();
                menu.setParent(this);

                AppController.navigator.show(menu);

                break;
            }
        } else if (evt.getSource().equals(passwordField)) {
            String password = passwordField.getText();
            Integer tableId = (Integer) passwordField.getData();

            showOverlay(true, 51);
            Session.instance.network.inviteTable(tableId.intValue(), password);
        }
    }

    public final boolean onMessage(TaggedData evt) {
        try {
            switch (evt.getType()) {
            // Join succeeded. The overlay is cleared only if it was raised for a join (tag 51).
            // The layout of data differs per game, and data[0] is always the player array.
            case 5: {
                if (pendingIndex == 51)
                    setOverlay(false);
                if (Session.instance.gameType.equals("phom")) {
                    PhomScreen screen = new PhomScreen();
                    Object data[] = evt.getData();
                    PlayerData players[] = (PlayerData[]) data[0];
                    screen.loadPlayers(players, ((Integer) data[1]).intValue());
                    screen.setRoom(room);

                    AppController.navigator.show(screen);
                } else if (Session.instance.gameType.equals("tienlenmb") || Session.instance.gameType.equals("tienlenmn")) {
                    TienlenScreen screen = new TienlenScreen();
                    Object data[] = evt.getData();
                    TienlenPlayerData players[] = (TienlenPlayerData[]) data[0];
                    screen.loadPlayers(players, ((Integer) data[1]).intValue());
                    screen.setRoom(room);

                    AppController.navigator.show(screen);
                } else if (Session.instance.gameType.equals("bacay")) {
                    BacayScreen screen = new BacayScreen();
                    Object data[] = evt.getData();
                    BacayPlayerData players[] = (BacayPlayerData[]) data[0];
                    screen.loadPlayers(players);
                    screen.setRoom(room);

                    AppController.navigator.show(screen);
                } else if (Session.instance.gameType.equals("lieng")) {
                    LiengScreen screen = new LiengScreen();
                    Object data[] = evt.getData();
                    CounterSpec playerArray[] = (CounterSpec[]) data[0];
                    int winLosePolicy = ((Integer) data[1]).intValue();
                    int maxRoundAllowed = ((Integer) data[2]).intValue();
                    int maxRoundFromFirstRaise = ((Integer) data[3]).intValue();
                    screen.loadPlayers(playerArray, winLosePolicy, maxRoundAllowed, maxRoundFromFirstRaise);
                    screen.setRoom(room);

                    AppController.navigator.show(screen);
                } else if (Session.instance.gameType.equals("trieuphu")) {
                    // data[1] to data[4] are my seat, the seat whose turn it is, the unmoved time
                    // and the bet info.
                    BaseScreen screen = new BaseScreen();
                    Object data[] = evt.getData();
                    TrieuPhuData players[] = (TrieuPhuData[]) data[0];
                    int mySeat = ((Integer) data[1]).intValue();
                    int turnSeat = ((Integer) data[2]).intValue();
                    int unmovedTime = ((Integer) data[3]).intValue();
                    BetInfo betInfo = (BetInfo) data[4];
                    screen.loadPlayers(players, mySeat, turnSeat, unmovedTime, betInfo);
                    screen.setRoom(room);

                    AppController.navigator.show(screen);
                } else if (Session.instance.gameType.equals("luotvan")) {
                    TableScreen screen = new TableScreen(room);
                    Object data[] = evt.getData();
                    PlayerData players[] = (PlayerData[]) data[0];
                    screen.loadPlayers(players);
                    int stake = ((Integer) data[1]).intValue();
                    int speedLevel = ((Integer) data[2]).intValue();
                    screen.stake = stake;
                    screen.speedLevel = speedLevel;

                    AppController.navigator.show(screen);
                } else if (Session.instance.gameType.equals("nhaycot")) {
                    NhaycotScreen screen = new NhaycotScreen(room);
                    Object data[] = evt.getData();
                    PlayerData players[] = (PlayerData[]) data[0];
                    screen.loadPlayers(players);
                    screen.bet = ((Integer) data[1]).intValue();

                    AppController.navigator.show(screen);
                } else if (Session.instance.gameType.equals("caro")) {
                    // One ListRow2 is made per player. syncEnabled is true only for the row whose
                    // title equals the session username.
                    BaseScreen screen = new RoomScreen(room);
                    Object data[] = evt.getData();
                    TrieuPhuData players[] = (TrieuPhuData[]) data[0];
                    int stake = ((Integer) data[1]).intValue();
                    screen.rows = new Vector();

                    for (int i = 0; i < players.length; i++) {
                        ListRow2 row = new ListRow2(players[i], screen);

                        row.syncEnabled = row.title.equals(Session.instance.username);
                        screen.rows.addElement(row);
                    }

                    screen.ante = stake;
                    screen.setInfo(null);
                    AppController.navigator.show(screen);
                }

                break;
            }

            // Reload reply. showTables rebuilds the grid for the current room and checks the
            // balance prompt again.
            case 18: {
                if (pendingIndex == 5)
                    setOverlay(false);
                TableInfo infos[] = (TableInfo[]) evt.getData();
                showTables(room, infos);

                break;
            }

            case 24: {
                if (pendingIndex == 68)
                    setOverlay(false);
                // A table id of -1 means no free table. Any other id is joined straight away
                // without raising a new overlay, and reply 5 follows.
                int tableId = ((Integer) evt.getData()[0]).intValue();

                if (tableId == -1) {
                    showError("Không có bàn rảnh");
                } else {
                    Session.instance.network.joinTable(tableId);
                }

                break;
            }

            case 273: {
                setOverlay(false);

                // Map entered. The screen is chosen from the gameType set in onEvent. The bar
                // screen is handed this same message before it is shown.
                if (Session.instance.gameType.equals("bar_0")) {
                    BarScreen bar = new BarScreen();
                    bar.onMessage(evt);
                    AppController.navigator.show(bar);
                } else if (Session.instance.gameType.equals("park_0")) {
                    AppController.navigator.show(new ParkScreen());
                } else if (Session.instance.gameType.equals("beach_0")) {
                    AppController.navigator.show(new BeachScreen());
                }

                break;
            }

            case 803: {
                // obj[1] is the invitation text and obj[2] the table id. The id travels as dialog
                // metadata so that "pop_invite_ok" in onAction can join it.
                Object obj[] = evt.getData();
                String invitation = (String) obj[1];
                Integer tableId = (Integer) obj[2];
                showMessageWithArgs(invitation + ". Đồng ý?", "Có", "pop_invite_ok", new Object[] {
                    tableId
                }, "Không", "cmn_close", null);

                break;
            }

            case 401:
                // Room exited. The new RoomListScreen keeps the same game type, and its onShow
                // requests the rooms again.
                AppController.navigator.show(new RoomListScreen(Session.instance.gameType));

                break;

            case 302:
                setOverlay(false);

                break;

            case Network.LINK_ERROR:
                setOverlay(false);
                showError(null);

                break;
            }
        } catch (Exception ex) {
            // Malformed data, such as a failed cast, is printed and ignored. The method always
            // returns false.
            ex.printStackTrace();
        }

        return false;
    }
}
