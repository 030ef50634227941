package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

/**
 * A screen built round a networked map scene: it ticks and paints the scene under the command
 * bar and dialogs, gives it the keys the screen does not take, and feeds it the network events
 * and the dialog and menu actions while it is shown. Subclasses build map in their constructor.
 * Map screens with areas keep one AreaSlots per area in slots; selectSlot builds the scene of
 * another area. Fire uses what lies within reach of the own player: a barrier button, the shop's
 * counter, a pickup, or another player, whose menu then opens.
 */
public abstract class ScreenBase extends BaseScreen2 implements Lifecycle {
    /** Tile size of the map packs. */
    protected static final int TILE = 24;
    /** How near, in map pixels, the own player must stand to use something. */
    private static final int REACH = 56;
    /** The player menu's commands, as GameScene.onCommand names them, and their labels. */
    private static final String[] COMMANDS = {"info", "addFriend", "privatechat", "gift", "send_image", "freeKoin",
            "mail", "event", "friend", "home"};
    /**
     * LABELS[i] is the label of COMMANDS[i], so the two arrays must stay in the same order and
     * length.
     */
    private static final String[] LABELS = {"Thông tin", "Kết bạn", "Chat riêng", "Tặng quà", "Gửi ảnh",
            "Nhận koin miễn phí", "Hòm thư", "Sự kiện", "Bạn bè", "Về nhà"};
    private static final String[] EMOTIONS = {"Cười", "Khóc", "Giận", "Yêu"};
    /** The actions and their scene event types (GameScene.runSceneEvent, 21 a duel). */
    private static final String[] ACTIONS = {"Tặng hoa", "Vẫy tay", "Ôm", "Thách đấu"};
    /**
     * Parallel to ACTIONS. Item id = 300 + type, for example "Ôm" 316 and a duel 321. Types must
     * stay below 100.
     */
    private static final int[] ACTION_TYPES = {0, 1, 16, 21};
    /**
     * onEvent tests these ranges from the top down: 90 chat, 100-109 commands, 200-203 emotions,
     * 300-399 actions. Ids of 400 and above go to BaseScreen2.
     */
    private static final int MENU_CHAT = 90, MENU_COMMAND = 100, MENU_EMOTION = 200, MENU_ACTION = 300;

    public GameScene map;
    public AreaSlots[] slots;
    /** Whom the open chat box writes to; null for everyone in the place. */
    private String chatTo;

    /** The place menu: chat with everyone there. */
    protected ScreenBase() {
        // The own left menu, replacing any set before.
        MenuList2 menu = new MenuList2();
        menu.addItem(new MenuItem2(MENU_CHAT, "Chat"));
        setLeftMenu(menu);
    }

    /**
     * The screen hears network events only between onShow and onHide.
     */
    public void onShow() {
        Session.instance.network.addListener(this);
    }

    public void onHide() {
        Session.instance.network.removeListener(this);
    }

