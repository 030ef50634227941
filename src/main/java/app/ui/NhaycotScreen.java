/*
 * Runs the two-player pole table as a network listener that is registered while the screen is
 * shown. Moves are only requested from here: a key sends a cell, a pass (-1) or a stuck notice
 * (-2), and the local pole counts and cells change only when the server echoes the move in event
 * 315. stands and cells are reset at each round start (event 8) and must agree with the board's
 * grid, which loses poles as they are used up. gameStarted, isHost, ready, turn and moved together
 * decide what the fire key, the arrows and the status line do.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import net.obbera.AuthScreen;
import net.obbera.GuideMenu;
import net.obbera.Session;

/**
 * The Nhảy cọc (pole jumping) table for two players, a sibling of the Lướt ván TableScreen: the
 * host starts once the guest is ready, then the players take turns on GameScreen2's board. On
 * its turn a player jumps with an arrow key to the next pole that way, or passes with the fire
 * key; a pole bears two stands and goes when left after the second. A player who cannot jump any
 * more turns zombie and loses the round. The server relays each move to both (315) with the next
 * player and where a bonus acts.
 */
public final class NhaycotScreen extends BaseScreen2 implements Lifecycle, EventListener {
    /**
     * The table's stake: set by events 5 and 161 and drawn in the top-right corner.
     */
    public int bet;
    private GameScreen2 board;
    private Room room;
    private InputDialog chatBox;
    private PagedListPopup choiceMenu;
    private Font style = Config.getFont();
    /**
     * Time of the last ready request, used to allow at most one per 1300 ms.
     */
    private long lastSendTime;
    private boolean gameStarted;
    private boolean isHost;
    private boolean ready;
    /** Set once this player's move of the turn has been sent. */
    private boolean moved;
    /**
     * An empty name means the seat is free; turn is compared with the own user name to tell whose
     * move it is.
     */
    private String hostName = "";
    private String guestName = "";
    private String turn = "";
    /** Times each pole was stood on, and each player's cell (column × 5 + row) by playerId. */
    private int[][] stands = new int[8][5];
    /**
     * Index 0 is the host and index 1 the guest, the same playerId the tiles get in loadPlayers.
     */
    private int[] cells = new int[2];

