/*
 * Builds and runs a fixed room scene where the player buys an avatar. Static setup fixes 24-pixel
 * tiles and a 14 by 13 layout grid. The constructor loads one resource, slices tile and decor
 * images from it, and places the player, decor that differs by the premium flag, a mannequin
 * button and an exit button. A purchase runs in order: askBuyAvatar stores the id and asks for
 * confirmation, the "avatar_ok" action sends buyAvatar and shows an overlay, and reply 251 hides
 * it and applies the result. Leaving through menu item 0 or the exit button sends an enterMap
 * request; message 273 clears the scene and shows TrochoiScreen.
 */
package app.ui;

import java.util.Vector;

import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import javax.microedition.lcdui.Image;

public final class BuyAvatarScreen extends ScreenBase {

	private static int tileWidth;

	private static int tileHeight;

	private static int mapPixelWidth;

	private static int mapPixelHeight;

	private boolean premium;

	private int selectedAvatarId;

	static {
		// Registration runs once, at class load, and then the static layout is filled. clears()
		// sets the same statics to zero and null, so cinitclone must run again before another
		// screen is built, or every pixel size would be 0.
		Static.regClass(71);
		cinitclone();
	}

	public static void cinitclone() {
		tileWidth = 24;
		tileHeight = 24;
		// With 24-pixel tiles this gives 24 * 14 = 336 by 24 * 13 = 312 pixels, matching the 14
		// columns and 13 rows of layoutData.
		mapPixelWidth = tileWidth * 14;
		mapPixelHeight = tileHeight * 13;
		layoutData = new byte[][] {
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 4 },
				{ 6, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 13 },
				{ 6, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 13 },
				{ 6, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 13 },
				{ 6, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 13 },
				{ 6, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 13 },
				{ 6, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 13 },
				{ 6, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 13 },
				{ 6, 8, 9, 8, 8, 9, 8, 8, 8, 8, 8, 8, 8, 13 },
				{ 6, 8, 9, 8, 8, 9, 8, 8, 8, 8, 8, 8, 8, 13 },
				{ 6, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 13 },
				{ 10, 12, 12, 12, 12, 14, 8, 8, 7, 12, 12, 12, 12, 11 } };
	}

	public BuyAvatarScreen(boolean premium) {

		{
			MenuList2 menu = new MenuList2();
			menu.addItem(new MenuItem2(0, "Trở lại"));
			setLeftMenu(menu);
		}
		// The screen listens to itself, so picks from its own menu reach onEvent below.
		this.addListener(this);
		this.commandBar.visible = false;
		this.premium = premium;
		// Any failure while loading or placing sprites is printed and swallowed, leaving the scene
		// with only the sprites added before it.
		try {
			map = new ColorScreen(0, mapPixelWidth, mapPixelHeight);
			map.hidden = false;

			// The same bytes feed every sliceImage call below: index 1 gives the tile sheet, index
			// 2 the decor sheet, and index 0 the premium decor.
			byte[] data = TaggedData.readResource("/map/room.bin", CostTable.last());
			Image tiles = TaggedData.sliceImage(1, data, CostTable.values);
			// The sheet is cut into 24 by 24 pieces, which setMap indexes with the values in
			// layoutData.
			TileImage[] tileSet = SpriteSheet.split(tiles, tileWidth, tileHeight);
			map.setMap(layoutData, tileSet, tileWidth, tileHeight);
			map.setBackgroundColor(0x000000);
			map.bounds = new Rect(124, -14, 30, 15);
			// The player starts centered horizontally, at x = 336 / 2 = 168 and y = 230, and
			// becomes the scene focus.
			Player2 self = new Player2(map.nextId++, mapPixelWidth / 2, 230, Session.instance.getAvatar());
			self.map = map;
			map.focus = self;
			map.addSprite(self);
			map.camera = new Viewport(Config.screenWidth, Config.screenHeight, true);
			Image decors = TaggedData.sliceImage(2, data, CostTable.values);
			if (!premium) {
				// Two copies of one 60 by 34 crop are placed. Each hit box comes from the height:
				// 34 * 3 / 4 = 25, giving Rect(25, 5, 25, 5).
				Image s = Image.createImage(decors, 0, 0, 60, 34, 0);
				DecorSprite ds = new DecorSprite(map.nextId++, 230, 200, new FrameAnimation(0, s, 0), s.getWidth(),
						s.getHeight());
				ds.hitBox = new Rect(s.getHeight() * 3 / 4, 5, s.getHeight() * 3 / 4, 5);
				map.addSprite(ds);
				ds = new DecorSprite(map.nextId++, 220, 224, new FrameAnimation(0, s, 0), s.getWidth(), s.getHeight());
				ds.hitBox = new Rect(s.getHeight() * 3 / 4, 5, s.getHeight() * 3 / 4, 5);
				map.addSprite(ds);
			} else {
				// Three copies stand in a row at y 220, each width + 10 pixels apart. The shift
				// doubles that gap, so the x values are 220, 220 + w + 10 and 220 + 2(w + 10).
				Image premiumDecor = TaggedData.sliceImage(0, data, CostTable.values);
				DecorSprite ds = new DecorSprite(map.nextId++, 220, 220, new FrameAnimation(0, premiumDecor, 0),
						premiumDecor.getWidth(), premiumDecor.getHeight());
				map.addSprite(ds);
				ds = new DecorSprite(map.nextId++, 220 + premiumDecor.getWidth() + 10, 220,
						new FrameAnimation(0, premiumDecor, 0), premiumDecor.getWidth(), premiumDecor.getHeight());
				map.addSprite(ds);
				ds = new DecorSprite(map.nextId++, 220 + ((premiumDecor.getWidth() + 10) << 1), 220,
						new FrameAnimation(0, premiumDecor, 0), premiumDecor.getWidth(), premiumDecor.getHeight());
				map.addSprite(ds);
			}

			Image s = Image.createImage(decors, 60, 0, 27, 33, 0);
			DecorSprite decor = new DecorSprite(map.nextId++, 160, 75, new FrameAnimation(0, s, 0), s.getWidth(),
					s.getHeight());
			map.addSprite(decor);
			s = Image.createImage(decors, 0, 46, 40, 35, 0);
			decor = new DecorSprite(map.nextId++, 80, 224, new FrameAnimation(0, s, 0), s.getWidth(), s.getHeight());
			map.addSprite(decor);
			s = Image.createImage(decors, 40, 47, 16, 33, 0);
			decor = new DecorSprite(map.nextId++, 40, 129, new FrameAnimation(0, s, 0), s.getWidth(), s.getHeight());
			map.addSprite(decor);
			// The 16 by 33 crop from the line above is reused at x 275, at the same height as the
			// copy at x 40.
			decor = new DecorSprite(map.nextId++, 275, 129, new FrameAnimation(0, s, 0), s.getWidth(), s.getHeight());
			map.addSprite(decor);
			int py = 124;

			s = Image.createImage(decors, 58, 35, 16, 47, 0);
			// The next three sprites chain on px. The first post sits at (90, 124). The bar starts
			// at 90 + 16 = 106 and is stretched to 120 wide. px then moves 60 + 60 to 226 for the
			// second post.
			int px = 90;
			decor = new DecorSprite(map.nextId++, px, py, new FrameAnimation(0, s, 0), s.getWidth(), s.getHeight());
			decor.hitBox = new Rect(22, 0, 20, 0);
			map.addSprite(decor);

			py = 145;
			px += s.getWidth();
			s = ImageUtils.resizeWidth(Image.createImage(decors, 77, 56, 8, 26, 0), 120);
			decor = new DecorSprite(map.nextId++, px, py, new FrameAnimation(0, s, 0), s.getWidth(), s.getHeight());
			decor.hitBox = new Rect(22, 0, 20, 0);
			map.addSprite(decor);

			px += s.getWidth() / 2;
			py = 124;
			px += s.getWidth() / 2;

			// Transform 2 is Sprite.TRANS_MIRROR, so this is the first post flipped horizontally.
			s = Image.createImage(decors, 58, 35, 16, 47, 2);
			decor = new DecorSprite(map.nextId++, px, py, new FrameAnimation(0, s, 0), s.getWidth(), s.getHeight());
			decor.hitBox = new Rect(22, 0, 20, 0);
			map.addSprite(decor);

			int tid = premium ? 6 : 5;
			// With px 226 and py 124, the mannequin sits at (196, 149). It carries a blank avatar
			// and type 6 when premium, 5 otherwise.
			ActionButton mannequin = new ActionButton(map.nextId++, px - 30, py + 25, new Avatar("", false), tid);
			map.addSprite(mannequin);
	
			// The y value is 312 - 30 = 282. The "exit_off" name set next is the key that onAction
			// matches.
			MenuButton exitButton = new MenuButton(map.nextId++, 165, mapPixelHeight - 30);
			exitButton.configure("exit_off", 0, 0, "THOAT");
			map.addSprite(exitButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static byte[][] layoutData;

	/**
	 * The method returns false for every type. In reply 251, ints[0] is the success flag and
	 * ints[1] the avatar id, and the text is shown whatever the outcome. A bad cast or a missing
	 * element is printed and swallowed.
	 */
	public final boolean onMessage(TaggedData msg) {

		int type = msg.getType();
		try {
			switch (type) {
			case 251:
				this.setOverlay(false);
				ListMessage reply = (ListMessage) msg.getTag();
				Vector ints = reply.getIntValues();
				Vector strings = reply.getStringValues();
				int ok = ((Integer) ints.elementAt(0)).intValue();
				int avatarId = ((Integer) ints.elementAt(1)).intValue();
				String text = (String) strings.elementAt(0);
				if (ok == 1) {
					map.getSelfPlayer().wearItem(avatarId);
				}

				this.showError(text);
				break;
			
			case 273:
				// The scene is cleared before the next screen is pushed.
				this.map.clearMap();
				AppController.navigator.show(new TrochoiScreen());
				break;
				
			default:
				map.handleMessage(msg);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public final void onShow() {
		super.onShow();
	}

	public final void onHide() {
		super.onHide();
	}

	public final void tick(int delta) {
		super.tick(delta);
	}

	/**
	 * After this call, cinitclone must run again before the class is used.
	 */
	public static void clears() {
		tileWidth = 0;
		tileHeight = 0;
		mapPixelWidth = 0;
		mapPixelHeight = 0;
		layoutData = null;
	}

	public final void askBuyAvatar(int id) {
		// The id is held until the confirm dialog returns "avatar_ok". The other button sends
		// "cmn_close".
		this.selectedAvatarId = id;
		this.showMessage("Bạn quyết định mua avatar đã chọn?", "Có", "avatar_ok", "Không", "cmn_close");
	}

	public final void onEvent(Event evt) {

		if (evt.getSource() instanceof MenuItem2) {
			int id = ((MenuItem2) evt.getSource()).getId();
			switch (id) {
			case 0:
				// Menu item 0 sends 650 as the map argument when premium and 90 otherwise. Every
				// other id, and any event not from a menu item, goes to the base class.
				if(this.premium)
					Session.instance.network.enterMap(Session.instance.gameType, 650, 0x00BE);
				else 
					Session.instance.network.enterMap(Session.instance.gameType, 90, 0x00BE);
				break;
			default:
				super.onEvent(evt);
				break;
			}
			return;
		} else {
			super.onEvent(evt);
		}
	}

	public final void onAction(String type, Object[] args) {

		// The exit button sends the same enterMap request as menu item 0. args[0] is dereferenced
		// only once the type matches.
		if ("game_action_barrier".equals(type) && args[0].equals("exit_off")) {
			if(this.premium)
				Session.instance.network.enterMap(Session.instance.gameType, 650, 0x00BE);
			else 
				Session.instance.network.enterMap(Session.instance.gameType, 90, 0x00BE);
		}

		else if ("avatar_ok".equals(type)) {
			this.clearDialog();
			// The overlay waits for reply 251, and onMessage hides it there. The stored id is sent
			// as a one-element array.
			showOverlay(true, 251);
			int[] ids = new int[] { this.selectedAvatarId};
			Session.instance.network.buyAvatar(ids);
		}
		// The base class is also called, whichever branch ran above; it hands the action to the
		// scene.
		super.onAction(type, args);
	}
}
