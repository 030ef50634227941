package app.ui;

import javax.microedition.lcdui.Graphics;

import net.obbera.AuthScreen;
import net.obbera.ClothesScreen;
import net.obbera.FeedbackForm;
import net.obbera.GiftScreen;
import net.obbera.GuideMenu;
import net.obbera.PlayerScreen;
import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import java.util.Vector;

/**
 * City map screen: a tiled scene with six zone gates, a cursor that moves between them, a bottom
 * menu and an optional zone menu drawn over the map.
 */
public final class CityMapScreen extends BaseScreen2 implements Lifecycle, EventListener
{
  private int tileCols;
  private int tileRows;
  private int pixelWidth;
  private int pixelHeight;
  private MapBackground sceneView;
  private MenuScreen zoneMenu;
  /**
   * Static, so the last chosen zone survives leaving and re-creating the screen; onShow starts the
   * cursor on it and clears() resets it to 0. It must stay within 0..5, because onShow uses it to
   * index the six-entry gate array.
   */
  private static int selectedZone;
  private Notice pendingNotice;
  /**
   * Byte tile indices, 30 rows by 30 columns; each value picks an entry in the tile array built in
   * onShow, so every value must be a valid index into that array.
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
  static 
  {
    Static.regClass(8);
    cinitclone();
  }
  public CityMapScreen()
  {
    this.tileCols = 16;
    this.tileRows = 16;
    // Tiles are 30 pixels square, so 16 tiles give a 480 x 480 pixel area; these sizes also set
    // the border bounds in onShow.
    this.pixelWidth = this.tileCols * 30;
    this.pixelHeight = this.tileRows * 30;
    super.addListener(this);
    this.zoneMenu = null;
  }
  public CityMapScreen(ListMessage constants)
  {
    this.tileCols = 16;
    this.tileRows = 16;
    this.pixelWidth = this.tileCols * 30;
    this.pixelHeight = this.tileRows * 30;
    super.addListener(this);
    this.zoneMenu = new MenuScreen();
    // Entries come in pairs: section title, then message text
    Vector entries = constants.getStringValues();
    // Reads entries i and i + 1 on each pass, so an odd-sized vector throws on its last title.
    for (int i = 0; i < entries.size(); i += 2)
    {
      this.zoneMenu.addSection(entries.elementAt(i).toString());
      this.zoneMenu.addItem(entries.elementAt(i).toString(), new MenuItem(new ChatMessage("", entries.elementAt(i + 1).toString()), 0, this.zoneMenu.width - 26));
    }
    // An empty vector leaves no menu, so paint and key handling skip it.
    if (entries.size() <= 0) this.zoneMenu = null;
  }
  public final void onShow()
  {
    try
      {
        CityMapScreen screen = this;
        MenuList2 menuList = new MenuList2();
        if (AppInfo.tangKoin) menuList.addItem(new MenuItem2(3, "Nhận koin miễn phí"));
        menuList.addItem(new MenuItem2(1010, "Góp ý"));
        menuList.addItem(new MenuItem2(4, "Bạn bè"));
        menuList.addItem(new MenuItem2(6, "Túi đồ"));
        menuList.addItem(new MenuItem2(5, "Hòm thư"));
        if (AppInfo.showHelp) menuList.addItem(new MenuItem2(2, "Hướng dẫn"));
        // The bottom menu is shown before the map is built, so it stays available even if map
        // loading fails below.
        super.setLeftMenu(menuList);

        screen.sceneView = new MapBackground(0, screen.pixelWidth, screen.pixelHeight);
        try
        {
          // The tile images come from one resource; any failure here is caught below, leaving
          // sceneView with no map, gates or cursor.
          TileImage[] tiles = SpriteSheet.split(TaggedData.sliceImage(0, TaggedData.readResource("/map/city.bin", SpeedTable.last()), SpeedTable.values), screen.tileCols, screen.tileRows);

          // Tile 21 fills the area outside the map.
          screen.sceneView.setBackground(tiles[21].image, Config.screenWidth, Config.screenHeight);
          screen.sceneView.setMap(screen.tileMap, tiles, screen.tileCols, screen.tileRows);

          // Map positions of the zone gates, indexed by zone id
          Point[] points;

          (points = new Point[6])[0] = new Point(220, 256);
          points[4] = new Point(308, 144);
          points[3] = new Point(126, 416);
          points[2] = new Point(114, 130);
          points[1] = new Point(404, 144);
          points[5] = new Point(376, 384);
          // Indexed by selectedZone, which must lie in 0..5 or this throws before any gate is
          // added.
          ZoneCursor cursor = new ZoneCursor(0, points[CityMapScreen.selectedZone].pointX, points[CityMapScreen.selectedZone].pointY);
          Zone _Zone;
          (_Zone = new Zone(0, points[0].pointX, points[0].pointY)).setLabel("TRUNG TAM");
          Zone __Zone;
          (__Zone = new Zone(4, points[4].pointX, points[4].pointY)).setLabel("NHA RIENG");
          Zone ___Zone;
          (___Zone = new Zone(3, points[3].pointX, points[3].pointY)).setLabel("SAN NHAC");
          Zone ____Zone;
          (____Zone = new Zone(5, points[5].pointX, points[5].pointY)).setLabel("CONG VIEN");
          Zone _____Zone;
          (_____Zone = new Zone(1, points[1].pointX, points[1].pointY)).setLabel("LE DUONG");
          Zone ______Zone;
          (______Zone = new Zone(2, points[2].pointX, points[2].pointY)).setLabel("BAI BIEN");
          _Zone.highlighted = true;
          screen.sceneView.addSprite(_Zone);
          screen.sceneView.addSprite(__Zone);
          screen.sceneView.addSprite(___Zone);
          screen.sceneView.addSprite(____Zone);
          screen.sceneView.addSprite(_____Zone);
          screen.sceneView.addSprite(______Zone);
          // Arguments are the neighbours the cursor moves to in each of four directions; a zone
          // listed as its own neighbour means the cursor stays put that way.
          _Zone.setNeighbors(______Zone, ___Zone, _Zone, __Zone);
          _____Zone.setNeighbors(_____Zone, ____Zone, __Zone, _____Zone);
          ____Zone.setNeighbors(_____Zone, ____Zone, _Zone, ____Zone);
          ___Zone.setNeighbors(_Zone, ___Zone, ___Zone, ____Zone);
          __Zone.setNeighbors(__Zone, _Zone, ______Zone, _____Zone);
          ______Zone.setNeighbors(______Zone, _Zone, ______Zone, __Zone);

          // Find the zone the cursor starts on
          GameScene gameScene = screen.sceneView;
          // Finds the Zone sprite whose id equals selectedZone; found stays null if no sprite
          // matches.
          Zone found = null;
          int m = CityMapScreen.selectedZone;
          int n = 0;
        
          while (n < gameScene.sprites.size())
          {
            Sprite sprite;
            if ((sprite = (Sprite)gameScene.sprites.elementAt(n)) instanceof Zone)
            {
              Zone zone;
              if (m == (zone = (Zone)sprite).zoneId)
              {
                found = zone;
                break;
              }
            }
            n++;
          }
          cursor.zone = found;
          Viewport viewport = new Viewport(Config.screenWidth, Config.screenHeight, true);
          screen.sceneView.camera = viewport;
          screen.sceneView.addSprite(cursor);
          screen.sceneView.focus = cursor;
          // The cursor reports picks to this screen, which arrives as the "gate_selected" action.
          cursor.owner = screen;
          screen.sceneView.addSprite(new RegionObject(new Rect(0, 0, screen.pixelWidth, screen.pixelHeight)));
          ((BaseScreen2)screen).setRightCommand(new Command2(0, "Thoát"));
          ((BaseScreen2)screen).commandBar.visible = false;
        }
        catch (Exception Ex)
        {
          Ex.printStackTrace();
        }
      }
    catch (Exception Er)
    {
      Er.printStackTrace();
    }
    // Registered even if map building failed, so network replies still reach onMessage; onHide
    // removes it.
    Session.instance.network.addListener(this);
  }
  public final void onHide()
  {
    // Dropping the scene frees it; tick and onKeyPressed use sceneView without a null check, so
    // they must not run between onHide and the next onShow.
    this.sceneView = null;
    Session.instance.network.removeListener(this);
  }
  public final void onEvent(Event event)
  {
    super.onEvent(event);
    if ((event.getSource() instanceof Command2))
      switch (((Command2)event.getSource()).getCode())
      {
      case 0:
        ((BaseScreen2)this).showMessage("Bạn chắc chắn muốn thoát?", "Có", "pop_logout", "Không", "pop_ok");
        break;
      // Code 9999 closes the zone menu.
      case 9999:
        this.zoneMenu = null;
      }
    else if ((event.getSource() instanceof MenuItem2))
      switch (((MenuItem2)event.getSource()).getId())
      {
      case 2:
        GuideMenu guideMenu;
        ((BaseScreen2)(guideMenu = new GuideMenu())).setParent(this);
        AppController.navigator.show(guideMenu);
        break;
      case 3:
        AppController.navigator.show(new GiftScreen(this));
        break;
      case 5:
        MailScreen mailScreen;
        ((BaseScreen2)(mailScreen = new MailScreen())).setParent(AppController.getCurrentScreen());
        AppController.navigator.show(mailScreen);
        break;
      case 4:
        ((BaseScreen2)this).setOverlay(true);
        Session.instance.network.requestFriends();
        break;
      case 6:
        // Uses the current screen, not this one, for the overlay that waits on the inventory
        // reply.
        AppController.getCurrentScreen().setOverlay(true);
        Session.instance.network.requestInventory();
      }
    else if ((event.getSource() instanceof LargeIconLabel))
    {
      LargeIconLabel label;
      if ((label = (LargeIconLabel)event.getSource()).getId() == 4)
      {
        EventScreen eventScreen;
        ((BaseScreen2)(eventScreen = new EventScreen())).setParent(this);
        AppController.navigator.show(eventScreen);
        return;
      }
      if (label.getId() == 0)
      {
        ((BaseScreen2)this).setOverlay(true);
        Session.instance.network.requestFriends();
        return;
      }
      if (label.getId() == 1)
      {
        ((BaseScreen2)this).setOverlay(true);
        Session.instance.network.requestInventory();
        return;
      }
      if (label.getId() == 3)
      {
        MailScreen mailScreen;
        ((BaseScreen2)(mailScreen = new MailScreen())).setParent(this);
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
  public final void paint(Graphics graphics, boolean flag)
  {
    if (this.sceneView != null) this.sceneView.paint(graphics);
    super.commandBar.paint(graphics);
    super.drawUserBar(graphics);
    // The zone menu is drawn only when no dialog is open, matching onKeyPressed, which gives it
    // keys under the same rule.
    if ((super.dialog == null) && (this.zoneMenu != null)) this.zoneMenu.paint(graphics, 0, 0);
    super.drawDialog(graphics);
    ((BaseScreen2)this).drawOverlay(graphics);
  }
  public final void tick(int time)
  {
    super.tick(time);
    this.sceneView.update(time);
    if (this.zoneMenu != null) this.zoneMenu.update(time);
  }
  public final void onAction(String action, Object[] args)
  {
    super.onAction(action, args);
    if ("gate_selected".equals(action))
    {
      Zone zone;
      // Stores the picked zone id before branching, so the network replies in onMessage know which
      // zone was entered.
      if ((selectedZone = (zone = (Zone)args[0]).zoneId) == 0)
      {
        // Zone 0 does not enter a map at once; it opens a list where row kind 0 or 1 picks the
        // lite or full area, handled by "list_select".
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
      if (selectedZone == 3)
      {
        ((BaseScreen2)this).setOverlay(true);
        // Zones 3, 2 and 5 ask the server to enter a map and show the overlay; the matching screen
        // is pushed when message 273 arrives.
        Session.instance.gameType = "bar_0";
        Session.instance.network.enterMap(Session.instance.gameType, BarScreen.startX, BarScreen.startY);
        return;
      }
      if (selectedZone == 2)
      {
        ((BaseScreen2)this).setOverlay(true);
        Session.instance.gameType = "beach_0";
        Session.instance.network.enterMap(Session.instance.gameType, BeachScreen.startX, BeachScreen.startY);
        return;
      }
      if (selectedZone == 5)
      {
        ((BaseScreen2)this).setOverlay(true);
        Session.instance.gameType = "park_0";
        Session.instance.network.enterMap(Session.instance.gameType, ParkScreen.startX, ParkScreen.startY);
        return;
      }
      // Zones 4 and 1 open their screens locally without a server request.
      if (selectedZone == 4)
      {
        HomeScene apartmentScreen = new HomeScene();
        AppController.navigator.show(apartmentScreen);
        return;
      }
      if (selectedZone == 1)
      {
        MusicScreen musicScreen = new MusicScreen();
        AppController.navigator.show(musicScreen);
      }
    }
    else
    {
      if (action.equals("pop_ok"))
      {
        ((BaseScreen2)this).clearDialog();
        return;
      }
      if (action.equals("pop_open_url"))
      {
        ((BaseScreen2)this).clearDialog();
        String str = (String)args[0];
        // The app quits only when the link opens; if it fails, the dialog is already closed and
        // nothing else happens.
        if (AppController.navigator.openUrl(str.trim()))
        {
          AppController.navigator.exit();
          return;
        }
      }
      else
      {
        if (action.equals("pop_logout"))
        {
          ((BaseScreen2)this).clearDialog();
          ((BaseScreen2)this).setOverlay(true);
          Session.instance.network.logout();
          return;
        }
        if (action.equals("pop_update"))
        {
          ((BaseScreen2)this).clearDialog();
          // Relies on pendingNotice, which showNotice sets before it shows the dialog that leads
          // here.
          AppController.navigator.openUrl(this.pendingNotice.url);
          AppController.navigator.exit();
          return;
        }
        // After the unread-mail prompt is closed, a pending friend request is offered next, so the
        // two prompts come one at a time.
        if (action.equals("close_has_unread"))
        {
          AppInfo.hasUnreadMail = false;
          ((BaseScreen2)this).clearDialog();
          if (AppInfo.hasFriendRequest)
          {
            ((BaseScreen2)this).showMessage("Bạn có lời mời kết bạn. Bạn có muốn xem ngay không?", "Xem", "has_friend", "Đóng", "close_has_friend");
            return;
          }
        }
        else if (action.equals("close_has_friend"))
        {
          AppInfo.hasFriendRequest = false;
          ((BaseScreen2)this).clearDialog();
          return;
        }if (action.equals("has_unread"))
        {
          AppInfo.hasUnreadMail = false;
          ((BaseScreen2)this).clearDialog();
          MailScreen mailScreen = new MailScreen();
          mailScreen.setParent(AppController.getCurrentScreen());
          AppController.navigator.show(mailScreen);
          return;
        }
        if (action.equals("has_friend"))
        {
          AppInfo.hasFriendRequest = false;
          ((BaseScreen2)this).setOverlay(true);
          Session.instance.network.requestFriends();
          ((BaseScreen2)this).clearDialog();
          return;
        }
        // Only "list_select" with a DetailRow passes; the "lite" and "full" checks never change
        // the result.
        if (!action.equals("lite") && !action.equals("full") && (action.equals("list_select")) && ((args[0] instanceof DetailRow)))
        {
          DetailRow row;
          if ((row = (DetailRow)args[0]).kind == 0)
          {
            AppInfo.fullMode = false;
            ((BaseScreen2)this).setOverlay(true);
            Session.instance.gameType = "trochoi";
            Session.instance.network.enterMap(Session.instance.gameType, TrochoiScreen.startX, TrochoiScreen.startY);
            return;
          }
          if (row.kind == 1)
          {
            AppInfo.fullMode = true;
            GameScreen amusementScreen = new GameScreen();
            AppController.navigator.show(amusementScreen);
          }
        }
      }
    }
  }
  public final boolean onKeyPressed(int key)
  {
    // Key priority: the zone menu when no dialog is open, then the base screen, then the map
    // scene.
    if ((this.zoneMenu != null) && (super.dialog == null) && (this.zoneMenu.onKeyPressed(key))) return true;
    if (super.onKeyPressed(key)) return true;
    if (this.sceneView.onKeyUp(key)) return true;
    return false;
  }
  public final void showNotice(Notice notice, NoticeAction noticeAction)
  {
    this.pendingNotice = notice;
    // Kind 1 offers an optional update and kind 2 a required one; both keep the notice so
    // "pop_update" can open its url.
    if (notice.kind == 1)
    {
      ((BaseScreen2)this).showMessage(notice.text, "Có", "pop_update", "Không", "pop_ok");
      return;
    }
    if (notice.kind == 2)
    {
      ((BaseScreen2)this).showMessage(notice.text, "Nâng cấp", "pop_update", "", "");
      return;
    }
    if (noticeAction != null)
      if (noticeAction.type == 0)
      {
        ((BaseScreen2)this).showError(noticeAction.text);
        // With no error text, the mail prompt comes first; the friend prompt shows here only when
        // there is no unread mail, otherwise it follows after "close_has_unread".
        if (noticeAction.text == null)
          if (AppInfo.hasUnreadMail)
          {
            ((BaseScreen2)this).showMessage("Bạn có tin nhắn mới. Bạn có muốn đọc ngay không?", "Đọc", "has_unread", "Đóng", "close_has_unread");
            return;
          }
          else if (AppInfo.hasFriendRequest)
          {
            ((BaseScreen2)this).showMessage("Bạn có lời mời kết bạn. Bạn có muốn xem ngay không?", "Xem", "has_friend", "Đóng", "close_has_friend");
          }
      }
      else if (noticeAction.type == 1)
        ((BaseScreen2)this).showMessageWithArgs(noticeAction.text, "Có", "pop_open_url", new Object[] { noticeAction.data }, "Đóng", "pop_ok", null);
  }
  public final boolean onMessage(TaggedData message)
  {
    switch (message.getType())
    {
    // Reply to enterMap: pushes the screen for the stored zone. Zones 1 and 4 never send a
    // request, so they have no branch here.
    case 273:
      if (selectedZone == 0)
      {
        ((BaseScreen2)this).setOverlay(false);
        TrochoiScreen trochoiScreen = new TrochoiScreen();
        AppController.navigator.show(trochoiScreen);
      }
      else if (selectedZone == 3)
      {
        ((BaseScreen2)this).setOverlay(false);
        BarScreen barScreen = new BarScreen();
        AppController.navigator.show(barScreen);
      }
      else if (selectedZone == 2)
      {
        ((BaseScreen2)this).setOverlay(false);
        BeachScreen beachScreen = new BeachScreen();
        AppController.navigator.show(beachScreen);
      }
      else if (selectedZone == 5)
      {
        ((BaseScreen2)this).setOverlay(false);
        ParkScreen parkScreen = new ParkScreen();
        AppController.navigator.show(parkScreen);
      }
      break;
    // Friends reply; clears the overlay both here and on the current screen, since the request may
    // come from either.
    case 31:
      ((BaseScreen2)this).setOverlay(false);
      AppController.getCurrentScreen().setOverlay(false);
      FriendData friendData = (FriendData)message.getData()[0];
      FriendScreen friendScreen;
      ((BaseScreen2)(friendScreen = new FriendScreen())).setParent(AppController.getCurrentScreen());
      friendScreen.setFriendData(friendData);
      AppController.navigator.show(friendScreen);
      break;
    case 263:
      ((BaseScreen2)this).setOverlay(false);
      Vector items = (Vector)message.getData()[0];
      // The second value is stored in the session before the clothes screen opens.
      Session.instance.coins = ((Integer)message.getData()[1]).intValue();
      ClothesScreen clothesScreen;
      ((BaseScreen2)(clothesScreen = new ClothesScreen(items))).setParent(this);
      AppController.navigator.show(clothesScreen);
      break;
    case 20:
      ((BaseScreen2)this).setOverlay(false);
      PlayerInfo playerInfo;
      PlayerScreen playerScreen;
      ((BaseScreen2)(playerScreen = new PlayerScreen(playerInfo = (PlayerInfo)message.getData()[0]))).setParent(this);
      AppController.navigator.show(playerScreen);
      break;
    // Shows the base screen's error with no text.
    case 65535:
      ((BaseScreen2)this).showError(null);
      break;
    // Pushes the auth screen and drops the scene; the listener stays registered until onHide runs.
    case 301:
      AuthScreen authScreen = new AuthScreen();
      AppController.navigator.show(authScreen);
      this.sceneView = null;
    }
    return false;
  }
  public static void cinitclone()
  {
  }
  /**
   * Resets the stored zone to 0 so the next map starts the cursor on the first gate.
   */
  public static void clears()
  {
    CityMapScreen.selectedZone = 0;
  }
}
