/*
 * Server messages reach onMessage only while the screen is shown, because onShow registers it as a
 * listener and onHide removes it. They rebuild rows, ready flags, chat effects and the stake. Menu
 * choices, the chat or number input and the paged popup come back through onEvent and turn into
 * Session network calls. Many requests show a numbered overlay (pendingIndex) that the matching
 * reply clears; for example, overlay 53 after sendReady is cleared by message 7 for the own row.
 * state and inGame decide what fire does and whether the turn timer runs.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.Network;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import net.obbera.Session;

/**
 * A table whose seats are ListRow2 rows: the Triệu phú table, and the base of the Caro
 * RoomScreen. It holds the room, the chat input, the popup and the round timer. The row with the
 * left mark is the host; the row marked syncEnabled is this player's own.
 */
public class BaseScreen extends BaseScreen2 implements Lifecycle {
    /**
     * One ListRow2 per seat, in seat order; layoutPlayer positions each row by its index here, and
     * turn indexes into it.
     */
    public Vector rows = new Vector();
    /** The table's stake. */
    public int ante;
    protected Room room;
    protected InputDialog chatInput;
    protected PagedListPopup pagedPopup;
    /** Effects over the table (SwipeTracker): chat lines, the win or lose image. */
    protected Vector animations = new Vector();
    /**
     * True while a game runs; it blocks most menu actions and stops onShow from calling
     * setState(1).
     */
    protected boolean inGame;
    /**
     * Seconds left in the current turn, counted down by tick while state is 2.
     */
    protected int timeLeft;
    /**
     * Milliseconds gathered toward the next one-second step of timeLeft.
     */
    protected int elapsed;
    protected int state;
    /** The row whose turn it is, -1 when no turn runs. */
    private int turn = -1;
    private String info;

    public BaseScreen() {
        // RoomScreen puts its own in their place
        chatInput = new InputDialog("Chat:", "Gửi", this, true);
        pagedPopup = new PagedListPopup(this);
        // onEvent dispatches on these ids: 5 stake, 3 invite, 9 password, 4 kick, 6 friend, 2
        // leave.
        MenuList2 menu = new MenuList2();
        menu.addItem(new MenuItem2(5, "Đặt tiền"));
        menu.addItem(new MenuItem2(3, "Mời bạn"));
        menu.addItem(new MenuItem2(9, "Đặt mật khẩu"));
        menu.addItem(new MenuItem2(4, "Kick"));
        menu.addItem(new MenuItem2(6, "Kết bạn"));
        menu.addItem(new MenuItem2(2, "Rời"));
        setLeftMenu(menu, false);
    }

    public final void setRoom(Room room) {
        this.room = room;
    }

    /**
     * Seats the Triệu phú players: mySeat is this player's seat, turnSeat the seat whose turn it is
     * (-1 for none) with unmovedTime seconds left of it, betInfo the table's stake.
     */
    public final void loadPlayers(TrieuPhuData[] players, int mySeat, int turnSeat, int unmovedTime, BetInfo betInfo) {
        // The rows are rebuilt from scratch and get their positions only when onShow calls
        // layoutPlayer.
        rows = new Vector();
        for (int i = 0; i < players.length; i++) {
            ListRow2 row = new ListRow2(players[i], this);
            row.syncEnabled = i == mySeat;
            rows.addElement(row);
        }
        ante = betInfo.amount;
        turn = turnSeat;
        timeLeft = unmovedTime;
        // A turn seat of 0 or more means a game is in progress: turnSeat 2 gives inGame true and
        // state 2, while -1 gives state 1.
        inGame = turnSeat >= 0;
        setInfo(null);
        setState(inGame ? 2 : 1);
    }

    /** The line over the table; null shows the stake. */
    public final void setInfo(String info) {
        this.info = info;
    }