    /**
     * Builds map from a pack: tile sheet tileSlice cut into 24-pixel tiles over cols x rows
     * filled with tile fill inside a border of tile fill + 1, the other slices standing as decor
     * at the points in decor (x, y pairs, in slice order), the camera on the own player, and the
     * exit barrier at the bottom.
     */
    protected final void build(String pack, int[] offsets, int tileSlice, int cols, int rows, int fill, int[] decor) {
        // The map is cols * 24 by rows * 24 pixels, for example 20 x 15 tiles give 480 x 360.
        map = new GameScene(0, cols * TILE, rows * TILE);
        try {
            // The last offset ends the data, so slices are 0 to offsets.length - 2.
            byte[] data = TaggedData.readResource(pack, offsets[offsets.length - 1]);
            byte[][] tiles = new byte[rows][cols];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    // Edge cells get tile fill + 1. The sheet must hold at least fill + 2 tiles,
                    // and values above 127 wrap negative in the byte.
                    tiles[r][c] = (byte) (r == 0 || c == 0 || r == rows - 1 || c == cols - 1 ? fill + 1 : fill);
                }
            }
            map.setMap(tiles, SpriteSheet.split(TaggedData.sliceImage(tileSlice, data, offsets), TILE, TILE), TILE, TILE);
            // Each non-tile slice takes two values from decor, so decor needs an even length.
            // Slices left over once decor runs out are not placed.
            for (int i = 0, d = 0; i < offsets.length - 1 && d < decor.length; i++) {
                if (i != tileSlice) {
                    Image s = TaggedData.sliceImage(i, data, offsets);
                    DecorSprite ds = new DecorSprite(map.nextId++, decor[d++], decor[d++], new FrameAnimation(0, s, 0), s.getWidth(), s.getHeight());
                    ds.hitBox = new Rect(s.getHeight() / 2, 0, s.getHeight() / 2, 0);
                    map.addSprite(ds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.camera = new Viewport(Config.screenWidth, Config.screenHeight, true);
        // The exit is centred across the map, 30 px above its bottom edge. For example, 20 columns
        // give x = 240.
        addButton("exit_wap", 0, 0, "THOAT", cols * TILE / 2, rows * TILE - 30);
    }

    /** Puts a barrier button on the map. */
    protected final void addButton(String action, int areaIndex, int slotIndex, String label, int x, int y) {
        MenuButton m = new MenuButton(map.nextId++, x, y);
        m.configure(action, areaIndex, slotIndex, label);
        map.addSprite(m);
    }

    /**
     * Hands the event to the scene. The area reload's event comes here twice: the scene that
     * awaits it has selectSlot build the new area's scene, then passes the event on to that one.
     */
    public boolean onMessage(TaggedData msg) {
        // map is null until the subclass builds it. The method always returns false.
        if (map != null) {
            map.handleMessage(msg);
        }
        return false;
    }

    /** Switches to area index; a screen without areas keeps its scene. */
    public void selectSlot(int index) {
    }

    public void tick(int dt) {
        super.tick(dt);
        if (map != null) {
            map.update(dt);
        }
    }

    public boolean onKeyPressed(int key) {
        // The command bar and dialogs get keys before the scene.
        if (super.onKeyPressed(key)) {
            return true;
        }
        // Fire uses things only while the scene is shown, not letterboxed, and focused on a
        // player.
        if (key == AppController.KEY_FIRE && map != null && !map.hidden && !map.letterboxed && map.focus instanceof Player2) {
            return use((Player2) map.focus);
        }
        return map != null && map.onKeyUp(key);
    }

    /** Uses the barrier button, counter, pickup or player nearest the own player's feet. */
    private boolean use(Player2 self) {
        Sprite near = null;
        // The test is strict, so something exactly 56 px away is out of reach. On a tie, the
        // sprite listed first wins.
        int best = REACH;
        for (int i = 0; i < map.sprites.size(); i++) {
            Sprite s = (Sprite) map.sprites.elementAt(i);
            // Manhattan distance from the sprite's bottom centre to the player's x, y. For
            // example, 20 across and 30 down gives 50, within reach.
            int d = Math.abs(s.centerX - self.x) + Math.abs(s.getY() + s.getHeight() - self.y);
            if (s != self && !s.removed && d < best && (s instanceof MenuButton || s instanceof Pickup || s instanceof Player2)) {
                near = s;
                best = d;
            }
        }
        if (near instanceof MenuButton) {
            MenuButton m = (MenuButton) near;
            onAction("game_action_barrier", new Object[] {m.action, new Integer(m.areaIndex), new Integer(m.itemIndex)});
        } else if (near instanceof Pickup) {
            Pickup p = (Pickup) near;
            onAction("game_action_barrier", new Object[] {"pick", new Gift(p.sourceId, p.itemId, p.category)});
        } else if (near instanceof ActionButton && this instanceof BuyAvatarScreen) {
            ((BuyAvatarScreen) this).askBuyAvatar(((ActionButton) near).next());
        } else if (near instanceof Player2) {
            // Remembered so onEvent knows whom the chosen item acts on.
            self.partner = near;
            self.hintShown = false;
            commandBar.setRightMenu(playerMenu());
            // Opens the new menu as if the right soft key were pressed.
            commandBar.handleKey(AppController.KEY_RIGHT_SOFT);
        }
        // With nothing in reach, Fire is not passed to the scene either.
        return near != null;
    }

    /** The menu of the selected player: emotions and actions as submenus, then the commands. */
    private static MenuList2 playerMenu() {
        MenuList2 menu = new MenuList2();
        menu.addItem(new MenuItem2(MENU_COMMAND, LABELS[0]));
        // Submenu parents have id 0, which onEvent passes to BaseScreen2.
        MenuItem2 sub = new MenuItem2(0, "Cảm xúc");
        sub.setSubmenu(new MenuList2());
        for (int i = 0; i < EMOTIONS.length; i++) {
            sub.getSubmenu().addItem(new MenuItem2(MENU_EMOTION + i, EMOTIONS[i]));
        }
        menu.addItem(sub);
        sub = new MenuItem2(0, "Hành động");
        sub.setSubmenu(new MenuList2());
        for (int i = 0; i < ACTIONS.length; i++) {
            sub.getSubmenu().addItem(new MenuItem2(MENU_ACTION + ACTION_TYPES[i], ACTIONS[i]));
        }
        menu.addItem(sub);
        // Starts at 1 because "info" is already first in the menu.
        for (int i = 1; i < COMMANDS.length; i++) {
            menu.addItem(new MenuItem2(MENU_COMMAND + i, LABELS[i]));
        }
        return menu;
    }

    /** The menus' items: chat, the selected player's emotions, actions and commands. */
    public void onEvent(Event e) {
        // Non-menu sources get id 0 and go to BaseScreen2.
        int id = e.getSource() instanceof MenuItem2 ? ((MenuItem2) e.getSource()).getId() : 0;
        Sprite partner = map == null || !(map.focus instanceof Player2) ? null : ((Player2) map.focus).partner;
        // "" when no player is selected.
        String name = partner instanceof Player2 ? ((Player2) partner).avatar.name : "";
        if (id == MENU_CHAT) {
            chat(null);
        } else if (id >= MENU_ACTION + 100) {
            // the menu items of BaseScreen2 (9876 "Nạp Koin")
            super.onEvent(e);
        } else if (id >= MENU_ACTION) {
            // Passes the scene event type, for example item 316 gives 16.
            map.onCommand("action", new Object[] {null, name, new Integer(id - MENU_ACTION)});
        } else if (id >= MENU_EMOTION) {
            map.onCommand("emo", new Object[] {Session.instance.username, new Integer(id - MENU_EMOTION)});
        } else if (id == MENU_COMMAND + 2) {
            chat(name);
        } else if (id >= MENU_COMMAND) {
            map.onCommand(COMMANDS[id - MENU_COMMAND], new Object[] {name});
        } else {
            super.onEvent(e);
        }
    }

    /** Dialog answers and barriers go to the scene too. */
    public void onAction(String type, Object[] args) {
        if (map != null) {
            map.onCommand(type, args);
        }
        // The scene sees the action before BaseScreen2 does.
        super.onAction(type, args);
    }

    /** Opens the chat box: to one player (48), or to everyone in the place (6) when to is null. */
    public final void chat(String to) {
        // Kept for commandAction, which picks the recipient from it.
        chatTo = to;
        showTextBox(to == null ? "Chat" : "Chat riêng: " + to, "", "Gửi", "Đóng", false, false);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Both buttons give the display back to the navigator.
        Display.getDisplay(AppController.navigator.getMidlet()).setCurrent(AppController.navigator);
        // The label must match the one passed to showTextBox. Empty text is not sent.
        if (command.getLabel().equals("Gửi") && textBox.getString().length() > 0) {
            if (chatTo == null) {
                Session.instance.network.sendMessage(textBox.getString());
            } else {
                Session.instance.network.sendMessage(chatTo, textBox.getString());
            }
        }
    }

    /**
     * Drawn bottom to top: scene, command bar, message, dialog, overlay, user bar.
     */
    public void paint(Graphics g, boolean b) {
        if (map != null) {
            map.paint(g);
        }
        commandBar.paint(g);
        drawMessage(g);
        drawDialog(g);
        drawOverlay(g);
        drawUserBar(g);
    }
}