    public NhaycotScreen(Room room) {
        this.room = room;
        addListener(this);
        commandBar.visible = false;
        MenuList2 tableMenu = new MenuList2();
        tableMenu.addItem(new MenuItem2(5, "Đặt tiền"));
        tableMenu.addItem(new MenuItem2(3, "Mời bạn"));
        tableMenu.addItem(new MenuItem2(8, "Đặt mật khẩu"));
        tableMenu.addItem(new MenuItem2(4, "Kick"));
        tableMenu.addItem(new MenuItem2(9, "Hướng dẫn"));
        tableMenu.addItem(new MenuItem2(2, "Rời"));
        setLeftMenu(tableMenu, false);
        chatBox = new InputDialog("Chat:", "Gửi", this, true);
        choiceMenu = new PagedListPopup(this);
        board = new GameScreen2(0, Config.screenWidth, Config.screenHeight);
        board.hidden = false;
        board.letterboxed = false;
        board.setMap(null, null, 24, 24);
        board.setBackgroundColor(0x78c850);
        board.camera = new Viewport(Config.screenWidth, Config.screenHeight, true);
        try {
            byte[] data = TaggedData.readResource("/map/park.bin", RangeTable.last());
            board.setOverlay(TaggedData.sliceImage(0, data, RangeTable.values), board.width);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Seats the players: the host on the left seat, the guest on the right. */
    public final void loadPlayers(PlayerData[] players) {
        // Old sprites are removed first, so a repeated event 5 does not duplicate players.
        board.sprites.removeAllElements();
        for (int i = 0; i < players.length; i++) {
            Avatar avatar = new Avatar(players[i].name, players[i].look.gender);
            for (int j = 0; j < players[i].look.itemIds.size(); j++) {
                avatar.applyItem(Integer.parseInt(players[i].look.itemIds.elementAt(j).toString()));
            }
            avatar.resetPose();
            Tile tile = new Tile(board.nextId++, 0, 0, avatar);
            // The host is always playerId 0 and the guest 1, which is also how cells and jump
            // index the two players.
            tile.playerId = players[i].host ? 0 : 1;
            tile.restore(tile.playerId);
            board.addSprite(tile);
            if (players[i].host) {
                hostName = players[i].name;
                // Whether a round is running comes from the host's entry, and readiness from the
                // guest's.
                gameStarted = players[i].started;
            } else {
                guestName = players[i].name;
                ready = players[i].ready;
            }
            // The tile of the own player receives the board's focus.
            if (players[i].name.equals(Session.instance.username)) {
                isHost = players[i].host;
                board.focus = tile;
            }
        }
        refreshStatus();
    }

    private void refreshStatus() {
        // During a round the line shows whose turn it is. Before one, the host sees the start
        // prompt only once the guest is ready, and the guest sees the ready or unready prompt.
        if (gameStarted) {
            setMessage(turn.equals(Session.instance.username) ? "Lượt của bạn" : "Lượt: " + turn);
        } else if (isHost) {
            setMessage(ready ? "Bắt đầu" : "");
        } else {
            setMessage(ready ? "Bỏ sẵn sàng" : "Sẵn sàng");
        }
    }

    private Tile self() {
        return (Tile) board.getSelfPlayer();
    }

    /** The cell one jump from the player's cell that way, or -1 when no pole may be stood on there. */
    private int jump(int playerId, int dx, int dy) {
        // For example, from cell 17 (column 3, row 2) moving right gives column 4, row 2, which is
        // cell 22. It is refused if it leaves the 8 × 5 field, has no pole (grid value not 1), was
        // already stood on twice, or holds the opponent.
        int col = cells[playerId] / 5 + dx;
        int row = cells[playerId] % 5 + dy;
        if (col < 0 || col >= 8 || row < 0 || row >= 5 || board.grid[col][row] != 1 || stands[col][row] >= 2
                || col * 5 + row == cells[1 - playerId]) {
            return -1;
        }
        return col * 5 + row;
    }

    private boolean canMove(int playerId) {
        // Only the four straight directions count; there are no diagonal jumps.
        return jump(playerId, 1, 0) >= 0 || jump(playerId, -1, 0) >= 0 || jump(playerId, 0, 1) >= 0
                || jump(playerId, 0, -1) >= 0;
    }

    private void setTurn(String name) {
        turn = name;
        // Clearing moved allows exactly one move in the new turn; the selection moves to the named
        // player if that player is on the board.
        moved = false;
        for (int i = 0; i < board.getPlayers().size(); i++) {
            ((Tile) board.getPlayers().elementAt(i)).selected = false;
        }
        Tile player = (Tile) board.findPlayer(name);
        if (player != null) {
            board.select(player.playerId);
        }
        refreshStatus();
    }

    /** A pole stood on twice goes when its player leaves it. */
    private void leave(int cell) {
        // A pole goes only once it has two stands. Spawning counts as the first, so a pole that
        // was spawned on and jumped onto once vanishes when next left.
        if (stands[cell / 5][cell % 5] >= 2) {
            board.grid[cell / 5][cell % 5] = 0;
            board.populateBoard();
        }
    }

    public final void tick(int deltaMs) {
        super.tick(deltaMs);
        board.update(deltaMs);
        // A player left without a jump on its turn is stuck: it turns zombie and the round is lost.
        if (gameStarted && !moved && turn.equals(Session.instance.username) && self() != null && !canMove(self().playerId)) {
            moved = true;
            self().avatar.walk();
            Session.instance.network.sendAction(-2);
        }
        if (chatBox.isDone()) {
            chatBox.updateBlink();
        }
    }

    public final boolean onKeyPressed(int keyCode) {
        // Keys go first to the choice menu, then to the chat box, and only then to the screen
        // itself.
        if (choiceMenu.isVisible()) {
            choiceMenu.handleKey(keyCode);
            return true;
        } else if (chatBox.isDone()) {
            chatBox.handleKey(keyCode);
            return true;
        }
        return super.onKeyPressed(keyCode);
    }

    protected final boolean handleExtraKey(int keyCode) {
        if (keyCode == AppController.KEY_LEFT || keyCode == AppController.KEY_RIGHT || keyCode == AppController.KEY_UP || keyCode == AppController.KEY_DOWN) {
            // Arrows are consumed even outside the own turn. A refused jump sends nothing and
            // leaves moved false, so another direction can still be tried.
            if (gameStarted && !moved && turn.equals(Session.instance.username)) {
                int cell = jump(self().playerId, keyCode == AppController.KEY_LEFT ? -1 : keyCode == AppController.KEY_RIGHT ? 1 : 0,
                        keyCode == AppController.KEY_UP ? -1 : keyCode == AppController.KEY_DOWN ? 1 : 0);
                if (cell >= 0) {
                    moved = true;
                    Session.instance.network.sendAction(cell);
                }
            }
            return true;
        } else if (keyCode == AppController.KEY_FIRE) {
            if (gameStarted) {
                // The fire key passes the turn.
                if (!moved && turn.equals(Session.instance.username)) {
                    moved = true;
                    // -1 is the pass; -2 is sent by tick when the player is stuck.
                    Session.instance.network.sendAction(-1);
                }
            } else if (isHost) {
                // The host can start only once the guest is ready; the guest's fire key toggles
                // ready, throttled to one request per 1300 ms.
                if (ready) {
                    Session.instance.network.sendStartGame();
                }
            } else if (System.currentTimeMillis() - lastSendTime > 1300L) {
                lastSendTime = System.currentTimeMillis();
                Session.instance.network.sendReady();
            }
            // Returning false lets the base screen handle the fire key as well.
            return false;
        } else if (!chatBox.isDone()) {
            // Any other key opens the chat box as chat (tag 1) and passes the key on, so it
            // becomes the first typed character.
            chatBox.setTag(1);
            chatBox.showToolbar = true;
            chatBox.setCharSet(InputMode.MODE_LOWER);
            chatBox.setTitle("Chat:");
            chatBox.setOkLabel("Gửi");
            chatBox.open();
            chatBox.handleKey(keyCode);
            return true;
        }
        return false;
    }

    /**
     * Drawing order sets what lies on top: the board, the stake, the command bar, the chat box,
     * the dialog, the choice menu, the user bar and the message line.
     */
    public final void paint(Graphics g, boolean active) {
        super.paint(g, active);
        board.paint(g);
        String betText = Formatter.format(bet);
        style.drawString(g, betText, Config.screenWidth - style.stringWidth(betText) - 10, 10);
        commandBar.paint(g);
        if (chatBox.isDone()) {
            chatBox.paint(g, true);
        }
        super.drawDialog(g);
        if (choiceMenu.isVisible()) {
            choiceMenu.paint(g);
        }
        drawUserBar(g);
        drawMessage(g);
    }

    public final void onEvent(Event event) {
        if (event.getSource() instanceof Command2) {
            if (((Command2) event.getSource()).getCode() == 0) {
                Session.instance.network.sendLeave();
            }
        } else if (event.getSource() instanceof MenuItem2) {
            int id = ((MenuItem2) event.getSource()).getId();
            if (id == 2) {
                // Leaving and the guide work at any time. Once a round has started every other
                // item is refused, invitations are open to both players, and kick, stake and
                // password are for the host only, with kick needing a guest.
                showMessage(gameStarted ? "Bạn sẽ bị xử thua nếu rời bàn lúc ván đã bắt đầu. Rời khỏi bàn?"
                        : "Rời khỏi bàn?", "Có", "pop_leave_yes", "Không", "pop_ok");
            } else if (id == 9) {
                GuideMenu helpScreen = new GuideMenu();
                helpScreen.setParent(this);
                AppController.navigator.show(helpScreen);
            } else if (gameStarted) {
                showError("Trò chơi đã bắt đầu!");
            } else if (id == 3) {
                showOverlay(true, 66);
                Session.instance.network.sendInvite();
            } else if (!isHost) {
                showError("Bạn không phải là chủ bàn");
            } else if (id == 4 && !guestName.equals("")) {
                Session.instance.network.sendKick(guestName);
            } else if (id == 5 || id == 8) {
                // The chat box is reused for the other inputs: tag 2 takes a numeric stake and tag
                // 3 a password, and the tag decides how its text is sent back.
                chatBox.setTag(id == 5 ? 2 : 3);
                chatBox.showToolbar = false;
                chatBox.setTitle(id == 5 ? "Nhập số koin:" : "Mật khẩu:");
                chatBox.setOkLabel(id == 5 ? "Đặt" : "Xong");
                chatBox.setCharSet(id == 5 ? InputMode.MODE_NUMERIC : InputMode.MODE_LOWER);
                chatBox.open();
            }
        } else if (event.getSource().equals(chatBox)) {
            String text = chatBox.getText();
            if (chatBox.getTag() == 1) {
                // Toolbar slots 1 and 2 send the text with codes 39 and 40; plain chat is also
                // shown on the own board at once.
                if (chatBox.showToolbar && chatBox.getToolbarSlot() == 1) {
                    Session.instance.network.sendMessage(text, 39);
                } else if (chatBox.showToolbar && chatBox.getToolbarSlot() == 2) {
                    Session.instance.network.sendMessage(text, 40);
                } else {
                    board.addChatMessage(Session.instance.username, text);
                    Session.instance.network.sendMessage(text);
                }
            } else if (chatBox.getTag() == 2) {
                try {
                    // Text that is not a whole number shows an error and sends nothing.
                    int amount = Integer.parseInt(text);
                    showOverlay(true, 70);
                    Session.instance.network.sendGift(amount);
                } catch (Exception e) {
                    showError("Số tiền không hợp lệ");
                }
            } else {
                Session.instance.network.setTablePassword(text);
            }
        } else if (event.getSource().equals(choiceMenu) && choiceMenu.getTag() == 1) {
            // Tag 1 marks the free-player list from event 801; the chosen player receives the
            // gift.
            PlayerInfo player = (PlayerInfo) ((MenuEntry) choiceMenu.getResult()).data;
            showOverlay(true, 67);
            Session.instance.network.sendGift(player.getName());
        }
    }

    public final void onShow() {
        Session.instance.network.addListener(this);
    }

    public final void onHide() {
        Session.instance.network.removeListener(this);
    }

    public final void onAction(String command, Object[] params) {
        if ("pop_ok_kicked".equals(command)) {
            showOverlay(true, 5);
            Session.instance.network.reloadTables(room.id);
        } else if ("pop_ok".equals(command)) {
            clearDialog();
        } else if ("pop_leave_yes".equals(command)) {
            clearDialog();
            showOverlay(true, 52);
            Session.instance.network.sendLeave();
        } else if ("pop_to_login".equals(command)) {
            clearDialog();
            AppController.navigator.show(new AuthScreen());
        } else {
            // Commands not handled here go to the board, and the base screen receives every
            // command afterwards.
            board.onCommand(command, params);
        }
        super.onAction(command, params);
    }

    public final boolean onMessage(TaggedData message) {
        // Every branch returns false, so other listeners also receive each event; a failure while
        // reading one is printed and ignored.
        try {
            Object[] data = message.getData();
            switch (message.getType()) {
            case 5:
                bet = ((Integer) data[1]).intValue();
                loadPlayers((PlayerData[]) data[0]);
                return false;
            case 7:
                for (int i = 0; i < data.length; i++) {
                    // Only the guest's entry changes the ready state.
                    if (((PlayerUpdate) data[i]).name.equals(guestName)) {
                        ready = ((PlayerUpdate) data[i]).ready;
                        refreshStatus();
                    }
                }
                return false;
            case 8:
                // A new round clears all stand counts. Each spawn cell then counts one stand: a
                // player spawned at x 0, y 2 sits in cell 2 with stands[0][2] = 1.
                stands = new int[8][5];
                SpawnSpec[] spawns = (SpawnSpec[]) data[4];
                board.load(spawns, (Vector) data[1]);
                for (int i = 0; i < spawns.length; i++) {
                    cells[((Tile) board.findPlayer(spawns[i].name)).playerId] = spawns[i].x * 5 + spawns[i].y;
                    stands[spawns[i].x][spawns[i].y] = 1;
                }
                gameStarted = true;
                setTurn((String) data[0]);
                return false;
            case 315:
                ListMessage move = (ListMessage) data[0];
                Tile mover = (Tile) board.findPlayer(move.getStringValues().elementAt(0).toString());
                int col = Integer.parseInt(move.getIntValues().elementAt(0).toString());
                int row = Integer.parseInt(move.getIntValues().elementAt(1).toString());
                int effectCol = Integer.parseInt(move.getIntValues().elementAt(2).toString());
                int effectRow = Integer.parseInt(move.getIntValues().elementAt(3).toString());
                // A negative column means a pass or a stuck player, and only the turn changes.
                if (col >= 0) {
                    // The old cell is left first, so a pole with two stands goes before the new
                    // one is counted.
                    leave(cells[mover.playerId]);
                    stands[col][row]++;
                    cells[mover.playerId] = col * 5 + row;
                    mover.setPosition(col, row);
                    for (int i = 0; i < board.sprites.size(); i++) {
                        Object sprite = board.sprites.elementAt(i);
                        // A bonus on the landing cell is used once; removed keeps it from acting
                        // again.
                        if (sprite instanceof Unit && ((Unit) sprite).col == col && ((Unit) sprite).row == row
                                && !((Unit) sprite).removed) {
                            ((Unit) sprite).removed = true;
                            if (((Unit) sprite).type == 2 && effectCol >= 0) {
                                // The shoes carry the player on to another pole.
                                leave(col * 5 + row);
                                stands[effectCol][effectRow]++;
                                cells[mover.playerId] = effectCol * 5 + effectRow;
                                mover.actions.addElement(new Point(effectCol, effectRow));
                                mover.autoMove = true;
                            } else if (((Unit) sprite).type == 3 && effectCol >= 0) {
                                // This bonus takes away the pole at the effect cell.
                                board.grid[effectCol][effectRow] = 0;
                                board.populateBoard();
                            }
                        }
                    }
                }
                setTurn(move.getStringValues().elementAt(1).toString());
                return false;
            case 214:
                ListMessage end = (ListMessage) message.getTag();
                // The winner's name is at index 2; the board and the round state are reset so the
                // next round starts from the lobby state.
                String winner = end.getStringValues().elementAt(2).toString();
                showMessage((winner.equals(Session.instance.username) ? "Win" : "Lose") + "\n" + winner, "", "", "Ok", "pop_ok");
                board.reset();
                gameStarted = false;
                ready = false;
                turn = "";
                refreshStatus();
                return false;
            case 17:
                String leaver = (String) data[0];
                board.removePlayer(leaver);
                // When the own player left, a kick flag of 1 shows a notice before the table list
                // reloads; otherwise the list reloads at once.
                if (leaver.equals(Session.instance.username)) {
                    if (((Integer) data[2]).intValue() == 1) {
                        showMessage("Bạn bị kick khỏi bàn", "Đóng", "pop_ok_kicked", "", "");
                    } else {
                        Session.instance.network.reloadTables(room.id);
                    }
                } else {
                    // When the other player left, data[1] names the host from now on, and the
                    // guest seat becomes free.
                    isHost = ((String) data[1]).equals(Session.instance.username);
                    hostName = (String) data[1];
                    guestName = "";
                    ready = false;
                    refreshStatus();
                }
                return false;
            case 18:
                TableListScreen tables = new TableListScreen();
                tables.showDefaultTables((TableInfo[]) data);
                AppController.navigator.show(tables);
                return false;
            case 30:
            // These events carry an error text; the wait overlay is closed before it is shown.
            case 142:
            case 802:
                setOverlay(false);
                showError((String) data[0]);
                return false;
            case 91:
                // The message leads back to the login screen through pop_to_login.
                showMessage(null, "Đóng", "pop_to_login", "", null);
                return false;
            case 161:
                setOverlay(false);
                bet = ((Integer) data[0]).intValue();
                return false;
            case 801:
                setOverlay(false);
                Vector players = (Vector) data[0];
                // An empty list shows that no player is free; otherwise each entry is listed with
                // its level, and tag 1 routes the choice to the gift request.
                if (players.size() == 0) {
                    showError("Không có người rảnh");
                } else {
                    Vector choices = new Vector();
                    for (int i = 0; i < players.size(); i++) {
                        PlayerInfo info = (PlayerInfo) players.elementAt(i);
                        choices.addElement(new MenuEntry(info.getName() + " - Level:" + info.getLevel(), info));
                    }
                    choiceMenu.setItems(choices);
                    choiceMenu.show(true);
                    choiceMenu.setTag(1);
                }
                return false;
            default:
                // Event types not listed here go to the board.
                board.handleMessage(message);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
