/*
 * Shows a tile-based city map on which a cursor moves between six zone gates, and sends gate
 * picks, menu items, icon labels and dialog answers on to other screens or to network requests.
 * onShow builds the scene from a tile sheet and the fixed tileMap, links the zones with
 * setNeighbors, puts the cursor on the zone held in the static selectedZone, and registers the
 * screen as a network listener; onHide drops the scene and that listener. onAction records the
 * picked zone, then opens a sub-menu, asks the server to enter a map, or opens a screen directly.
 * onMessage reads selectedZone again to pick which screen to show when the enter reply (type 273)
 * arrives. paint and tick drive the scene, the optional zoneMenu overlay, dialogs and the overlay
 * in a fixed order.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import net.obbera.AuthScreen;
import net.obbera.ClothesScreen;
import net.obbera.FeedbackForm;
import net.obbera.GiftScreen;
import net.obbera.GuideMenu;
import net.obbera.PlayerScreen;
import net.obbera.Session;
import app.Network;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import java.util.Vector;

/**
 * The screen is its own listener twice: for UI events through addListener in both constructors,
 * and for network messages through the session's network in onShow.
 */
public final class CityMapScreen extends BaseScreen2 implements Lifecycle, EventListener
{
  /**
   * Tile size in pixels, used both to cut the tile sheet and to lay out tileMap.
   */
  private int tileWidth;
  private int tileHeight;
  /**
   * Full map size in pixels, used for the scene view and for the RegionObject bounds.
   */
  private int pixelWidth;
  private int pixelHeight;
  /**
   * Built anew on each onShow and set to null by onHide and by message type 301; paint checks it
   * for null before drawing.
   */
  private MapBackground sceneView;
  /**
   * Overlay menu, drawn over the map only while no dialog is open, and the first to receive keys.
   * It is set by the list constructor and by picking zone 0, and cleared by command 9999.
   */
  private MenuScreen zoneMenu;
  /**
   * Static, so the last chosen zone outlives this screen object; it chooses the cursor's starting
   * gate in onShow and the screen opened by onMessage. It must stay within 0..5 because it indexes
   * the six-entry points array; clears resets it to 0.
   */
  private static int selectedZone;
  /**
   * Kept by showNotice so that the pop_update action can open the notice's url later.
   */
  private Notice pendingNotice;
  /**
   * Thirty rows of thirty indexes into the tile array cut in onShow; every value must be below the
   * number of tiles that sheet yields.
   */
  private byte[][] tileMap = new byte[][] 
    {
      {22, 22, 22, 22, 26, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 15, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22},
      {22, 22, 22, 26, 27, 28, 25, 30, 25, 28, 24, 30, 24, 28, 24, 28, 3, 4, 14, 15, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22}, 
      {22, 22, 26, 27, 24, 30, 5, 10, 7, 10, 7, 8, 7, 8, 7, 8, 6, 2, 4, 14, 18, 18, 15, 22, 22, 22, 22, 22, 22, 22}, 
      {22, 26, 27, 3, 7, 8, 7, 24, 16, 21, 29, 24, 28, 24, 28, 24, 11, 30, 2, 10, 10, 4, 14, 18, 18, 15, 22, 22, 22, 22}, 
      {22, 12, 28, 25, 28, 25, 28, 16, 17, 20, 19, 19, 19, 19, 19, 21, 11, 23, 28, 28, 23, 2, 10, 10, 4, 14, 18, 18, 15, 22}, 
      {22, 20, 19, 19, 19, 19, 19, 17, 22, 26, 18, 18, 18, 18, 18, 27, 5, 7, 10, 10, 7, 10, 8, 10, 7, 10, 10, 4, 14, 15}, 
      {22, 22, 22, 22, 22, 22, 70, 71, 72, 27, 30, 25, 28, 25, 28, 28, 11, 30, 28, 30, 28, 30, 11, 30, 28, 30, 28, 2, 4, 13}, 
      {22, 22, 22, 26, 18, 18, 81, 82, 83, 3, 8, 7, 8, 7, 8, 4, 11, 28, 73, 74, 75, 30, 11, 28, 67, 68, 69, 30, 11, 13}, 
      {22, 22, 22, 12, 3, 10, 8, 10, 8, 1, 25, 29, 25, 28, 25, 11, 11, 30, 84, 85, 86, 28, 11, 30, 78, 79, 80, 28, 11, 13}, 
      {22, 22, 22, 12, 25, 28, 24, 29, 25, 16, 19, 19, 19, 19, 21, 2, 7, 10, 10, 7, 10, 10, 7, 8, 10, 7, 10, 10, 1, 13}, 
      {22, 22, 22, 20, 19, 19, 19, 19, 19, 17, 22, 22, 22, 22, 20, 19, 19, 19, 19, 19, 19, 21, 30, 11, 28, 16, 19, 19, 19, 17}, 
      {22, 22, 22, 22, 22, 22, 22, 22, 22, 26, 18, 18, 18, 18, 18, 18, 15, 22, 22, 22, 22, 12, 28, 11, 30, 13, 22, 22, 22, 22}, 
      {22, 22, 22, 22, 22, 22, 22, 22, 22, 12, 23, 28, 28, 29, 29, 23, 14, 15, 22, 22, 22, 12, 30, 11, 28, 13, 22, 22, 22, 22}, 
      {22, 22, 22, 22, 22, 22, 22, 26, 18, 27, 28, 29, 38, 39, 40, 41, 28, 13, 22, 22, 22, 12, 28, 11, 30, 13, 22, 22, 22, 22}, 
      {22, 22, 22, 22, 22, 22, 22, 12, 28, 24, 28, 25, 49, 50, 51, 52, 28, 14, 18, 18, 18, 27, 30, 11, 28, 13, 22, 22, 22, 22}, 
      {22, 22, 22, 22, 22, 22, 22, 12, 28, 28, 29, 28, 60, 61, 62, 63, 25, 28, 30, 28, 30, 28, 28, 11, 30, 13, 22, 22, 22, 22}, 
      {22, 22, 22, 22, 22, 22, 22, 12, 28, 23, 28, 28, 29, 11, 5, 10, 9, 10, 10, 10, 10, 8, 10, 1, 28, 13, 22, 22, 22, 22}, 
      {22, 22, 22, 22, 22, 22, 22, 20, 21, 28, 29, 23, 28, 11, 11, 28, 25, 28, 28, 29, 29, 23, 16, 19, 19, 17, 22, 22, 22, 22}, 
      {22, 22, 22, 22, 22, 22, 22, 22, 20, 19, 19, 19, 21, 11, 11, 16, 19, 19, 19, 19, 19, 19, 17, 22, 22, 22, 22, 22, 22, 22}, 
      {22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 12, 11, 11, 13, 22, 22, 22, 22, 26, 18, 18, 18, 18, 18, 15, 22, 22, 22}, 
      {22, 22, 22, 22, 22, 26, 18, 18, 18, 18, 18, 18, 27, 11, 11, 14, 18, 18, 18, 18, 27, 3, 8, 10, 8, 4, 14, 18, 15, 22}, 
      {22, 22, 22, 22, 26, 27, 28, 23, 10, 10, 8, 10, 10, 7, 7, 8, 10, 10, 10, 8, 8, 1, 25, 29, 23, 2, 10, 4, 13, 22}, 
      {22, 22, 22, 26, 27, 28, 30, 31, 32, 33, 25, 30, 24, 29, 30, 23, 28, 29, 28, 11, 11, 30, 34, 35, 36, 37, 30, 11, 14, 15}, 
      {22, 22, 22, 12, 28, 23, 24, 42, 43, 44, 28, 30, 30, 16, 19, 19, 19, 21, 29, 11, 11, 30, 45, 46, 47, 48, 30, 11, 28, 13}, 
      {22, 22, 22, 12, 28, 29, 30, 53, 54, 55, 28, 16, 19, 17, 22, 22, 22, 12, 23, 6, 5, 25, 56, 57, 58, 59, 30, 11, 28, 13}, 
      {22, 22, 22, 12, 25, 23, 30, 64, 65, 66, 28, 13, 22, 22, 22, 22, 22, 12, 28, 11, 11, 28, 24, 11, 5, 25, 28, 11, 28, 13}, 
      {22, 22, 22, 12, 30, 28, 29, 28, 11, 28, 29, 14, 18, 18, 18, 18, 15, 12, 28, 11, 2, 10, 7, 1, 11, 29, 28, 11, 16, 17}, 
      {22, 22, 22, 20, 21, 29, 30, 28, 11, 28, 23, 29, 30, 24, 30, 23, 14, 27, 28, 11, 29, 28, 29, 28, 5, 10, 10, 1, 13, 22}, 
      {22, 22, 22, 22, 20, 21, 23, 30, 2, 10, 7, 10, 10, 7, 10, 7, 10, 10, 10, 7, 10, 10, 10, 10, 1, 16, 19, 19, 17, 22}, 
      {22, 22, 22, 22, 22, 20, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 17, 22, 22, 22, 22} 
    };
  /**
   * Runs once when the class loads: passes 8 to Static.regClass, then calls the cinitclone hook.
   */
  static 
  {
    Static.regClass(8);
    cinitclone();
  }
  /**
   * Builds the screen with no zone menu, so nothing overlays the map until a gate is picked.
   */
  public CityMapScreen()
  {
    this.tileWidth = 16;
    this.tileHeight = 16;
    // Tiles are 16 pixels square, so the map's 30 tiles a side give a 480 x 480 pixel area; these
    // sizes also set the border bounds in onShow.
    this.pixelWidth = this.tileWidth * 30;
    this.pixelHeight = this.tileHeight * 30;
    // Registers the screen for its own UI events, which then arrive in onEvent.
    super.addListener(this);
    this.zoneMenu = null;
  }
  /**
   * Like the no-argument constructor, but also fills a zoneMenu from the message's strings, so the
   * map opens with that menu already shown.
   */
  public CityMapScreen(ListMessage constants)
  {
    this.tileWidth = 16;
    this.tileHeight = 16;
    this.pixelWidth = this.tileWidth * 30;
    this.pixelHeight = this.tileHeight * 30;
    super.addListener(this);
    this.zoneMenu = new MenuScreen();
    // Entries come in pairs: section title, then message text
    Vector entries = constants.getStringValues();
    for (int i = 0; i < entries.size(); i += 2)
    {
      // Each title gets its own section, and the text item goes under that same title, 26 pixels
      // narrower than the menu; for example, entries [A, x, B, y] give sections A and B, each
      // holding one text item.
      this.zoneMenu.addSection(entries.elementAt(i).toString());
      this.zoneMenu.addItem(entries.elementAt(i).toString(), new MenuItem(new ChatMessage("", entries.elementAt(i + 1).toString()), 0, this.zoneMenu.width - 26));
    }
    // An empty list leaves no menu, so paint and onKeyPressed see no overlay.
    if (entries.size() <= 0) this.zoneMenu = null;
  }
  /**
   * The left menu is set before the map is loaded, so a failure while building the map still
   * leaves the menu in place.
   */
  public final void onShow()
  {
    try
      {
        MenuList2 menuList = new MenuList2();
        // The free-coin and help items appear only when their AppInfo flags are set; their ids 3
        // and 2 match cases in onEvent.
        if (AppInfo.tangKoin) menuList.addItem(new MenuItem2(3, "Nhận koin miễn phí"));
        menuList.addItem(new MenuItem2(1010, "Góp ý"));
        menuList.addItem(new MenuItem2(4, "Bạn bè"));
        menuList.addItem(new MenuItem2(6, "Túi đồ"));
        menuList.addItem(new MenuItem2(5, "Hòm thư"));
        if (AppInfo.showHelp) menuList.addItem(new MenuItem2(2, "Hướng dẫn"));
        super.setLeftMenu(menuList);

        // The scene is sized to the full 480 x 480 pixel map.
        this.sceneView = new MapBackground(0, this.pixelWidth, this.pixelHeight);
        try
        {
          // Reads the map resource, slices it using the SpeedTable data, then cuts the image into
          // tileWidth x tileHeight tiles; tileMap values index this array.
          TileImage[] tiles = SpriteSheet.split(TaggedData.sliceImage(0, TaggedData.readResource("/map/city.bin", SpeedTable.last()), SpeedTable.values), this.tileWidth, this.tileHeight);

          // Tile 21's image fills the background at screen size, so the sheet must yield at least
          // 22 tiles.
          this.sceneView.setBackground(tiles[21].image, Config.screenWidth, Config.screenHeight);
          this.sceneView.setMap(this.tileMap, tiles, this.tileWidth, this.tileHeight);

          // Map positions of the zone gates, indexed by zone id
          Point[] points = new Point[6];

          points[0] = new Point(220, 256);
          points[4] = new Point(308, 144);
          points[3] = new Point(126, 416);
          points[2] = new Point(114, 130);
          points[1] = new Point(404, 144);
          points[5] = new Point(376, 384);
          // The cursor starts at the gate of the stored zone; with selectedZone 3 it is placed at
          // (126, 416).
          ZoneCursor cursor = new ZoneCursor(0, points[CityMapScreen.selectedZone].pointX, points[CityMapScreen.selectedZone].pointY);
          Zone centreZone = new Zone(0, points[0].pointX, points[0].pointY);
          centreZone.setLabel("TRUNG TAM");
          Zone homeZone = new Zone(4, points[4].pointX, points[4].pointY);
          homeZone.setLabel("NHA RIENG");
          Zone yardZone = new Zone(3, points[3].pointX, points[3].pointY);
          yardZone.setLabel("SAN NHAC");
          Zone parkZone = new Zone(5, points[5].pointX, points[5].pointY);
          parkZone.setLabel("CONG VIEN");
          Zone roadZone = new Zone(1, points[1].pointX, points[1].pointY);
          roadZone.setLabel("LE DUONG");
          Zone beachZone = new Zone(2, points[2].pointX, points[2].pointY);
          beachZone.setLabel("BAI BIEN");
          // Only the centre zone starts highlighted, whatever selectedZone holds.
          centreZone.highlighted = true;
          this.sceneView.addSprite(centreZone);
          this.sceneView.addSprite(homeZone);
          this.sceneView.addSprite(yardZone);
          this.sceneView.addSprite(parkZone);
          this.sceneView.addSprite(roadZone);
          this.sceneView.addSprite(beachZone);
          // Each zone names four zones in setNeighbors' argument order; several slots name the
          // zone itself, as roadZone does in its first and last.
          centreZone.setNeighbors(beachZone, yardZone, centreZone, homeZone);
          roadZone.setNeighbors(roadZone, parkZone, homeZone, roadZone);
          parkZone.setNeighbors(roadZone, parkZone, centreZone, parkZone);
          yardZone.setNeighbors(centreZone, yardZone, yardZone, parkZone);
          homeZone.setNeighbors(homeZone, centreZone, beachZone, roadZone);
          beachZone.setNeighbors(beachZone, centreZone, beachZone, homeZone);

          // Find the zone the cursor starts on
          GameScene gameScene = this.sceneView;
          Zone found = null;
          int zoneId = CityMapScreen.selectedZone;
          int n = 0;
        
          // Linear search of the scene's sprites for the Zone whose zoneId equals selectedZone.
          // Only the six zones have been added so far. If none matches, found stays null and so
          // does cursor.zone.
          while (n < gameScene.sprites.size())
          {
            Sprite sprite = (Sprite)gameScene.sprites.elementAt(n);
            if (sprite instanceof Zone)
            {
              Zone zone = (Zone)sprite;
              if (zoneId == zone.zoneId)
              {
                found = zone;
                break;
              }
            }
            n++;
          }
          cursor.zone = found;
          this.sceneView.camera = new Viewport(Config.screenWidth, Config.screenHeight, true);
          // The cursor is added after the zones and becomes the scene's focus.
          this.sceneView.addSprite(cursor);
          this.sceneView.focus = cursor;
          cursor.owner = this;
          // A region sprite covering the whole 480 x 480 map is added last.
          this.sceneView.addSprite(new RegionObject(new Rect(0, 0, this.pixelWidth, this.pixelHeight)));
          // The right command carries code 0, which onEvent answers with the exit confirmation.
          this.setRightCommand(new Command2(0, "Thoát"));
          this.commandBar.visible = false;
        }
        catch (Exception e)
        {
          // Errors are printed and swallowed, so sceneView may be left partly built, for example
          // without the cursor.
          e.printStackTrace();
        }
      }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Registered even if map building failed, so network replies still reach onMessage; onHide
    // removes it.
    Session.instance.network.addListener(this);
  }
  /**
   * Pairs with onShow's addListener, so a hidden screen stops getting network replies.
   */
  public final void onHide()
  {
    this.sceneView = null;
    Session.instance.network.removeListener(this);
  }
  /**
   * Dispatches by the type of the event source: commands by code, left-menu items by id, and icon
   * labels by id. The exit confirmation's buttons come back to onAction as pop_logout or pop_ok.
   */
  public final void onEvent(Event event)
  {
    super.onEvent(event);
    if ((event.getSource() instanceof Command2))
      switch (((Command2)event.getSource()).getCode())
      {
      case 0:
        this.showMessage("Bạn chắc chắn muốn thoát?", "Có", "pop_logout", "Không", "pop_ok");
        break;
      // Command 9999 dismisses the zone menu overlay.
      case 9999:
        this.zoneMenu = null;
      }
    else if ((event.getSource() instanceof MenuItem2))
      switch (((MenuItem2)event.getSource()).getId())
      {
      case 2:
        GuideMenu guideMenu = new GuideMenu();
        guideMenu.setParent(this);
        AppController.navigator.show(guideMenu);
        break;
      case 3:
        AppController.navigator.show(new GiftScreen(this));
        break;
      case 5:
        MailScreen mailScreen = new MailScreen();
        // The mail screen's parent is whichever screen is current, not necessarily this one.
        mailScreen.setParent(AppController.getCurrentScreen());
        AppController.navigator.show(mailScreen);
        break;
      case 4:
        // The friends and bag items only show the overlay and send a request; their screens open
        // later in onMessage, on reply types 31 and 263.
        this.setOverlay(true);
        Session.instance.network.requestFriends();
        break;
      case 6:
        AppController.getCurrentScreen().setOverlay(true);
        Session.instance.network.requestInventory();
      }
    else if ((event.getSource() instanceof LargeIconLabel))
    {
      LargeIconLabel label = (LargeIconLabel)event.getSource();
      // Label ids follow their own mapping, separate from the menu ids: 0 friends, 1 inventory, 3
      // mail, 4 events, 5 feedback, 6 gift.
      if (label.getId() == 4)
      {
        EventScreen eventScreen = new EventScreen();
        eventScreen.setParent(this);
        AppController.navigator.show(eventScreen);
        return;
      }
      if (label.getId() == 0)
      {
        this.setOverlay(true);
        Session.instance.network.requestFriends();
        return;
      }
      if (label.getId() == 1)
      {
        this.setOverlay(true);
        Session.instance.network.requestInventory();
        return;
      }
      if (label.getId() == 3)
      {
        MailScreen mailScreen = new MailScreen();
        mailScreen.setParent(this);
        AppController.navigator.show(mailScreen);
        return;
      }
      if (label.getId() == 6)
      {
        AppController.navigator.show(new GiftScreen(this));
        return;
      }
      if (label.getId() == 5)
        AppController.navigator.show(new FeedbackForm(this));
    }
  }
  /**
   * Draw order puts the map at the bottom, then the command and user bars, then the zone menu when
   * no dialog is open, then the dialog, and the overlay on top.
   */
  public final void paint(Graphics graphics, boolean flag)
  {
    if (this.sceneView != null) this.sceneView.paint(graphics);
    super.commandBar.paint(graphics);
    super.drawUserBar(graphics);
    if ((super.dialog == null) && (this.zoneMenu != null)) this.zoneMenu.paint(graphics, 0, 0);
    super.drawDialog(graphics);
    this.drawOverlay(graphics);
  }
  /**
   * Advances the scene, and the zone menu when present, by the same time value.
   */
  public final void tick(int time)
  {
    super.tick(time);
    this.sceneView.update(time);
    if (this.zoneMenu != null) this.zoneMenu.update(time);
  }
  /**
   * Handles both gate picks from the map and the action strings carried by dialog buttons and list
   * selections.
   */
  public final void onAction(String action, Object[] args)
  {
    super.onAction(action, args);
    if ("gate_selected".equals(action))
    {
      // Stores the picked zone id before branching, so the network replies in onMessage know which
      // zone was entered.
      selectedZone = ((Zone)args[0]).zoneId;
      // Zone 0 opens a list instead of entering a map; the rows' kinds 0 and 1 are what the
      // list_select branch below reads.
      if (selectedZone == 0)
      {
        this.zoneMenu = new MenuScreen();
        this.zoneMenu.addSection("Danh sách khu");
        DetailRow townRow = new DetailRow(0, "Trung tâm thành phố", null);
        townRow.icon = Theme.townIcon;
        this.zoneMenu.addItem("Danh sách khu", townRow);
        DetailRow parkRow = new DetailRow(1, "Khu vui chơi", null);
        parkRow.icon = Theme.parkIcon;
        this.zoneMenu.addItem("Danh sách khu", parkRow);
        this.zoneMenu.addItem("Danh sách khu", new MenuItem(new ChatMessage("", "Chú ý: Máy cấu hình yếu hãy vào khu vui chơi."), 0, this.zoneMenu.width - 26));
        return;
      }
      // Zones 3, 2 and 5 set the session's game type, show the overlay and ask the server to enter
      // that map at the target screen's start coordinates; the screen itself opens only when reply
      // 273 arrives.
      if (selectedZone == 3)
      {
        this.setOverlay(true);
        Session.instance.gameType = "bar_0";
        Session.instance.network.enterMap(Session.instance.gameType, BarScreen.startX, BarScreen.startY);
        return;
      }
      if (selectedZone == 2)
      {
        this.setOverlay(true);
        Session.instance.gameType = "beach_0";
        Session.instance.network.enterMap(Session.instance.gameType, BeachScreen.startX, BeachScreen.startY);
        return;
      }
      if (selectedZone == 5)
      {
        this.setOverlay(true);
        Session.instance.gameType = "park_0";
        Session.instance.network.enterMap(Session.instance.gameType, ParkScreen.startX, ParkScreen.startY);
        return;
      }
      // Zones 4 and 1 open their screens at once with no server request, so onMessage has no case
      // for them.
      if (selectedZone == 4)
      {
        AppController.navigator.show(new HomeScene());
        return;
      }
      if (selectedZone == 1)
      {
        AppController.navigator.show(new MusicScreen());
      }
    }
    else
    {
      if (action.equals("pop_ok"))
      {
        this.clearDialog();
        return;
      }
      if (action.equals("pop_open_url"))
      {
        this.clearDialog();
        // The url comes from args[0]. The app exits only if openUrl returns true; otherwise only
        // the dialog is closed.
        String url = (String)args[0];
        if (AppController.navigator.openUrl(url.trim()))
        {
          AppController.navigator.exit();
          return;
        }
      }
      else
      {
        if (action.equals("pop_logout"))
        {
          // Only the logout request is sent here, with the overlay shown while it is pending.
          this.clearDialog();
          this.setOverlay(true);
          Session.instance.network.logout();
          return;
        }
        if (action.equals("pop_update"))
        {
          this.clearDialog();
          AppController.navigator.openUrl(this.pendingNotice.url);
          AppController.navigator.exit();
          return;
        }
        // Closing the unread-mail prompt chains into the friend-request prompt when a request is
        // pending, so the two prompts appear one after the other.
        if (action.equals("close_has_unread"))
        {
          AppInfo.hasUnreadMail = false;
          this.clearDialog();
          if (AppInfo.hasFriendRequest)
          {
            this.showMessage("Bạn có lời mời kết bạn. Bạn có muốn xem ngay không?", "Xem", "has_friend", "Đóng", "close_has_friend");
            return;
          }
        }
        else if (action.equals("close_has_friend"))
        {
          AppInfo.hasFriendRequest = false;
          this.clearDialog();
          return;
        }if (action.equals("has_unread"))
        {
          AppInfo.hasUnreadMail = false;
          this.clearDialog();
          MailScreen mailScreen = new MailScreen();
          mailScreen.setParent(AppController.getCurrentScreen());
          AppController.navigator.show(mailScreen);
          return;
        }
        if (action.equals("has_friend"))
        {
          // The flag is cleared before the request, so the friend prompt is not offered again; the
          // friend screen opens on reply 31.
          AppInfo.hasFriendRequest = false;
          this.setOverlay(true);
          Session.instance.network.requestFriends();
          this.clearDialog();
          return;
        }
        // Reached for list selections whose argument is a DetailRow, such as the rows added for
        // zone 0.
        if (!action.equals("lite") && !action.equals("full") && (action.equals("list_select")) && ((args[0] instanceof DetailRow)))
        {
          DetailRow row = (DetailRow)args[0];
          if (row.kind == 0)
          {
            // Full mode is switched off before entering; reply 273 then finds selectedZone still 0
            // and opens TrochoiScreen.
            AppInfo.fullMode = false;
            this.setOverlay(true);
            Session.instance.gameType = "trochoi";
            Session.instance.network.enterMap(Session.instance.gameType, TrochoiScreen.startX, TrochoiScreen.startY);
            return;
          }
          if (row.kind == 1)
          {
            // Kind 1 sets full mode and opens GameScreen directly, with no server round trip.
            AppInfo.fullMode = true;
            AppController.navigator.show(new GameScreen());
          }
        }
      }
    }
  }
  /**
   * Keys go first to the zone menu when it is shown without a dialog, then to the base screen,
   * then to the scene; the first handler that returns true ends the chain.
   */
  public final boolean onKeyPressed(int key)
  {
    if ((this.zoneMenu != null) && (super.dialog == null) && (this.zoneMenu.onKeyPressed(key))) return true;
    if (super.onKeyPressed(key)) return true;
    if (this.sceneView.onKeyUp(key)) return true;
    return false;
  }
  /**
   * Notice kind 1 offers an optional update with two buttons and kind 2 a forced one with a single
   * button; both lead to pop_update. Other kinds fall through to noticeAction.
   */
  public final void showNotice(Notice notice, NoticeAction noticeAction)
  {
    this.pendingNotice = notice;
    if (notice.kind == 1)
    {
      this.showMessage(notice.text, "Có", "pop_update", "Không", "pop_ok");
      return;
    }
    if (notice.kind == 2)
    {
      this.showMessage(notice.text, "Nâng cấp", "pop_update", "", "");
      return;
    }
    // Action type 0 shows its text as an error; when that text is null it then prompts about
    // unread mail first, and otherwise about friend requests. Type 1 offers to open the action's
    // data as a url through pop_open_url.
    if (noticeAction != null)
      if (noticeAction.type == 0)
      {
        this.showError(noticeAction.text);
        if (noticeAction.text == null)
          if (AppInfo.hasUnreadMail)
          {
            this.showMessage("Bạn có tin nhắn mới. Bạn có muốn đọc ngay không?", "Đọc", "has_unread", "Đóng", "close_has_unread");
            return;
          }
          else if (AppInfo.hasFriendRequest)
          {
            this.showMessage("Bạn có lời mời kết bạn. Bạn có muốn xem ngay không?", "Xem", "has_friend", "Đóng", "close_has_friend");
          }
      }
      else if (noticeAction.type == 1)
        this.showMessageWithArgs(noticeAction.text, "Có", "pop_open_url", new Object[] { noticeAction.data }, "Đóng", "pop_ok", null);
  }
  /**
   * Always returns false, whatever the message type.
   */
  public final boolean onMessage(TaggedData message)
  {
    switch (message.getType())
    {
    // Enter-map reply: the stored selectedZone chooses the screen. For example, picking zone 2
    // sends enterMap with beach_0, and this reply then opens BeachScreen.
    case 273:
      if (selectedZone == 0)
      {
        this.setOverlay(false);
        AppController.navigator.show(new TrochoiScreen());
      }
      else if (selectedZone == 3)
      {
        this.setOverlay(false);
        AppController.navigator.show(new BarScreen());
      }
      else if (selectedZone == 2)
      {
        this.setOverlay(false);
        AppController.navigator.show(new BeachScreen());
      }
      else if (selectedZone == 5)
      {
        this.setOverlay(false);
        AppController.navigator.show(new ParkScreen());
      }
      break;
    // Friend-list reply: clears the overlay on both this screen and the current one before showing
    // the friend screen.
    case 31:
      this.setOverlay(false);
      AppController.getCurrentScreen().setOverlay(false);
      FriendData friendData = (FriendData)message.getData()[0];
      FriendScreen friendScreen = new FriendScreen();
      friendScreen.setParent(AppController.getCurrentScreen());
      friendScreen.setFriendData(friendData);
      AppController.navigator.show(friendScreen);
      break;
    // Inventory reply: data[0] holds the item vector and data[1] the coin count, which is stored
    // in the session before ClothesScreen opens.
    case 263:
      this.setOverlay(false);
      Vector items = (Vector)message.getData()[0];
      Session.instance.coins = ((Integer)message.getData()[1]).intValue();
      ClothesScreen clothesScreen = new ClothesScreen(items);
      clothesScreen.setParent(this);
      AppController.navigator.show(clothesScreen);
      break;
    // Player-info reply opens a PlayerScreen whose parent is this screen.
    case 20:
      this.setOverlay(false);
      PlayerInfo playerInfo = (PlayerInfo)message.getData()[0];
      PlayerScreen playerScreen = new PlayerScreen(playerInfo);
      playerScreen.setParent(this);
      AppController.navigator.show(playerScreen);
      break;
    case Network.LINK_ERROR:
      // A link error shows the error dialog with no text.
      this.showError(null);
      break;
    case 301:
      // Type 301 returns to the auth screen and drops the scene.
      AppController.navigator.show(new AuthScreen());
      this.sceneView = null;
    }
    return false;
  }
  /**
   * Called from the static initializer; its body is empty.
   */
  public static void cinitclone()
  {
  }
  /**
   * Resets the stored zone, so the next onShow starts the cursor at the centre gate, (220, 256).
   */
  public static void clears()
  {
    CityMapScreen.selectedZone = 0;
  }
}
