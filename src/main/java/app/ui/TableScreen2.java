/*
 * Base screen for a card table. It holds the seated player widgets, chat balloons, effects and the
 * host's stake, plus one shared chat input and one list popup. A menu choice in onEvent opens the
 * chat input or the popup with a numeric tag, and when that input or popup reports back, the same
 * tag picks which Session network request to send. Each request shows an overlay with a pending
 * index, and onMessage clears the overlay only when the matching reply type arrives while that
 * index is pending. The network listener is added in onShow and removed in onHide, and the static
 * layout positions are filled once when the class is initialized.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.Network;
import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import java.util.Vector;

public abstract class TableScreen2 extends BaseScreen2 implements Lifecycle, SoftKeyListener {

    /**
     * Layout constants.
     */
    public static int leftX;
    public static int leftY;
    public static int bottomX;
    public static int bottomY;
    public static int topX;
    public static int topY;
    public static int rightX;
    public static int rightY;
    /**
     * margin is private; it offsets the corner images, topY, rightX and bottomY.
     */
    private static int margin;
    /**
     * Both initConstants and clearConstants set these three to 0.
     */
    public static int reserveA;
    public static int reserveB;
    public static int reserveC;
    /**
     * The anchor for the right frame in paintTable. initConstants sets it to 24, which is
     * Graphics.TOP | Graphics.RIGHT, so (rightX, rightY) is the frame's top-right corner.
     */
    public static int cornerFlags;

    /**
     * Computes the frame positions from Config's screen size and Layout's images, so both must be
     * ready before it runs. For example, screenHeight 320, titleOffset 10 and frame height 60 give
     * leftY = 160 - 10 - 30 = 120, and rightY uses the same formula.
     */
    public static void initConstants() {
        margin = 5;
        leftX = 5;
        leftY = Config.screenHeight / 2 - Layout.titleOffset - Layout.frameImage.getHeight() / 2;
        // topX and bottomX both subtract half the frame's height, not its width, because
        // paintTable draws those frames rotated.
        topX = Config.screenWidth / 2 - Layout.frameImage.getHeight() / 2;
        topY = margin;
        rightX = Config.screenWidth - margin;
        rightY = Config.screenHeight / 2 - Layout.titleOffset - Layout.frameImage.getHeight() / 2;
        bottomX = Config.screenWidth / 2 - Layout.frameImage.getHeight() / 2;
        // With screenHeight 320, footerOffset 20, frame width 40 and margin 5, bottomY is 320
        // - 20 - 40 - 5 = 255.
        bottomY = Config.screenHeight - Layout.footerOffset - Layout.frameImage.getWidth() - margin;
        reserveA = 0;
        reserveB = 0;
        reserveC = 0;
        cornerFlags = 24;
    }

    /**
     * Resets every layout value to 0, margin included; initConstants must run again before
     * paintTable draws the table layout.
     */
    public static void clearConstants() {
        margin = 0;
        leftX = 0;
        leftY = 0;
        bottomY = 0;
        bottomX = 0;
        topX = 0;
        topY = 0;
        rightX = 0;
        rightY = 0;
        reserveA = 0;
        reserveB = 0;
        reserveC = 0;
        cornerFlags = 0;
    }
    /**
     * indexOfValue searches this array. anchorCodes starts as a separate array holding the same
     * values.
     */
    private int[] anchorValues = {0, 9, 6, 3};
    /**
     * softKeys reports key presses back to this screen through SoftKeyListener.
     */
    protected SoftKeys softKeys = new SoftKeys(this);
    /**
     * Player widgets.
     */
    public Vector players;
    /**
     * The local player's widget. Its checked flag is read as host status and its style colours the
     * local chat balloon, so it must be set before those menu and chat paths run.
     */
    protected MenuItem3 self;
    /**
     * Pop-up menus.
     */
    private PagedListPopup listPopup;
    /**
     * Messages and notifications.
     */
    protected Vector effects = new Vector();
    /**
     * Balloon items, ticked in tick and pruned during paint.
     */
    protected Vector balloons = new Vector();
    protected Room room;
    /**
     * State.
     */
    protected boolean playing = false;
    /**
     * Set from message 161 and drawn by paintExtra.
     */
    protected int stake;
    /**
     * Shared by chat (tag 1111), password (tag 3333) and custom bet (tag 2222). Each opener sets
     * its own tag, toolbar, charset, title and OK label.
     */
    protected InputDialog chatInput;
    protected int[] anchorCodes;
    /**
     * Kept as a field so its label can switch between off and on as showUserBar toggles.
     */
    public MenuItem2 notifyItem;

    static {
        // Runs once at class initialization, before any constructor, so the static layout is ready
        // for the first paint; Layout.frameImage must already be loaded at that point.
        Static.regClass(54);
        initConstants();
    }

    public TableScreen2() {
        players = new Vector();

        int[] defaultAnchors = {0, 9, 6, 3};
        anchorCodes = defaultAnchors;

        notifyItem = new MenuItem2(8888, "Tắt thông báo");


        // The chat input and the popup are built with this screen; their results arrive in onEvent
        // as events whose source is the dialog or popup itself.
        chatInput = new InputDialog("Chat:", "Gửi", this, true);
        listPopup = new PagedListPopup(this);
    }

    /**
     * room must be set before showBetMenu or any table reload, because they read minBet, maxBet
     * and id.
     */
    public final void setRoom(Room room) {
        this.room = room;
    }

    /**
     * The card tables' menu on the left soft key: start (1), invite, bet (2), chat (3),
     * password, kick, transfer, the number of seats, notices and leave.
     */
    protected final void showTableMenu() {
        // Registers this screen as an event listener before the menu is built; the item ids below
        // are the cases of onEvent's switch.
        addListener(this);
        MenuList2 menu = new MenuList2();
        menu.addItem(new MenuItem2(1, "Bắt đầu"));
        menu.addItem(new MenuItem2(2222, "Mời chơi"));
        menu.addItem(new MenuItem2(2, "Đặt cược"));
        menu.addItem(new MenuItem2(3, "Chat"));
        menu.addItem(new MenuItem2(7777, "Đặt mật khẩu"));
        menu.addItem(new MenuItem2(3333, "Đuổi khỏi bàn"));
        menu.addItem(new MenuItem2(5555, "Chuyển chủ bàn"));
        menu.addItem(new MenuItem2(6666, "Số người chơi"));
        // The shared notifyItem is reused, so a label change made in onEvent carries over to the
        // next menu.
        menu.addItem(notifyItem);
        menu.addItem(new MenuItem2(1111, "Rời bàn"));
        setLeftMenu(menu, false);
    }

    public final void onShow() {
        // Paired with onHide, so network replies reach onMessage only while the table is shown.
        Session.instance.network.addListener(this);
    }

    public final void onHide() {
        Session.instance.network.removeListener(this);
    }

    /**
     * Linear search of anchorValues. A value that is not found returns 0, the same as the value 0
     * itself; for example, 6 gives 2 and 5 gives 0.
     */
    protected final int indexOfValue(int anchor) {
        for (int i = 0; i < anchorValues.length; i++) {
            if (anchor == anchorValues[i]) {
                return i;
            }
        }
        return 0;
    }

    /////////////////// LAYOUT ///////////////////
    public void paint(Graphics g, boolean active) {
        // Draw order sets the stacking: table, players, stake, effects, balloons, command bar,
        // message, overlay, soft keys, chat input, popup, dialog and user bar, each drawn over the
        // ones before.
        super.drawBackground(g);

        // Table.
        paintTable(g);

        // Players.
        for (int i = 0; i < players.size(); i++) {
            MenuItem3 player = (MenuItem3) players.elementAt(i);
            player.paint(g);
        }

        // Extra.
        paintExtra(g);

        // Effects.
        paintEffects(g);


        // Balloons.
        for (int i = balloons.size() - 1; i >= 0; i--) {
            // The loop runs from the end, so removing an element does not shift the ones still to
            // be visited.
            Balloon balloon = (Balloon) balloons.elementAt(i);
            if (balloon.visible) {
                balloons.removeElement(balloon);
            } else {
                balloon.draw(g);
            }
        }

        // Handlers.
        super.commandBar.paint(g);

        // Message.
        drawMessage(g);

        // Overlay.
        drawOverlay(g);

        // Soft keys.
        if (super.dialog == null && !super.commandBar.isInMenu()) {
            // Soft-key labels are hidden while a dialog or the command-bar menu is up; in both of
            // these states onKeyPressed does not route keys to softKeys either.
            softKeys.paint(g);
        }

        // Input.
        if (chatInput.isDone()) {
            // While isDone() is true, the chat input is drawn here and takes every key in
            // onKeyPressed.
            chatInput.paint(g, true);
        }

        if (listPopup.isVisible()) {
            listPopup.paint(g);
        }
        // Dialog.
        drawDialog(g);

        drawUserBar(g);
    }

    /** The stake the host set. */
    protected void paintExtra(Graphics g) {
        // Anchor 3 is HCENTER | VCENTER, so the text is centred on the screen middle; subclasses
        // can override this method.
        Config.getFont().drawStringAligned(g, "Cược " + Formatter.format(stake), Config.screenWidth / 2, Config.screenHeight / 2, 3);
    }

    protected void paintEffects(Graphics g) {
        // Effects.
        for (int i = effects.size() - 1; i >= 0; i--) {
            // The backward loop keeps removal from skipping the next element. Effects are removed
            // only here, so an effect that finishes stays in the list until the next paint.
            SwipeTracker effect = (SwipeTracker) effects.elementAt(i);
            if (effect.done) {
                effects.removeElement(effect);
            } else {
                effect.draw(g);
            }
        }
    }

    /**
     * Offers up to four multiples of room.minBet (1x to 4x), stops at the first one above
     * room.maxBet, and then adds a custom entry.
     */
    protected final void showBetMenu() {
        Vector items = new Vector();
        int minBet = room.minBet;
        for (int i = 0; i < 4; i++) {
            // Each bet is minBet * (i + 1). For example, with minBet 100 and maxBet 250 the list
            // holds 100 and 200, and then 300 > 250 ends the loop.
            int bet = minBet + room.minBet * i;
            if (bet <= room.maxBet) {
                items.addElement(new MenuEntry("Đặt " + Formatter.format(bet, true), new Integer(bet)));
            } else {
                break;
            }
        }

        // The value -1 marks the custom entry; onEvent opens the numeric chat input for it instead
        // of sending a bet.
        items.addElement(new MenuEntry("Đặt tùy ý", new Integer(-1)));
        listPopup.setItems(items);
        // The tag picks the handler in onEvent.
        listPopup.show(true);
        listPopup.setTag(3333);
    }

    /**
     * Handles dialog actions.
     *
     * @param action dispatched action
     * @param args action data
     */
    public final void onAction(String action, Object[] args) {
        super.onAction(action, args);

        // OK
        if ("pop_ok".equals(action)) {
            clearDialog();
        } else //pop_leave_yes
        if ("pop_leave_yes".equals(action)) {
            // Leave turns on the overlay with pending index 52 while sendLeave runs.
            clearDialog();
            showOverlay(true, 52);
            Session.instance.network.sendLeave();
        } else //pop_ok_kicked
        if ("pop_ok_kicked".equals(action)) {
            // After the kick notice, the table list is reloaded with pending index 5, which
            // message 18 clears when it opens TableListScreen.
            showOverlay(true, 5);
            Session.instance.network.reloadTables(room.id);
        }
    }

    /////////////////// EVENTS ///////////////////
    public boolean onKeyPressed(int key) {
        // With no dialog, an open popup or chat input takes every key and returns true, and the
        // command-bar menu goes to the parent. Otherwise softKeys sees the key and the parent
        // below still gets it too. With a dialog up, only the parent handles the key.
        if (super.dialog == null) {
            if (listPopup.isVisible()) {
                listPopup.handleKey(key);
                return true;
            }
            if (chatInput.isDone()) {
                chatInput.handleKey(key);
                return true;
            } else if (super.commandBar.isInMenu()) {
                // Parent.
                return super.onKeyPressed(key);
            } else {
                // Keys.
                softKeys.onKeyPressed(key);
            }
        }

        return super.onKeyPressed(key);
    }

    protected void paintTable(Graphics g) {
        // Anchor 3 centres the title image. The corners and frames use anchor 0, which MIDP treats
        // as TOP | LEFT.
        g.drawImage(Layout.titleImage, Config.screenWidth / 2, Config.screenHeight / 2 - Layout.titleOffset, 3);

        // draw corners
        g.drawImage(Layout.cornerImage, margin, margin, 0);
        // Transform 5 is Sprite.TRANS_ROT90, which draws the top frame a quarter turn.
        g.drawRegion(Layout.frameImage, 0, 0, Layout.frameImage.getWidth(), Layout.frameImage.getHeight(), 5, topX, topY, 0);
        g.drawImage(Layout.frameImage, leftX, leftY, 0);
        // The top-right corner image, also drawn with TRANS_ROT90.
        g.drawRegion(Layout.cornerImage, 0, 0, Layout.cornerImage.getWidth(), Layout.cornerImage.getHeight(), 5, Config.screenWidth - Layout.cornerImage.getWidth() - margin, margin, 0);

        // Transform 3 is Sprite.TRANS_ROT180, which draws the right frame anchored by cornerFlags
        // at (rightX, rightY).
        g.drawRegion(Layout.frameImage, 0, 0, Layout.frameImage.getWidth(), Layout.frameImage.getHeight(), 3, rightX, rightY, cornerFlags);
        // The bottom-right corner, drawn with TRANS_ROT180 above the footer.
        g.drawRegion(Layout.cornerImage, 0, 0, Layout.cornerImage.getWidth(), Layout.cornerImage.getHeight(), 3, Config.screenWidth - Layout.cornerImage.getWidth() - margin, Config.screenHeight - Layout.footerOffset - Layout.cornerImage.getHeight() - margin, 0);
        // Transform 6 is Sprite.TRANS_ROT270, which draws the bottom frame at (bottomX, bottomY).
        g.drawRegion(Layout.frameImage, 0, 0, Layout.frameImage.getWidth(), Layout.frameImage.getHeight(), 6, bottomX, bottomY, 0);
        // The bottom-left corner, drawn with TRANS_ROT270.
        g.drawRegion(Layout.cornerImage, 0, 0, Layout.cornerImage.getWidth(), Layout.cornerImage.getHeight(), 6, margin, Config.screenHeight - Layout.footerOffset - Layout.cornerImage.getHeight() - margin, 0);

    }

    /**
     * Handles menu, input and list events.
     */
    public void onEvent(Event event) {
        super.onEvent(event);
        // Menu choices arrive with a MenuItem2 source; any other source is checked against
        // chatInput and listPopup below.
        if (event.getSource() instanceof MenuItem2) {
            int event_id = ((MenuItem2) event.getSource()).getId();
            switch (event_id) {
                case 7777:
                    // 'checked' on the player's own widget marks the table host. Only the host may
                    // set a password, set the number of players or open the 3333 list. Using the
                    // 3333 list also needs self to be set.
                    if (!self.checked) {
                        showError("Bạn không phải là chủ bàn");
                        return;
                    }
                    // Tag 3333 sends the entered text to setTablePassword, with pending index 73.
                    chatInput.setTag(3333);
                    chatInput.showToolbar = false;
                    chatInput.setCharSet(InputMode.MODE_LOWER);
                    chatInput.setTitle("Mật khẩu:");
                    chatInput.setOkLabel("Xong");
                    chatInput.open();
                    break;
                case 2222:
                    // Check current status.
                    if (playing) {
                        showError("Ván bài đã bắt đầu");
                        return;
                    }
                    // Pending index 66 stays until message 801 brings the free-player list.
                    showOverlay(true, 66);
                    Session.instance.network.sendInvite();
                    break;
                case 1111: {
                    // The Yes and No answers return to onAction as pop_leave_yes and pop_ok.
                    showMessage(playing ? "Bạn sẽ bị xử thua nếu rời bàn lúc ván bài đã bắt đầu. Rời khỏi bàn?"
                            : "Rời khỏi bàn?",
                            "Có", "pop_leave_yes", "Không", "pop_ok");
                    break;
                }
                case 8888: {
                    // Toggles the notice bar, and the label then offers the opposite state.
                    super.showUserBar = !super.showUserBar;
                    notifyItem.setLabel(super.showUserBar ? "Tắt thông báo" : "Bật thông báo");
                    break;
                }
                case 5555: {
                    // Transfer lists every unlocked player by name, wrapped as PlayerInfo for the
                    // popup. With none, nothing opens, and tag 4444 sends the pick to
                    // sendTransfer.
                    Vector items = new Vector();
                    for (int i = 0; i < players.size(); i++) {
                        MenuItem3 player = (MenuItem3) players.elementAt(i);
                        if (!player.locked) {
                            PlayerInfo info = new PlayerInfo();
                            info.setName(player.title);
                            items.addElement(info);
                        }
                    }

                    if (items.size() > 0) {
                        Vector items2 = new Vector();
                        for (int i = 0; i < items.size(); i++) {
                            PlayerInfo user = (PlayerInfo) items.elementAt(i);
                            items2.addElement(new MenuEntry(user.getName(), user));
                        }
                        listPopup.setItems(items2);
                        listPopup.show(true);
                        listPopup.setTag(4444);
                    } else {
                        return;
                    }
                    break;
                }
                case 6666:
                    if (!self.checked) {
                        showError("Bạn không phải là chủ bàn");
                        return;
                    }

                    // The picked 2, 3 or 4 comes back under tag 5555 and is sent with
                    // sendAction(int), with pending index 73's sibling 74.
                    Vector items = new Vector();
                    MenuEntry twoPlayers = new MenuEntry("2", new Integer(2));
                    MenuEntry threePlayers = new MenuEntry("3", new Integer(3));
                    MenuEntry fourPlayers = new MenuEntry("4", new Integer(4));
                    items.addElement(twoPlayers);
                    items.addElement(threePlayers);
                    items.addElement(fourPlayers);
                    listPopup.setItems(items);
                    listPopup.show(true);
                    listPopup.setTag(5555);

                    break;
                case 3333:

                    if (!self.checked) {
                        showError("Bạn không phải là chủ bàn");
                        return;
                    }

                    if (playing) {
                        showError("Ván bài đã bắt đầu");
                        return;
                    }
                    // Kick reuses the items variable from the 6666 case. The list comes back under
                    // tag 2222 and goes to sendAction(name) with pending index 60, which message
                    // 17 clears.
                    items = new Vector();
                    for (int i = 0; i < players.size(); i++) {
                        MenuItem3 player = (MenuItem3) players.elementAt(i);
                        if (!player.locked) {
                            PlayerInfo info = new PlayerInfo();
                            info.setName(player.title);
                            items.addElement(info);
                        }
                    }

                    if (items.size() > 0) {
                        Vector items2 = new Vector();
                        for (int i = 0; i < items.size(); i++) {
                            PlayerInfo user = (PlayerInfo) items.elementAt(i);
                            items2.addElement(new MenuEntry(user.getName(), user));
                        }
                        listPopup.setItems(items2);
                        listPopup.show(true);
                        listPopup.setTag(2222);
                    } else {
                        return;
                    }
                    break;
                case 1:
                    if (!self.checked) {
                        showError("Bạn không phải là chủ bàn");
                        return;
                    }
                    // There is no overlay here, so no pending index waits on the reply.
                    Session.instance.network.sendStartGame();
                    break;
                case 2:
                    showBetMenu();
                    break;
                case 3:
                    // The password and bet inputs leave their settings on chatInput.
                    chatInput.setTag(1111);
                    chatInput.showToolbar = true;
                    chatInput.setCharSet(InputMode.MODE_LOWER);
                    chatInput.setTitle("Chat:");
                    chatInput.setOkLabel("Gửi");
                    chatInput.open();
                    break;
                default:
            }
        } // end menuItem
        else {

            // chatInput results are told apart only by the tag their opener set.
            if (event.getSource().equals(chatInput)) {
                // gift
                if (chatInput.getTag() == 2222) {

                    String value = chatInput.getText();

                    // Non-numeric text makes parseInt throw, so the error is shown and nothing is
                    // sent. For example, 500 sends 500 with pending index 70, which message 161
                    // clears.
                    try {
                        int amount = Integer.parseInt(value);
                        showOverlay(true, 70);
                        Session.instance.network.sendGift(amount);
                    } catch (Exception e) {
                        showError("Số tiền không hợp lệ");
                    }
                    return;

                }
                // mat khau
                else if (chatInput.getTag() == 3333) {

                    String password = chatInput.getText();

                    showOverlay(true, 73);
                    Session.instance.network.setTablePassword(password);
                    return;
                }

                // Chat message.
                else if (chatInput.getTag() == 1111) {

                    String value = chatInput.getText();

                    // Toolbar slot 1 (only when the toolbar is shown) sends with code 39 and slot
                    // 2 with code 40; both return before a local balloon is made.
                    if (chatInput.showToolbar && chatInput.getToolbarSlot() == 1) {
                        Session.instance.network.sendMessage(chatInput.getText(), 39);

                        return;
                    }
                    if (chatInput.getToolbarSlot() == 2) {
                        Session.instance.network.sendMessage(chatInput.getText(), 40);

                        return;
                    }
                    // Plain chat is sent and also shown at once as a balloon in self's style;
                    // other players' chat arrives as message 6.
                    Session.instance.network.sendMessage(value);

                    Balloon balloon = new Balloon();


                    balloon.setText(value, self.getStyle());
                    balloons.addElement(balloon);
                    return;
                }
            } else //MENU_GIFT
            if (event.getSource().equals(listPopup)) {
                // Tag 1111 is the free-player list from message 801. Picking a player calls
                // sendGift(name) with pending index 67, which message 802 clears.
                if (listPopup.getTag() == 1111) {
                    MenuEntry entry = (MenuEntry) listPopup.getResult();
                    PlayerInfo info = (PlayerInfo) entry.data;
                    showOverlay(true, 67);
                    Session.instance.network.sendGift(info.getName());
                    return;

                } //MENU_ACTION
                else if (listPopup.getTag() == 2222) {
                    // Tag 2222 is the kick list built by menu item 3333.
                    MenuEntry entry = (MenuEntry) listPopup.getResult();
                    PlayerInfo info = (PlayerInfo) entry.data;
                    showOverlay(true, 60);
                    Session.instance.network.sendAction(info.getName());
                    return;
                } else if (listPopup.getTag() == 3333) {
                    // Tag 3333 is the bet list. A non-negative amount is sent at once with pending
                    // index 70, while -1 reopens chatInput for a typed amount that comes back as
                    // tag 2222.
                    Integer amount = (Integer) ((MenuEntry) listPopup.getResult()).data;
                    if (amount.intValue() >= 0) {
                        showOverlay(true, 70);
                        Session.instance.network.sendGift(amount.intValue());
                        return;
                    }

                    chatInput.setTag(2222);
                    chatInput.showToolbar = false;
                    chatInput.setTitle("Nhập số koin:");
                    chatInput.setOkLabel("Đặt");
                    chatInput.setCharSet(InputMode.MODE_NUMERIC);
                    chatInput.open();
                    return;
                } else if (listPopup.getTag() == 4444) {
                    MenuEntry entry = (MenuEntry) listPopup.getResult();
                    PlayerInfo info = (PlayerInfo) entry.data;


                    // Pending index 15 is cleared by message 30.
                    showOverlay(true, 15);
                    Session.instance.network.sendTransfer(info.getName());
                    return;
                } else if (listPopup.getTag() == 5555) {
                    MenuEntry entry = (MenuEntry) listPopup.getResult();

                    Integer maxPlayers = (Integer) entry.data;

                    showOverlay(true, 74);
                    Session.instance.network.sendAction(maxPlayers.intValue());

                    return;
                }
            }
        } // end !MENU
    }

    /**
     * Null effects are ignored, so tick and paintEffects never meet a null element.
     */
    public final void addEffect(SwipeTracker effect) {
        if (effect != null) {
            effects.addElement(effect);
        }
    }

    /**
     * Advances the input blink, the balloons and the effects by elapsedTime; finished items are
     * removed in paint, not here.
     */
    public void tick(int elapsedTime) {
        super.tick(elapsedTime);
        chatInput.updateBlink();

        // Balloons.
        for (int i = 0; i < balloons.size(); i++) {
            Balloon balloon = (Balloon) balloons.elementAt(i);
            balloon.tick(elapsedTime);
        }


        // Effects.
        for (int i = 0; i < effects.size(); i++) {
            SwipeTracker effect = (SwipeTracker) effects.elementAt(i);
            effect.advance(elapsedTime);
        }

    }

    /**
     * Handles received message.
     *
     * @param tagged received network data
     */
    public boolean onMessage(TaggedData tagged) {
        // Returns true when a case consumes the message. Chat (6) and the list message (48) break
        // out and return false, as do unhandled types.
        switch (tagged.getType()) {
            case 6: {
                Object[] obj = tagged.getData();
                ChatMessage src = (ChatMessage) obj[0];

                // findPlayer returns null for a sender not seated here, who gets no balloon.
                MenuItem3 item = findPlayer(src.sender);
                if (item == null) {
                    break;
                }
                Balloon balloon = new Balloon();
                balloon.setText(src.text, item.getStyle());
                balloons.addElement(balloon);

            }
            break;

            ////////////////////////////////////////////////////////
            // TABLES LIST.
            case 18: {
                // Clear pendings.
                if (super.pendingIndex == 5) {
                    setOverlay(false);
                }

                // Show the table list.
                TableListScreen tables = new TableListScreen();
                // The data is a TableInfo array, shown for the current room in a new
                // TableListScreen.
                TableInfo[] items = (TableInfo[]) tagged.getData();
                tables.showTables(room, items);
                AppController.navigator.show(tables);
                return true;
            } // case TABLES_LIST

            ////////////////////////////////////////////////////////
            case 30: {
                // Clear pendings.
                if (super.pendingIndex == 15) {
                    // Pending index 15 is the transfer request.
                    setOverlay(false);
                }

                // Show error.
                Object[] data = tagged.getData();
                showError((String) data[0]);
                return true;
            }

            ////////////////////////////////////////////////////////
            // The link failed.
            case Network.LINK_ERROR: {
                // Clear pendings.
                setOverlay(false);
                showError(null);
                return true;
            }

            case 801: {
                Object[] obj = tagged.getData();
                Vector freePlayers = (Vector) obj[0];

                if (super.pendingIndex == 66) {
                    setOverlay(false);
                }
                // An empty list shows an error instead of opening the popup.
                if (freePlayers.size() == 0) {
                    showError("Không có người rảnh");
                } else {
                    Vector items = new Vector();
                    for (int i = 0; i < freePlayers.size(); i++) {
                        PlayerInfo user = (PlayerInfo) freePlayers.elementAt(i);
                        items.addElement(new MenuEntry(user.getName() + " - Level:" + user.getLevel(), user));
                    }

                    listPopup.setItems(items);
                    listPopup.show(true);
                    listPopup.setTag(1111);
                }
                return true;
            }
            case 48: {
                // This case reads its values from getTag, not getData; the first value is the
                // dialog text.
                ListMessage msg = (ListMessage) tagged.getTag();
                Vector values = msg.getStringValues();
                String title = (String) values.elementAt(0);
                // A dialog is shown only for single-value messages.
                if (values.size() > 1) {
                    values.elementAt(1);
                    break;
                }
                showMessage(title, "Đóng", "pop_ok", "", null);

                break;
            }
            case 302: {
                // Clears the overlay regardless of the pending index.
                setOverlay(false);
                return true;
            }
            // A player left the table, or was kicked (data[2] 1); the seats come again in 5.
            case 17: {
                Object[] data = tagged.getData();
                // data[0] names who left. For another player, only a pending kick (60) is cleared.
                // For this user, the kick notice's OK reloads tables through onAction, and
                // otherwise the tables are reloaded at once with pending index 5.
                if (!Session.instance.username.equals(data[0])) {
                    // The host's kick (3333) waits for this.
                    if (super.pendingIndex == 60) {
                        setOverlay(false);
                    }
                    return true;
                }
                setOverlay(false);
                if (((Integer) data[2]).intValue() == 1) {
                    showMessage("Bạn đã bị chủ bàn mời ra khỏi bàn", "OK", "pop_ok_kicked", "", null);
                } else {
                    showOverlay(true, 5);
                    Session.instance.network.reloadTables(room.id);
                }
                return true;
            }
            // The stake the host set.
            case 161: {
                if (super.pendingIndex == 70) {
                    setOverlay(false);
                }
                // data[0] must be an Integer; this value is what paintExtra draws.
                stake = ((Integer) tagged.getData()[0]).intValue();
                return true;
            }
            case 802: {
                if (super.pendingIndex == 67) {
                    setOverlay(false);
                }
                showError((String) tagged.getData()[0]);
                return true;
            }
            case 141:
            case 142: {
                // Clear pendings.

                if (super.pendingIndex == 74
                        || super.pendingIndex == 73) {
                    setOverlay(false);
                }
                showError((String) tagged.getData()[0]);

                return true;
            }
        }
        return false;
    }

    public final MenuItem3 findPlayer(String name) {
        // Find the entry.
        for (int i = 0; i < players.size(); i++) {
            // Exact, case-sensitive title match where the first match wins; null is returned when
            // no title matches.
            MenuItem3 element = (MenuItem3) players.elementAt(i);
            if (element.title.equals(name)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Returns the index of the player with the given name, or -1.
     */
    protected final int indexOfPlayer(String name) {
        // Find the entry.
        for (int i = 0; i < players.size(); i++) {
            // Same match as findPlayer, so both pick the lowest index among duplicate names.
            MenuItem3 element = (MenuItem3) players.elementAt(i);
            if (element.title.equals(name)) {
                return i;
            }
        }
        return -1;
    }

}