    /**
     * Answers the first row whose title equals name, or null; passing the session username finds
     * the own row.
     */
    protected final ListRow2 findRow(String name) {
        for (int i = 0; i < rows.size(); i++) {
            ListRow2 row = (ListRow2) rows.elementAt(i);
            if (row.title.equals(name)) {
                return row;
            }
        }
        return null;
    }

    protected final void drawHeader(Graphics g) {
        // With no info set, the header shows the stake: "Cược " followed by Formatter's form of
        // ante.
        String text = info != null ? info : "Cược " + Formatter.format(ante);
        Config.getFont().drawStringAligned(g, text, Config.screenWidth / 2, 2, Graphics.HCENTER | Graphics.TOP);
    }

    protected final void drawFooter(Graphics g) {
        for (int i = 0; i < animations.size(); i++) {
            ((SwipeTracker) animations.elementAt(i)).draw(g);
        }
    }

    /** Places a row; the table lists them down the screen under the header. */
    protected void layoutPlayer(ListRow2 row) {
        // Each row sits one rowHeight below the previous one, starting under the title bar.
        // Because indexOf gives the row's current place in rows, removing a row and calling onShow
        // closes the gap.
        row.layout(Theme.titleHeight + rows.indexOf(row) * ListRow2.rowHeight, 1);
    }

    /** 1 seats and ready flags, 2 a Triệu phú turn running; state 1 tells what fire does. */
    public void setState(int state) {
        this.state = state;
        // Only state 1 sets the fire hint. Without an own row it is cleared. The host sees "Bắt
        // đầu" once another player is seated and all non-hosts are ready. Everyone else sees the
        // toggle for their current ready flag.
        if (state == 1) {
            ListRow2 me = findRow(Session.instance.username);
            if (me == null) {
                setMessage("");
            } else if (me.showLeftMark) {
                setMessage(rows.size() > 1 && othersReady() ? "Bắt đầu" : "");
            } else {
                setMessage(me.highlighted ? "Bỏ sẵn sàng" : "Sẵn sàng");
            }
        }
    }

    /**
     * True when every non-host row is highlighted (ready). The host's row is skipped, so a host
     * sitting alone also gives true, which is why callers also require more than one row.
     */
    private boolean othersReady() {
        for (int i = 0; i < rows.size(); i++) {
            ListRow2 row = (ListRow2) rows.elementAt(i);
            if (!row.showLeftMark && !row.highlighted) {
                return false;
            }
        }
        return true;
    }

    /**
     * The host is whichever row carries the left mark.
     */
    private boolean isHost() {
        ListRow2 me = findRow(Session.instance.username);
        return me != null && me.showLeftMark;
    }

    /** Listens to the table, lays the rows out and, between games, tells what fire does. */
    public void onShow() {
        Session.instance.network.addListener(this);
        for (int i = 0; i < rows.size(); i++) {
            layoutPlayer((ListRow2) rows.elementAt(i));
        }
        // During a game, state is left as loadPlayers set it.
        if (!inGame) {
            setState(1);
        }
    }

    public void onHide() {
        Session.instance.network.removeListener(this);
    }

    public void paint(Graphics g, boolean update) {
        drawBackground(g);
        for (int i = 0; i < rows.size(); i++) {
            ((ListRow2) rows.elementAt(i)).paint(g);
        }
        // The countdown is drawn only during a turn, at the right edge of the row whose turn it
        // is. The range check keeps a stale turn index from reading past rows.
        if (state == 2 && turn >= 0 && turn < rows.size()) {
            Config.getFont().drawStringAligned(g, timeLeft + "", Config.screenWidth - 3, ((ListRow2) rows.elementAt(turn)).topY,
                    Graphics.RIGHT | Graphics.TOP);
        }
        // Header, effects, commands, message, input, popup, dialog, overlay and user bar are drawn
        // after the rows in this order, so each later layer covers the earlier ones.
        drawHeader(g);
        drawFooter(g);
        commandBar.paint(g);
        drawMessage(g);
        if (chatInput.isDone()) {
            chatInput.paint(g, true);
        }
        if (pagedPopup.isVisible()) {
            pagedPopup.paint(g);
        }
        drawDialog(g);
        drawOverlay(g);
        drawUserBar(g);
    }

