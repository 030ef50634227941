/*
 * Runs the login screen: a decorated park scene is drawn behind a scrolling form that has three
 * modes, 0 for login, 1 for registration and 2 for password retrieval. switchMode rebuilds the
 * form fields and soft-key menus for each mode, while onKeyPressed, onEvent and onAction turn
 * keys, commands and list selections into validation, network requests or outgoing SMS. Replies
 * come back through onMessage, which fills Session and AppInfo after a successful login and saves
 * the remembered credentials. tick moves on to the gender or city screen once the login reply and
 * the server data reply have both arrived, in either order.
 */
package net.obbera;

import app.Network;
import app.ui.Static;
import app.ui.LoginResponse;
import app.ui.ServiceInfo;
import app.ui.PlayerProfile;
import app.ui.UpdateInfo;
import app.ui.ChatMessage;
import app.ui.NoticeAction;
import app.ui.SmsCommand;
import app.ui.Notice;
import app.ui.GenderScreen;
import app.ui.TileImage;
import app.ui.WalkPath;
import app.ui.Rect;
import app.ui.DecorSprite;
import app.ui.Player2;
import app.ui.WalkingNpc;
import app.ui.RegionObject;
import app.ui.GameScreen2;
import app.ui.Viewport;
import app.ui.FrameAnimation;
import app.ui.MenuItem;
import app.ui.CityMapScreen;
import app.ui.RangeTable;
import app.ui.Rect;
import app.ui.Layout;
import app.ui.ItemImages;
import javax.microedition.lcdui.Graphics;
import app.ui.Event;
import app.ui.EventListener;
import app.ui.BaseScreen2;
import app.ui.ScrollList;
import app.ui.Command2;
import app.ui.MenuItem2;
import app.ui.MenuList2;
import app.ui.Point;
import app.ui.CheckBoxItem;
import app.ui.CharPickerGrid;
import app.ui.TextInputField;
import app.ui.Formatter;
import app.ui.ListMessage;
import app.ui.Lifecycle;
import app.ui.SpriteSheet;
import app.ui.TaggedData;
import app.ui.Avatar;
import app.ui.AppInfo;
import app.ui.tvlib.controller.Config;
import app.ui.tvlib.controller.AppController;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AuthScreen extends BaseScreen2 implements Lifecycle, EventListener {
    /**
     * Login-mode fields. switchMode(0) creates new instances, so any text must be set after that
     * call.
     */
    private TextInputField userField;
    private TextInputField passField;
    private CheckBoxItem rememberCheck;
    /**
     * Registration (mode 1) and retrieval (mode 2) reuse this field, and each switchMode call
     * replaces it.
     */
    private TextInputField loginField;
    private TextInputField newPassField;
    private TextInputField confirmPassField;
    /**
     * Symbol picker. While open it takes every key in mode 0 and appends the picked symbol to the
     * selected text field.
     */
    private CharPickerGrid charPicker;
    /**
     * Top-left corner of the version label, right-aligned with a 3 px margin by the constructor.
     */
    private int versionX;
    private int versionY;
    private Image logo = null;
    /**
     * Number shown in the top-right banner and dialled by menu id 11.
     */
    private String hotline = "5550100";
    private GameScreen2 gameMap;
    /**
     * Menu top used in modes 0 and 1: the logo height minus 10, so the form overlaps the logo's
     * lower edge slightly.
     */
    private int titleOffset = 0;
    /**
     * Name and password from a registration that passed local checks. They are kept until the
     * reply with type 402 decides whether to send the registration SMS.
     */
    private String username = "";
    private String password = "";
    /**
     * Set by the login reply (type 3). serverReady is set by the server data reply (type 36), and
     * tick changes screens only when both are true.
     */
    private boolean loginComplete = false;
    private boolean serverReady = false;
    private ListMessage serverData;
    private NoticeAction playerInfo;
    private Notice versionInfo;
    private ScrollList mainMenu;
    /**
     * 0 = login, 1 = registration, 2 = password retrieval. Change it only through switchMode so
     * the fields and menus match.
     */
    private int mode = 0;
    private static int tileWidth;
    private static int tileHeight;
    /**
     * mapTiles has 21 bytes per row, so mapWidth = 24 * 21 = 504 px and mapHeight = 24 * 13 = 312
     * px for the 13 rows.
     */
    private static final int mapCols = 21;
    private static int mapWidth;
    private static int mapHeight;
    private static byte[][] mapTiles;

    // Sets up the static map layout; clears() releases it again.
    public static void cinitclone() {
        // Must run before any AuthScreen is built, because the constructor sizes the map and walk
        // paths from these statics. The static initializer below calls it at class load.
        tileWidth = 24;
        tileHeight = 24;
        mapWidth = tileWidth * mapCols;
        mapHeight = tileHeight * 13;
        // One byte per tile, each an index into the tiles cut from the sheet. The first four rows
        // are all 0.
        mapTiles = new byte[][]{
            new byte[21], new byte[21], new byte[21], new byte[21],
            {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
            {10, 7, 10, 10, 7, 10, 10, 20, 1, 10, 20, 10, 1, 20, 10, 7, 10, 10, 10, 7, 10},
            {2, 2, 2, 2, 2, 2, 2, 11, 12, 2, 2, 2, 11, 12, 2, 2, 2, 2, 2, 2, 2},
            {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
            {4, 9, 4, 4, 4, 6, 2, 2, 2, 2, 2, 2, 2, 2, 5, 4, 4, 4, 4, 4, 4},
            {10, 10, 10, 10, 10, 12, 2, 2, 2, 2, 2, 2, 2, 2, 11, 10, 10, 10, 10, 10, 10},
            {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
            {4, 4, 9, 4, 9, 4, 4, 6, 2, 2, 2, 2, 5, 4, 4, 9, 4, 4, 4, 9, 4},
            {8, 8, 8, 8, 8, 8, 8, 8, 2, 2, 2, 2, 8, 8, 8, 8, 8, 8, 8, 8, 8}
        };
    }

    public AuthScreen() {
        try {
            // Loads the packed map resource. Slices 0, 1 and 2 of it become the overlay, the decor
            // sheet and the tile sheet.
            byte[] mapData = TaggedData.readResource("/map/park.bin", RangeTable.last());
            this.logo = Image.createImage("/logo.png");
            // The scene spans the full 504 x 312 map. With no map data it cannot build, and an
            // exception here leaves logo or gameMap unset.
            this.gameMap = new GameScreen2(0, mapWidth, mapHeight, (byte) 0);
            this.gameMap.bounds = new Rect(71, 0, 15, 0);
            this.gameMap.hidden = false;
            this.gameMap.letterboxed = false;
            Image tileSheet = TaggedData.sliceImage(2, mapData, RangeTable.values);
            Image overlayImage = TaggedData.sliceImage(0, mapData, RangeTable.values);
            Image decorSheet = TaggedData.sliceImage(1, mapData, RangeTable.values);
            // Cuts three decor sprites from fixed rectangles in the sheet: a 32x57 one at the
            // origin, a 24x75 one at x 31 and a 47x30 one at y 75.
            Image smallDecor = Image.createImage(decorSheet, 0, 0, 32, 57, 0);
            Image tallDecor = Image.createImage(decorSheet, 31, 0, 24, 75, 0);
            Image wideDecor = Image.createImage(decorSheet, 0, 75, 47, 30, 0);
            TileImage[] tiles = SpriteSheet.split(tileSheet, tileWidth, tileHeight);
            this.gameMap.setMap(mapTiles, tiles, tileWidth, tileHeight);
            this.gameMap.setBackgroundColor(0);
            // The camera offset into the map depends on screen height. Below 300 px it is (100,
            // 70) and the two front players stand at y 280. Otherwise it is (120, 20) with players
            // at y 260.
            Viewport viewport = new Viewport(Config.screenWidth, Config.screenHeight, true);
            viewport.mapX = 100;
            viewport.mapY = 20;
            int playerY = 260;
            if (Config.screenHeight < 300) {
                viewport.mapY = 70;
                playerY = 280;
            } else {
                viewport.mapX = 120;
            }
            this.gameMap.camera = viewport;
            // Each sprite takes the next id from gameMap.nextId, so ids stay unique across all
            // sprites added here.
            Player2 malePlayer = new Player2(this.gameMap.nextId++, 220, playerY, new Avatar("", true));
            Player2 femalePlayer = new Player2(this.gameMap.nextId++, 270, playerY, new Avatar("", false));
            // These two players sit either side of the logo on a horizontal line at y 140. For
            // example, with a 240 px screen and a 100 px logo they stand at x 290 and x 70.
            Player2 rightPlayer = new Player2(this.gameMap.nextId++, Config.screenWidth / 2 + this.logo.getWidth() / 2 + 120, 140, new Avatar("", true));
            Player2 leftPlayer = new Player2(this.gameMap.nextId++, Config.screenWidth / 2 - this.logo.getWidth() / 2 + 100, 140, new Avatar("", false));
            // Flipping the second player of each pair makes the two face each other.
            femalePlayer.flipped = !femalePlayer.flipped;
            rightPlayer.flipped = !rightPlayer.flipped;
            malePlayer.avatar.setShirt(ItemImages.getMaleShirt(11));
            malePlayer.avatar.setHair(ItemImages.getMaleHair(13));
            malePlayer.avatar.setPants(ItemImages.getMalePants(0));
            femalePlayer.avatar.setShirt(ItemImages.getFemaleShirt(8));
            femalePlayer.avatar.setHair(ItemImages.getFemaleHair(15));
            femalePlayer.avatar.setPants(ItemImages.getFemalePants(0));
            this.gameMap.addSprite(malePlayer);
            this.gameMap.addSprite(femalePlayer);
            this.gameMap.addSprite(rightPlayer);
            this.gameMap.addSprite(leftPlayer);
            this.gameMap.addSprite(new DecorSprite(this.gameMap.nextId++, 100, 160, new FrameAnimation(0, smallDecor, 0), smallDecor.getWidth(), smallDecor.getHeight()));
            this.gameMap.addSprite(new DecorSprite(this.gameMap.nextId++, 350, 160, new FrameAnimation(0, smallDecor, 0), smallDecor.getWidth(), smallDecor.getHeight()));
            this.gameMap.addSprite(new DecorSprite(this.gameMap.nextId++, 430, 160, new FrameAnimation(0, smallDecor, 0), smallDecor.getWidth(), smallDecor.getHeight()));
            this.gameMap.addSprite(new DecorSprite(this.gameMap.nextId++, 380, 190, new FrameAnimation(0, wideDecor, 0), wideDecor.getWidth(), wideDecor.getHeight()));
            this.gameMap.addSprite(new DecorSprite(this.gameMap.nextId++, 130, 70, new FrameAnimation(0, smallDecor, 0), smallDecor.getWidth(), smallDecor.getHeight()));
            this.gameMap.addSprite(new DecorSprite(this.gameMap.nextId++, 300, 90, new FrameAnimation(0, smallDecor, 0), smallDecor.getWidth(), smallDecor.getHeight()));
            this.gameMap.addSprite(new DecorSprite(this.gameMap.nextId++, 350, 240, new FrameAnimation(0, tallDecor, 0), tallDecor.getWidth(), tallDecor.getHeight()));
            this.gameMap.addSprite(new DecorSprite(this.gameMap.nextId++, 120, 240, new FrameAnimation(0, tallDecor, 0), tallDecor.getWidth(), tallDecor.getHeight()));
            this.gameMap.setOverlay(overlayImage, mapWidth);
            // The first walker follows five points along the map's bottom edge, from x 10 to
            // mapWidth. It starts at x 220 and is given 3000.
            Vector pathPoints = new Vector();
            pathPoints.addElement(new Point(10, mapHeight));
            pathPoints.addElement(new Point(mapWidth / 4, mapHeight));
            pathPoints.addElement(new Point(mapWidth / 2, mapHeight));
            pathPoints.addElement(new Point(mapWidth - 200, mapHeight));
            pathPoints.addElement(new Point(mapWidth, mapHeight));
            WalkPath path = new WalkPath(pathPoints);
            WalkingNpc firstWalker = new WalkingNpc(this.gameMap.nextId++, 220, mapHeight, new Avatar("", true), path, 3000);
            this.gameMap.addSprite(firstWalker);
            pathPoints = new Vector();
            pathPoints.addElement(new Point(10, mapHeight));
            pathPoints.addElement(new Point(mapWidth, mapHeight));
            // Marks the top 71 px band across the full map width as a region object.
            Rect region = new Rect(0, 0, mapWidth, 71);
            RegionObject regionObject = new RegionObject(region);
            this.gameMap.addSprite(regionObject);
            // The second walker starts at the right edge and moves on a two-point path across the
            // bottom, with 2000.
            WalkingNpc secondWalker = new WalkingNpc(this.gameMap.nextId++, mapWidth, mapHeight, new Avatar("", false), new WalkPath(pathPoints), 2000);
            this.gameMap.addSprite(secondWalker);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This uses logo, so it depends on the image load above having succeeded.
        this.titleOffset = this.logo.getHeight() - 10;
        // The list fills the space from just under the logo down to the soft-key bar, and is twice
        // formHalfWidth wide.
        this.mainMenu = new ScrollList(this.logo.getHeight() - 10, Config.screenHeight - Layout.softKeyHeight - this.logo.getHeight() + 10, this, true, Layout.formHalfWidth << 1);
        super.addListener(this);
        this.commandBar.visible = false;
        // This runs before the saved values are restored, because switchMode(0) creates the fields
        // that get filled below.
        this.switchMode(0);
        BemRecordStore store = new BemRecordStore();
        String[] itemsRms = store.load();

        try {
            // Stored credentials are used only when exactly three strings come back. Each one is
            // recognised by its prefix un:, pw: or rmb:, in any order. Unknown prefixes are
            // ignored.
            if (itemsRms != null && itemsRms.length == 3) {
                String itemUserName = "";
                String itemPassword = "";
                String itemRemember = "";

                for (int i = 0; i < itemsRms.length; i++) {
                    String s = itemsRms[i];
                    if (s.startsWith("un:")) {
                        itemUserName = s.substring("un:".length());
                    } else if (s.startsWith("pw:")) {
                        itemPassword = s.substring("pw:".length());
                    } else if (s.startsWith("rmb:")) {
                        itemRemember = s.substring("rmb:".length());
                    }
                }

                // Name and password are restored only when the remember flag is exactly "1".
                // Otherwise the checkbox is just cleared.
                if (itemRemember.equals("1")) {
                    this.userField.setText(itemUserName);
                    this.passField.setText(itemPassword);
                    this.rememberCheck.setChecked(true);
                } else {
                    this.rememberCheck.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String versionText = "v" + AppInfo.version;
        // Right-aligns the version string 3 px from the screen edge.
        this.versionX = Config.screenWidth - Config.getFont().stringWidth(versionText) - 3;
        this.versionY = 3;
    }

    public final void drawContent(Graphics g) {
        this.mainMenu.paint(g);
        Config.getFont().drawString(g, "v" + AppInfo.version, this.versionX, this.versionY);
    }

    /**
     * Drawing order sets what sits on top: scene, form, command bar, message, dialog, overlay and
     * user bar, then the char picker when open, and finally the hotline banner.
     */
    public final void paint(Graphics g, boolean flag) {
        this.gameMap.paint(g);
        this.drawContent(g);
        this.commandBar.paint(g);
        super.drawMessage(g);
        this.drawDialog(g);
        super.drawOverlay(g);
        super.drawUserBar(g);
        if (this.charPicker.isOpen()) {
            this.charPicker.paint(g);
        }

        this.paintHotline(g);
    }

    /**
     * Paints a black strip behind the hotline text, then draws the text right-aligned at the
     * screen's top edge. Anchor 24 is the MIDP TOP|RIGHT combination.
     */
    private void paintHotline(Graphics g) {
        g.setColor(0);
        g.fillRect(Config.screenWidth - Config.getFont().stringWidth("Hotline: " + this.hotline), 0, Config.screenWidth, Config.getFont().lineHeight());
        Config.getFont().drawStringAligned(g, "Hotline: " + this.hotline, Config.screenWidth, 0, 24);
    }

    /**
     * Each frame updates the active form, then may switch screens, then advances the park scene.
     */
    public final void tick(int delta) {
        super.tick(delta);
        switch (this.mode) {
            case 0:
                this.mainMenu.update(delta);
                this.userField.updateBlink();
                this.passField.updateBlink();
                // The soft-key message follows the selected row: "Đăng nhập" (log in) on a text
                // field, and "Bỏ chọn" (uncheck) or "Chọn" (check) on the checkbox depending on
                // its state. onAction uses a non-empty message to allow a login.
                if (this.mainMenu.getSelected() instanceof TextInputField) {
                    super.setMessage("Đăng nhập");
                } else if (this.mainMenu.getSelected() instanceof CheckBoxItem) {
                    if (((CheckBoxItem) this.mainMenu.getSelected()).isChecked()) {
                        super.setMessage("Bỏ chọn");
                    } else {
                        super.setMessage("Chọn");
                    }
                }
                break;
            case 1:
                this.newPassField.updateBlink();
                this.confirmPassField.updateBlink();
                // falls through: the login name field is shown in this mode too
            case 2:
                this.loginField.updateBlink();
                break;
            default:
                break;
        }

        // Once both login replies are in, a gender value of 0 sends the user to gender selection.
        // Any other value opens the city map with the saved server data and the version and player
        // notices.
        if (this.serverReady && this.loginComplete) {
            if (Session.instance.gender == 0) {
                GenderScreen genderScreen = new GenderScreen();
                AppController.navigator.show(genderScreen);
            } else {
                CityMapScreen cityScreen = new CityMapScreen(this.serverData);
                cityScreen.showNotice(this.versionInfo, this.playerInfo);
                AppController.navigator.show(cityScreen);
            }
        }

        this.gameMap.update(delta);
    }

    /**
     * Returns true when the key was consumed. In each mode the order is: the overlay UI (char
     * picker or dialog), then the base screen, then list navigation, then typing into the selected
     * field.
     */
    public final boolean onKeyPressed(int key) {
        switch (this.mode) {
            case 0:
                if (this.charPicker.isOpen()) {
                    int symbolIndex;
                    // handleKey returns a negative index when no symbol was chosen. A symbol is
                    // appended only when a text field is selected.
                    if ((symbolIndex = this.charPicker.handleKey(key)) >= 0 && this.mainMenu.getSelected() instanceof TextInputField) {
                        ((TextInputField) this.mainMenu.getSelected()).appendText(String.valueOf(CharPickerGrid.symbols[symbolIndex]));
                    }
                    return true;
                }

                if (super.onKeyPressed(key)) {
                    return true;
                }

                if (this.mainMenu.onKey(key)) {
                    return true;
                }

                if (this.mainMenu.getSelected() instanceof TextInputField) {
                    ((TextInputField) this.mainMenu.getSelected()).handleKey(key);
                    return true;
                }
                break;
            case 1:
                // A finished dialog takes the key before the form does.
                if (this.dialog != null && this.dialog.isDone()) {
                    this.dialog.handleKey(key);
                    return true;
                }

                if (key != AppController.KEY_FIRE) {
                    if (super.onKeyPressed(key)) {
                        return true;
                    }
                } else {
                    String name = this.loginField.getText().trim();
                    String newPass = this.newPassField.getText().trim();
                    String confirmPass = this.confirmPassField.getText().trim();
                    String error = "";
                    // Checks run in order and the first failure wins: all three fields filled, no
                    // spaces inside, passwords equal, name at least 3 characters, password at
                    // least 7. For example, name "ab" with matching passwords "abcdefgh" fails on
                    // the name length, and "abcdef" (6 characters) fails on the password length.
                    if (!name.equals("") && !newPass.equals("") && !confirmPass.equals("")) {
                        // The values are already trimmed, so a space can only appear at index 1 or
                        // later, and index 0 never matches.
                        if (name.indexOf(" ") <= 0 && newPass.indexOf(" ") <= 0 && confirmPass.indexOf(" ") <= 0) {
                            if (!newPass.equals(confirmPass)) {
                                error = "Mật khẩu và mật khẩu nhập lại không khớp";
                            } else if (name.length() < 3) {
                                error = "Tên đăng nhập phải nhiều hơn 2 kí tự";
                            } else if (newPass.length() <= 6) {
                                error = "Mật khẩu phải nhiều hơn 6 kí tự";
                            }
                        } else {
                            error = "Tên đăng nhập và mật khẩu không được chứa kí tự trống";
                        }
                    } else {
                        error = "Hãy nhập đủ 3 thông tin";
                    }

                    if (!error.equals("")) {
                        super.showError(error);
                    } else {
                        // The values are kept here because the SMS is sent only after the server
                        // confirms the name is free (reply 402).
                        this.username = name;
                        this.password = newPass;
                        super.setOverlay(true);
                        Session.instance.network.checkUsername(name);
                    }
                }

                // FIRE still reaches list navigation and field handling after validation.
                if (this.mainMenu.onKey(key)) {
                    return true;
                }

                if (this.mainMenu.getSelected() instanceof TextInputField) {
                    ((TextInputField) this.mainMenu.getSelected()).handleKey(key);
                    return true;
                }
                break;
            case 2:
                if (this.dialog != null && this.dialog.isDone()) {
                    this.dialog.handleKey(key);
                    return true;
                }

                if (key != AppController.KEY_FIRE) {
                    if (super.onKeyPressed(key)) {
                        return true;
                    }
                } else {
                    String name = this.loginField.getText().trim();
                    String error = "";
                    // Only the name is checked. An empty name or one with an inner space shows an
                    // error.
                    if (name.equals("")) {
                        error = "Hãy nhập tên đăng nhập";
                    } else if (name.indexOf(" ") > 0) {
                        error = "Tên đăng nhập và mật khẩu không được chứa kí tự trống";
                    }

                    if (!error.equals("")) {
                        super.showError(error);
                    } else {
                        SmsCommand passwordSms = AppInfo.passwordSms;
                        // The SMS text is the configured retrieval content, a space, then the
                        // name. For example, content "MK" and name "bob" give "MK bob".
                        super.sendSms((new StringBuffer(String.valueOf(passwordSms.content))).append(" ").append(name).toString(), passwordSms.address, "Lấy mật khẩu ...");
                    }
                }

                if (this.mainMenu.onKey(key)) {
                    return true;
                }

                if (this.mainMenu.getSelected() instanceof TextInputField) {
                    ((TextInputField) this.mainMenu.getSelected()).handleKey(key);
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Sets the mode, replaces the list items with new fields, resets layout and scroll, then
     * rebuilds the soft keys. Every call discards any text typed in the previous mode.
     */
    private void switchMode(int newMode) {
        this.mode = newMode;

        mainMenu.clearItems();

        MenuItem hint;
        switch (this.mode) {
            case 0:
                mainMenu.setTop(titleOffset);
                this.userField = new TextInputField("Tài khoản", "");
                this.passField = new TextInputField("Mật khẩu", "", 1);
                this.rememberCheck = new CheckBoxItem("Nhớ thông tin");
                this.mainMenu.addItem(this.userField);
                this.mainMenu.addItem(this.passField);
                this.mainMenu.addItem(this.rememberCheck);
                // A hint row under the form ("pick the menu, register if you have no account"),
                // centred by its indent and given 5 px extra height after layout.
                hint = new MenuItem(new ChatMessage("", "Chọn menu, đăng ký nếu chưa có tài khoản"), 0, Layout.formHalfWidth << 1);
                hint.font = Config.hintFont();
                hint.indent = (Config.screenWidth - (Layout.formHalfWidth << 1)) / 2 + 10;
                this.mainMenu.addItem(hint);
                hint.layout();
                hint.height += 5;
                // Places the char picker 2 px below the password field.
                this.charPicker = new CharPickerGrid(this.mainMenu.getTop() + this.passField.getY() + this.passField.getHeight() + 2);
                break;
            case 1:
                mainMenu.setTop(titleOffset);
                this.loginField = new TextInputField("Tên đăng nhập", "", 0);
                this.newPassField = new TextInputField("Mật khẩu", "", 1);
                this.confirmPassField = new TextInputField("Lại mật khẩu", "", 1);
                this.mainMenu.addItem(this.loginField);
                this.mainMenu.addItem(this.newPassField);
                this.mainMenu.addItem(this.confirmPassField);
                hint = new MenuItem(new ChatMessage("", "Bạn NÊN đặt mật khẩu phức tạp để tránh bị hack."), 0, Layout.formHalfWidth << 1);
                hint.indent = (Config.screenWidth - (Layout.formHalfWidth << 1)) / 2 + 10;
                hint.font = Config.hintFont();
                this.mainMenu.addItem(hint);
                hint.layout();
                hint.height += 5;
                this.charPicker = new CharPickerGrid(this.mainMenu.getTop() + this.passField.getY() + this.passField.getHeight() + 2);
                break;
            case 2:
                // Retrieval has a single field, so its list starts at half the screen height.
                mainMenu.setTop(Config.screenHeight / 2);
                this.loginField = new TextInputField("Tên đăng nhập", "");
                this.mainMenu.addItem(this.loginField);
                break;
            default:
                break;
        }

        this.mainMenu.reset();
        this.mainMenu.layout();
        this.mainMenu.scrollToStart();

        // Both soft keys are cleared first, so no command is left over from the previous mode.
        super.setLeftMenu((MenuList2) null);
        this.setRightCommand((Command2) null);
        switch (this.mode) {
            case 0: {
                MenuList2 menu = new MenuList2();
                // The left menu item ids are the ones matched in onEvent's MenuItem2 branch.
                menu.addItem(new MenuItem2(2, "Kí tự đặc biệt"));
                menu.addItem(new MenuItem2(0, "Đăng ký"));
                menu.addItem(new MenuItem2(8, "Lấy mật khẩu"));
                menu.addItem(new MenuItem2(11, "Gọi hỗ trợ"));
                menu.addItem(new MenuItem2(1010, "Góp ý"));
                menu.addItem(new MenuItem2(9, "Hướng dẫn"));
                menu.addItem(new MenuItem2(-99, "Thoát"));
                super.setLeftMenu(menu, false);
                this.setRightCommand(new Command2(4, "Xóa"));
                super.setMessage("Đăng nhập");
                break;
            }
            case 1:
                // Command 10 leads back to login mode through onEvent.
                this.setLeftCommand(new Command2(10, "Trở lại"));
                this.setRightCommand(new Command2(4, "Xóa"));
                super.setMessage("Đăng ký");
                break;
            case 2:
                this.setLeftCommand(new Command2(10, "Trở lại"));
                this.setRightCommand(new Command2(4, "Xóa"));
                super.setMessage("Lấy mật khẩu");
                break;
            default:
                break;
        }
    }

    /**
     * Command2 codes: 4 clears the selected field, 5 acts like FIRE, 7 opens the password change
     * form, 10 returns to login. MenuItem2 ids: 0 register, 1 exit, 2 toggle char picker, 8
     * retrieval, 9 guide, 11 call the hotline.
     */
    public final void onEvent(Event event) {
        super.onEvent(event);
        if (event.getSource() instanceof Command2) {
            switch (((Command2) event.getSource()).getCode()) {
                case 4:
                    if (this.mainMenu.getSelected() instanceof TextInputField) {
                        ((TextInputField) this.mainMenu.getSelected()).handleKey(AppController.KEY_CLEAR);
                    }
                    break;
                case 5:
                    this.onKeyPressed(AppController.KEY_FIRE);
                    break;
                case 7:
                    AppController.navigator.show(new ChangePasswordForm(this));
                    break;
                case 10:
                    this.switchMode(0);
                    break;
                default:
                    break;
            }
        } else if (event.getSource() instanceof MenuItem2) {
            switch (((MenuItem2) event.getSource()).getId()) {
                case 0:
                    this.switchMode(1);
                    break;
                case 1:
                    AppController.navigator.exit();
                    break;
                case 2:
                    this.charPicker.setOpen(!this.charPicker.isOpen());
                    break;
                case 8:
                    this.switchMode(2);
                    break;
                case 9:
                    GuideMenu guide = new GuideMenu();
                    guide.setParent(this);
                    AppController.navigator.show(guide);
                    break;
                case 11:
                    AppController.navigator.call(this.hotline);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The network listener exists only while the screen is shown, so onMessage is called only when
     * the screen is visible.
     */
    public final void onShow() {
        Session.instance.network.addListener(this);
    }

    public final void onHide() {
        Session.instance.network.removeListener(this);
    }

    /**
     * In login mode a list selection toggles the checkbox, or starts a login when a text field is
     * selected and the soft-key message is set.
     */
    public final void onAction(String action, Object[] args) {
        super.onAction(action, args);
        if (action.equals("list_select")) {
            switch (this.mode) {
                case 0:
                    if (args[0] instanceof CheckBoxItem) {
                        ((CheckBoxItem) args[0]).toggle();
                    } else if (args[0] instanceof TextInputField && !super.getMessage().equals("")) {
                        // The name "aa" with password "dd" shows the deploy version instead of
                        // logging in.
                        if (this.userField.getText().equals("aa") && this.passField.getText().equals("dd")) {
                            super.showError("Phiên bản triển khai: " + AppInfo.deployVersion);
                            return;
                        }

                        // Both fields must be non-empty. The overlay stays up until the next
                        // onMessage clears it.
                        if (!this.userField.getText().equals("") && !this.passField.getText().equals("")) {
                            super.setOverlay(true);
                            Session.instance.network.login(this.userField.getText(), this.passField.getText());
                        } else {
                            super.showError("Tên đăng nhập hoặc mật khẩu không được trống!");
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if ("cancel".equals(action)) {
            super.clearDialog();
        }
    }

    /**
     * Every reply first removes the busy overlay. Returns true for the handled types 3, 37, 402
     * and link error. Type 36 and unknown types return false.
     */
    public final boolean onMessage(TaggedData response) {
        super.setOverlay(false);
        switch (response.getType()) {
            // kết quả đăng nhập
            case 3:
                LoginResponse login = (LoginResponse) response.getTag();
                PlayerProfile profile = login.getProfile();
                // The session name comes from the login field's text, trimmed.
                Session.instance.username = this.userField.getText().trim();
                Session.instance.userId = profile.getUserId();
                Session.instance.gender = profile.getGender();
                Session.instance.sessionData = login.getSessionData();
                AppInfo.loginConfig = login.getLoginConfig();
                AppInfo.loginOptions = login.getLoginOptions();
                // The SMS command list is rebuilt from the reply. Each entry becomes a command
                // built from its service code, its number as a string, and its tag, with "" when
                // the tag is null.
                AppInfo.smsCommands.removeAllElements();
                Vector entries = login.getSmsEntries();

                for (int i = 0; i < entries.size(); ++i) {
                    ServiceInfo entry = (ServiceInfo) entries.elementAt(i);
                    String code = "" + entry.getServiceNumber();
                    String name = entry.getServiceCode();
                    String extra = entry.getTag() != null ? entry.getTag() : "";
                    AppInfo.smsCommands.addElement(new SmsCommand(name, code, extra));
                }
                ListMessage itemList = profile.getItemList();
                Avatar avatar = new Avatar(Session.instance.username, Session.instance.gender);
                // The avatar keeps the item id list, and each id is then applied in order.
                Vector items = itemList.getIntValues();
                avatar.items = items;
                Session.instance.setAvatar(avatar);

                for (int i = 0; i < items.size(); ++i) {
                    Session.instance.getAvatar().applyItem(((Integer) items.elementAt(i)).intValue());
                }

                this.playerInfo = new NoticeAction(login.getNoticeType(), login.getNoticeText(), login.getNoticeUrl());
                this.versionInfo = new Notice();
                UpdateInfo update = login.getUpdateInfo();
                // kind 0 means no notice. Older than the minimum version gives kind 2 with the
                // forced-update text. Otherwise, older than the latest version gives kind 1 with
                // the optional-update text.
                this.versionInfo.kind = 0;
                if (older(AppInfo.version, update.getMinVersion())) {
                    this.versionInfo.kind = 2;
                    this.versionInfo.text = update.getForceUpdateMessage();
                    this.versionInfo.url = update.getUpdateUrl();
                } else if (older(AppInfo.version, update.getLatestVersion())) {
                    this.versionInfo.kind = 1;
                    this.versionInfo.text = update.getUpdateMessage();
                    this.versionInfo.url = update.getUpdateUrl();
                }
                boolean rememberLogin = this.rememberCheck.isChecked();
                String remember = rememberLogin ? "1" : "0";
                // The record always holds three prefixed entries. The password is stored only when
                // remember is checked, otherwise it is saved empty.
                String storedPassword = rememberLogin ? this.passField.getText().trim() : "";
                (new BemRecordStore()).save("un:" + this.userField.getText().trim(), "pw:" + storedPassword, "rmb:" + remember);
                // The scene and logo are released once login succeeds. tick leaves this screen
                // after the server data reply also arrives.
                this.gameMap.clearMap();
                this.logo = null;
                this.loginComplete = true;
                return true;
            case 36:
                // Server data is saved for the city screen. Returning false lets the reply carry
                // on past this screen.
                this.serverData = (ListMessage) response.getTag();
                this.serverReady = true;
                break;
            case 37:
                super.showError(response.getData()[0].toString());
                return true;
            case 402:
                // A first value of 0 means the name is free, and the registration SMS is sent as
                // content, name and password, plus the midlet's trimmed "ref" property when it is
                // set. Any other value reports the name as taken.
                if (((Integer) response.getData()[0]).intValue() == 0) {
                    SmsCommand registerSms = AppInfo.registerSms;
                    String appProperty = AppController.navigator.getMidlet().getAppProperty("ref");
                    String ref = appProperty == null ? "" : appProperty.trim();
                    super.sendSms(registerSms.content + " " + this.username + " " + this.password + (ref.equals("") ? "" : " " + ref), registerSms.address, "Đăng ký ...");
                } else {
                    super.showError("Tên đăng nhập " + this.username + " đã bị đăng ký. Hãy chọn tên đăng nhập khác");
                }

                return true;
            case Network.LINK_ERROR:
                super.showError((String) null);
                return true;
            default:
                break;
        }

        return false;
    }

    /** True when version a is older than b: their dotted numbers compared in turn, a missing one as 0. */
    private static boolean older(String a, String b) {
        // Example: "1.2" against "1.10" gives 2 - 10 < 0, so it is older. "1.2" against "1.2.0"
        // treats the missing part as 0 and returns false. A non-numeric part makes parseInt throw
        // NumberFormatException.
        String[] x = Formatter.split(a, ".");
        String[] y = Formatter.split(b, ".");
        for (int i = 0; i < x.length || i < y.length; i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    /**
     * Zeroes the map statics set by cinitclone. A screen built after this call, without calling
     * cinitclone again, would get a 0-sized map and no tile rows.
     */
    public static void clears() {
        tileWidth = 0;
        tileHeight = 0;
        mapWidth = 0;
        mapHeight = 0;
        mapTiles = null;
    }

    static {
        // Registers with Static, then builds the map layout when the class loads.
        Static.regClass(29);
        cinitclone();
    }
}
