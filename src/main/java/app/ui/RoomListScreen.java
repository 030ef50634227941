/*
 * Lists the rooms of one game type, grouped by category, and joins the room the user picks. The
 * constructor stores the game type in the shared Session and lays out an empty list. onShow
 * subscribes to the network and calls enterGame. Reply 42 rebuilds the category lists. The fire
 * key ends in onAction, which calls joinRoom. Reply 4 carries that room's tables and the coin
 * balance, and opens TableListScreen. The back command picks a lobby start position from the game
 * type and shows GameScreen.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import app.Network;
import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class RoomListScreen extends BaseScreen2 implements Lifecycle, EventListener {
    private RoomList roomList;
    /**
     * Set on selection and read when reply 4 arrives, so TableListScreen receives the room that
     * was joined.
     */
    private Room selectedRoom = null;

    /**
     * The list is anchored at the left margin and the bottom edge. The two strings are its column
     * headers. The game type written to Session here is read by onShow's enterGame call and later
     * by TableListScreen.
     */
    public RoomListScreen(String gameType) {
        roomList = new RoomList(Layout.leftMargin + Layout.margin + Layout.padding.size,
                Config.screenHeight - Layout.bottomMargin - Layout.margin - Layout.padding.size,
                this, "Tên phòng", "Trạng thái");

        setLeftCommand(new Command2(1, "Vào"));
        setRightCommand(new Command2(0, "Quay lại"));

        setSubtitle(Formatter.format(gameType));

        Session.instance.gameType = gameType;
        super.addListener(this);

        roomList.reset();
        roomList.layout();
        roomList.refresh();
    }

    public final boolean onKeyPressed(int keyCode) {
        // The base screen sees keys first, so its commands win over list navigation.
        if (super.onKeyPressed(keyCode)) return true;

        if (roomList.onKey(keyCode)) return true;

        return false;
    }

    public final void tick(int delta) {
        super.tick(delta);

        // Updating and painting are skipped until reply 42 has filled the list.
        if (roomList.getFirst() != null) roomList.update(delta);
    }

    public final void drawContent(Graphics g) {
        if (roomList.getFirst() != null) roomList.paint(g);
    }

    public final void onEvent(Event evt) {
        super.onEvent(evt);

        if (evt.getSource() instanceof Command2) {
            switch (((Command2) evt.getSource()).getCode()) {
            case 1:
                // "Vào" acts as a fire key press on the room list. That list may then send
                // "list_room_select" back through onAction.
                onKeyPressed(AppController.KEY_FIRE);

                break;

            // The x position steps by 60 from 50 to 410 at y 140. Any other game type leaves the
            // previous startX/startY in place.
            case 0:
                // Position on the lobby map depends on the game that is being left
                if (Session.instance.gameType.equals("tienlenmb")) {
                    GameScreen.startX = 50;
                    GameScreen.startY = 140;
                } else if (Session.instance.gameType.equals("tienlenmn")) {
                    GameScreen.startX = 110;
                    GameScreen.startY = 140;
                } else if (Session.instance.gameType.equals("phom")) {
                    GameScreen.startX = 170;
                    GameScreen.startY = 140;
                } else if (Session.instance.gameType.equals("trieuphu")) {
                    GameScreen.startX = 230;
                    GameScreen.startY = 140;
                } else if (Session.instance.gameType.equals("bacay")) {
                    GameScreen.startX = 290;
                    GameScreen.startY = 140;
                } else if (Session.instance.gameType.equals("caro")) {
                    GameScreen.startX = 350;
                    GameScreen.startY = 140;
                } else if (Session.instance.gameType.endsWith("lieng")) {
                    GameScreen.startX = 410;
                    GameScreen.startY = 140;
                }

                AppController.navigator.show(new GameScreen());

                break;
            }
        }
    }

    public final void onAction(String actionId, Object metadata[]) {
        super.onAction(actionId, metadata);

        if ("list_room_select".equals(actionId)) {
            // Each list item is a category MenuList, and its selected entry wraps the chosen Room.
            selectedRoom = ((MenuList) roomList.selected).getSelectedEntry().item;
            // The overlay stays up until onMessage clears it on the next network message.
            setOverlay(true);
            Session.instance.network.joinRoom(selectedRoom.id);
        }
    }

    public final void onShow() {
        // This screen must be registered before enterGame, otherwise the room list reply never
        // reaches onMessage(TaggedData).
        Session.instance.network.addListener(this);
        setOverlay(true);
        Session.instance.network.enterGame(Session.instance.gameType);
    }

    public final void onHide() {
        // Without this, replies that arrive after leaving would still be delivered to this screen.
        Session.instance.network.removeListener(this);
    }

    public final boolean onMessage(TaggedData evt) {
        try {
            // Every message clears the overlay, including types that are not handled below.
            setOverlay(false);

            switch (evt.getType()) {
            // data[0] is the room's tables and data[1] the coin balance. The balance is stored in
            // Session so TableListScreen can compare it with the room's minimum stake.
            case 4: {
                TableListScreen tables = new TableListScreen();
                Object data[] = evt.getData();
                TableInfo infos[] = (TableInfo[]) data[0];
                Session.instance.coins = ((Integer) data[1]).intValue();
                tables.showTables(selectedRoom, infos);
                AppController.navigator.show(tables);

                break;
            }

            // Reply to enterGame, sent after onShow. The lists of an earlier reply are cleared
            // first, so a repeated reply shows each room once.
            case 42: {
                Room rooms[] = (Room[]) evt.getData();

                // Group the rooms by category, keeping the order of first appearance
                Vector categories = new Vector();

                // For rooms with categories A, B, A this collects [A, B]. List A then gets rooms 1
                // and 3.
                for (int i = 0; i < rooms.length; i++) {
                    String category = rooms[i].category;

                    if (!categories.contains(category)) {
                        categories.addElement(category);
                    }
                }

                MenuList lists[] = new MenuList[categories.size()];

                for (int i = 0; i < categories.size(); i++) {
                    String title = (String) categories.elementAt(i);
                    lists[i] = new MenuList(title);

                    Vector entries = new Vector();

                    // Each category scans every room, so the cost grows with categories times
                    // rooms.
                    for (int j = 0; j < rooms.length; j++) {
                        if (lists[i].title.equals(rooms[j].category)) {
                            entries.addElement(new ProgressRow2(rooms[j]));
                        }
                    }

                    lists[i].setEntries(entries);
                }

                roomList.clearItems();
                for (int i = 0; i < lists.length; i++) {
                    roomList.addItem(lists[i]);
                }

                roomList.reset();
                roomList.layout();
                roomList.refresh();

                break;
            }

            case Network.LINK_ERROR:
                showError(null);

                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
}