    public void tick(int delta) {
        super.tick(delta);
        chatInput.updateBlink();
        // Walks backward so that removing a finished effect does not skip the next one.
        for (int i = animations.size() - 1; i >= 0; i--) {
            SwipeTracker effect = (SwipeTracker) animations.elementAt(i);
            effect.advance(delta);
            if (effect.done) {
                animations.removeElementAt(i);
            }
        }
        // the Triệu phú turn counts down once per second
        if (state == 2 && timeLeft > 0) {
            elapsed += delta;
            // Leftover milliseconds carry over: with delta 600 twice, elapsed reaches 1200,
            // timeLeft drops by one and 200 remain. The countdown stops at 0 or when state leaves
            // 2.
            if (elapsed > 1000) {
                elapsed -= 1000;
                timeLeft--;
            }
        }
    }

    public boolean onKeyPressed(int key) {
        // An open popup, and otherwise an open input, takes every key before the base screen sees
        // it.
        if (pagedPopup.isVisible()) {
            pagedPopup.handleKey(key);
            return true;
        } else if (chatInput.isDone()) {
            chatInput.handleKey(key);
            return true;
        }
        return super.onKeyPressed(key);
    }

    /**
     * Fire before a game: the host starts once everyone else is ready, the others toggle their
     * ready flag. Any other key that is not an arrow opens the chat with it.
     */
    protected boolean handleExtraKey(int key) {
        // Fire always counts as handled, even when it does nothing: during a game, without an own
        // row, or when the host cannot start yet.
        if (key == AppController.KEY_FIRE) {
            if (!inGame && findRow(Session.instance.username) != null) {
                if (!isHost()) {
                    // Overlay 53 stays until message 7 reports the own row.
                    showOverlay(true, 53);
                    Session.instance.network.sendReady();
                } else if (rows.size() > 1 && othersReady()) {
                    Session.instance.network.sendStartGame();
                }
            }
            return true;
        } else if (key != AppController.KEY_UP && key != AppController.KEY_DOWN && key != AppController.KEY_LEFT && key != AppController.KEY_RIGHT) {
            // The key that opened the chat is passed on as well, so it is also typed into the
            // input.
            openInput(1, "Chat:", "Gửi", true);
            chatInput.handleKey(key);
            return true;
        }
        return false;
    }

    private void openInput(int tag, String title, String okLabel, boolean toolbar) {
        chatInput.setTag(tag);
        chatInput.showToolbar = toolbar;
        chatInput.setTitle(title);
        chatInput.setOkLabel(okLabel);
        // Tag 2 (the stake amount) takes digits; chat and password take lowercase letters.
        chatInput.setCharSet(tag == 2 ? InputMode.MODE_NUMERIC : InputMode.MODE_LOWER);
        chatInput.open();
    }

    /** The other players, as popup entries, for kick (4) and add friend (6). */
    private void choosePlayer(int tag) {
        Vector items = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            ListRow2 row = (ListRow2) rows.elementAt(i);
            // Skips the own row, so a player cannot pick themselves.
            if (!row.syncEnabled) {
                items.addElement(new MenuEntry(row.title, row.title));
            }
        }
        // Nothing opens when no other player is seated; onEvent reads the tag to tell a kick (4)
        // from a friend request (6).
        if (items.size() > 0) {
            pagedPopup.setItems(items);
            pagedPopup.show(true);
            pagedPopup.setTag(tag);
        }
    }

    public void onEvent(Event event) {
        super.onEvent(event);
        if (event.getSource() instanceof MenuItem2) {
            int id = ((MenuItem2) event.getSource()).getId();
            if (id == 2) {
                // Leave asks first, and the answer comes back to onAction as pop_leave_yes or
                // pop_ok.
                showMessage(inGame ? "Bạn sẽ bị xử thua nếu rời bàn lúc ván bài đã bắt đầu. Rời khỏi bàn?" : "Rời khỏi bàn?",
                        "Có", "pop_leave_yes", "Không", "pop_ok");
            } else if (id == 6) {
                choosePlayer(6);
            } else if (inGame && id != 9) {
                showError("Trò chơi đã bắt đầu!");
            } else if (id == 3) {
                showOverlay(true, 66);
                Session.instance.network.sendInvite();
            } else if (!isHost()) {
                // bet, password and kick are the host's
                showError("Bạn không phải là chủ bàn");
            } else if (id == 5) {
                openInput(2, "Nhập số koin:", "Đặt", false);
            } else if (id == 9) {
                openInput(3, "Mật khẩu:", "Xong", false);
            } else if (id == 4) {
                choosePlayer(4);
            }
        } else if (event.getSource() == chatInput) {
            String text = chatInput.getText();
            // The input's tag tells which request opened it: 2 for the stake, 3 for the password,
            // 1 for chat.
            if (chatInput.getTag() == 2) {
                try {
                    // A non-number such as "12a", or an amount too large for int, throws, so the
                    // error is shown instead of sending.
                    int amount = Integer.parseInt(text);
                    showOverlay(true, 70);
                    Session.instance.network.sendGift(amount);
                } catch (Exception e) {
                    showError("Số tiền không hợp lệ");
                }
            } else if (chatInput.getTag() == 3) {
                Session.instance.network.setTablePassword(text);
            } else if (chatInput.showToolbar && chatInput.getToolbarSlot() == 1) {
                Session.instance.network.sendMessage(text, 39);
            } else if (chatInput.getToolbarSlot() == 2) {
                Session.instance.network.sendMessage(text, 40);
            } else {
                Session.instance.network.sendMessage(text);
            }
        } else if (event.getSource() == pagedPopup) {
            // Tag 3 entries carry a PlayerInfo from message 801; tags 4 and 6 carry the player's
            // name.
            Object data = ((MenuEntry) pagedPopup.getResult()).data;
            if (pagedPopup.getTag() == 3) {
                showOverlay(true, 67);
                Session.instance.network.sendGift(((PlayerInfo) data).getName());
            } else if (pagedPopup.getTag() == 4) {
                Session.instance.network.sendKick((String) data);
            } else if (pagedPopup.getTag() == 6) {
                Session.instance.network.addFriend((String) data);
            }
        }
    }

    public void onAction(String command, Object[] params) {
        // pop_ok_kicked reloads the room's table list behind overlay 5, and that list arrives as
        // message 18.
        if ("pop_ok".equals(command)) {
            clearDialog();
        } else if ("pop_leave_yes".equals(command)) {
            clearDialog();
            showOverlay(true, 52);
            Session.instance.network.sendLeave();
        } else if ("pop_ok_kicked".equals(command)) {
            clearDialog();
            showOverlay(true, 5);
            Session.instance.network.reloadTables(room.id);
        }
        // The base screen still sees every command after this handling.
        super.onAction(command, params);
    }

    public boolean onMessage(TaggedData msg) {
        Object[] data = msg.getData();
        switch (msg.getType()) {
        case 5: {
            // someone sat down or left: the table again, in the shape of its game
            if (data.length > 2) {
                loadPlayers((TrieuPhuData[]) data[0], ((Integer) data[1]).intValue(), ((Integer) data[2]).intValue(),
                        ((Integer) data[3]).intValue(), (BetInfo) data[4]);
            } else {
                TrieuPhuData[] players = (TrieuPhuData[]) data[0];
                rows = new Vector();
                for (int i = 0; i < players.length; i++) {
                    ListRow2 row = new ListRow2(players[i], this);
                    row.syncEnabled = row.title.equals(Session.instance.username);
                    rows.addElement(row);
                }
                ante = ((Integer) data[1]).intValue();
            }
            // Lays out the new rows and refreshes the fire hint.
            onShow();
            return true;
        }
        case 6: {
            ChatMessage chat = (ChatMessage) data[0];
            ListRow2 row = findRow(chat.sender);
            // The chat line rises 20 pixels from the middle of the sender's row over 3000 ms; a
            // sender not at the table floats from mid-screen.
            int y = row != null ? row.topY + ListRow2.rowHeight / 2 : Config.screenHeight / 2;
            animations.addElement(new TextLabel(Config.screenWidth / 2, y, Config.screenWidth / 2, y - 20, 3000, Config.getFont(),
                    chat.sender + ": " + chat.text));
            return true;
        }
        case 7: {
            for (int i = 0; i < data.length; i++) {
                PlayerUpdate update = (PlayerUpdate) data[i];
                ListRow2 row = findRow(update.name);
                if (row != null) {
                    row.highlighted = update.ready;
                    // The ready overlay closes once the server reports the own row.
                    if (pendingIndex == 53 && row.syncEnabled) {
                        setOverlay(false);
                    }
                }
            }
            // Refreshes the fire hint for the new flags, but only between games.
            if (state == 1) {
                setState(1);
            }
            return true;
        }
        case 17: {
            // data: who left, the host after it, 1 when kicked
            String name = (String) data[0];
            // When this player is the one who left, a kick is shown as a message before any
            // reload; otherwise the tables are reloaded at once.
            if (name.equals(Session.instance.username)) {
                if (((Integer) data[2]).intValue() == 1) {
                    showMessage("Bạn bị kick khỏi bàn", "Đóng", "pop_ok_kicked", "", "");
                } else {
                    Session.instance.network.reloadTables(room.id);
                }
            } else if (findRow(name) != null) {
                // The leaver's row is removed and the named host gets the left mark; onShow then
                // moves the remaining rows up.
                rows.removeElement(findRow(name));
                ListRow2 host = findRow((String) data[1]);
                if (host != null) {
                    host.showLeftMark = true;
                }
                onShow();
            }
            return true;
        }
        case 18: {
            // Overlay 5 (reload after a kick) or 52 (leaving) waits for this list of tables, and
            // the new screen replaces this one.
            if (pendingIndex == 5 || pendingIndex == 52) {
                setOverlay(false);
            }
            TableListScreen tables = new TableListScreen();
            tables.showTables(room, (TableInfo[]) data);
            AppController.navigator.show(tables);
            return true;
        }
        case 161: {
            if (pendingIndex == 70) {
                setOverlay(false);
            }
            // Reply to the stake change behind overlay 70: the new ante.
            ante = ((Integer) data[0]).intValue();
            return true;
        }
        // Reply to the invite request: the idle players go into the popup with tag 3, and picking
        // one calls sendGift with that player's name.
        case 801: {
            if (pendingIndex == 66) {
                setOverlay(false);
            }
            Vector users = (Vector) data[0];
            if (users.size() == 0) {
                showError("Không có người rảnh");
            } else {
                Vector items = new Vector();
                for (int i = 0; i < users.size(); i++) {
                    PlayerInfo user = (PlayerInfo) users.elementAt(i);
                    items.addElement(new MenuEntry(user.getName() + " - Level:" + user.getLevel(), user));
                }
                pagedPopup.setItems(items);
                pagedPopup.show(true);
                pagedPopup.setTag(3);
            }
            return true;
        }
        case 30:
        case 142:
        case 802: {
            // These types all carry an error text; only overlay 67, shown after a tag 3 popup
            // pick, is closed here.
            if (pendingIndex == 67) {
                setOverlay(false);
            }
            showError((String) data[0]);
            return true;
        }
        // On a link error, whatever overlay is pending is dropped.
        case Network.LINK_ERROR: {
            setOverlay(false);
            return true;
        }
        }
        // Message types not handled above answer false.
        return false;
    }
}
