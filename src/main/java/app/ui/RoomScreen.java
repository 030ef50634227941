/*
 * Runs a two-player board room: a 20 by 20 grid of 16-pixel tiles, using tile ids 1 (floor) and 2
 * and 3 (floor with the ready or idle icon drawn over it). Server messages drive play: 8 starts a
 * game, 315 records a move and passes the turn, 14 ends the game with a result, and 7 updates
 * ready flags. All other types go to the base class. tick counts the turn timer down. paint draws
 * the board only while inGame. The fire key after a finished game resets the board and leaves game
 * mode.
 */
package app.ui;

import java.util.Vector;

import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoomScreen extends BaseScreen {

	/**
	 * The scene's focus is always the cursor sprite from initBoard, which getFocusAvatar casts
	 * back. That sprite also carries the names of the player to move and the opponent.
	 */
	private GameScene map;

	/**
	 * The constructor replaces this default with the font line height plus half the bottom bar
	 * height. paint and the camera use it as the top and bottom margin.
	 */
	private int topMargin = 70;

	private Image turnIcon;

	private Image readyIcon;

	private Image idleIcon;

	/**
	 * Seconds per turn. timeLeft is reset to this when a game starts and after each move.
	 */
	private int turnTime = 20;

	public RoomScreen(Room room) {
		this.setRoom(room);
		// Any failure in the constructor is dropped without output, and the fields not yet set
		// stay null.
		try {
			MenuList2 menu = new MenuList2();
			menu.addItem(new MenuItem2(5, "Đặt tiền"));
			menu.addItem(new MenuItem2(3, "Mời bạn"));
			menu.addItem(new MenuItem2(9, "Đặt mật khẩu"));
			menu.addItem(new MenuItem2(4, "Kick"));
			menu.addItem(new MenuItem2(6, "Kết bạn"));
			menu.addItem(new MenuItem2(2, "Rời"));
			this.setLeftMenu(menu, false);
			this.chatInput = new InputDialog("Chat:", "Gửi", this, true);
			this.pagedPopup = new PagedListPopup(this);
			Image floor = Theme.floorTile;
			this.turnIcon = Theme.turnIcon;
			this.readyIcon = Theme.readyIcon;
			this.idleIcon = Theme.idleIcon;
			// Each composite is a 16 by 16 image with the floor drawn first and the icon drawn
			// over it.
			Image readyTile = Image.createImage(16, 16);
			Graphics readyGraphics = readyTile.getGraphics();
			readyGraphics.drawImage(floor, 0, 0, 0);
			readyGraphics.drawImage(readyIcon, 0, 0, 0);
			Image idleTile = Image.createImage(16, 16);
			Graphics idleGraphics = idleTile.getGraphics();
			idleGraphics.drawImage(floor, 0, 0, 0);
			idleGraphics.drawImage(idleIcon, 0, 0, 0);
			this.map = new GameScene(0, 320, 320);
			TileImage[] tileSet = new TileImage[3];
			tileSet[0] = new TileImage(1, floor);
			tileSet[1] = new TileImage(2, readyTile);
			tileSet[2] = new TileImage(3, idleTile);
			// setMap gets an empty layout. initBoard then installs the real 20 by 20 grid.
			byte[][] emptyLayout = new byte[0][];
			// This must run before initBoard, because the camera height there is screenHeight - 2
			// * topMargin.
			topMargin = Config.getFont().lineHeight() + Theme.bottomBarHeight / 2;
			this.map.setMap(emptyLayout, tileSet, 16, 16);
			initBoard();
			this.map.setBackgroundColor(0);
			this.map.hidden = false;
		} catch (Exception exception) {
		}
	}

	private void initBoard() {
		// Every cell starts as tile 1, the plain floor.
		map.tiles = new byte[20][20];
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 20; j++) {
				map.tiles[i][j] = 1;
			}
		}

		// Old sprites other than Player2 are flagged removed, for the scene to drop. A board
		// reset therefore also drops the TokenSprite added when a game ended.
		for (int i = 0; i < map.sprites.size(); i++) {
			Sprite s = (Sprite) map.sprites.elementAt(i);
			if (!(s instanceof Player2)) {
				s.removed = true;
			}
		}
		// The cursor starts at cell (7, 7) with the turn icon. As focus, it is what the camera
		// follows.
		AvatarSprite cursor = new AvatarSprite(map.nextId++, 7, 7, turnIcon);
		cursor.map = map;
		map.camera = new Viewport(Config.screenWidth, Config.screenHeight - (topMargin * 2), true);
		map.focus = cursor;
		map.addSprite(cursor);
	}

	/**
	 * Out of game, each row paints itself; in game, only its title is drawn. The icon offset is
	 * the title width + 30, negated for layout mode 2, so a 50-pixel title gives +80 or -80. Rows
	 * not in mode 1 draw at the bottom bar height. showLeftMark chooses the ready icon over the
	 * idle one.
	 */
	public final void paintPlayers(Graphics g) {
		try {
			for (int i = 0; i < this.rows.size(); i++) {
				ListRow2 row = (ListRow2) this.rows.elementAt(i);
				if (!inGame) {
					row.paint(g);
				}
				int iconOffset = Config.getFont().stringWidth(row.title) + 30;
				if (row.layoutMode == 2) {
					iconOffset = -iconOffset;
				}
				int y = row.topY;
				if (row.layoutMode != 1) {
					y = Config.screenHeight - Theme.bottomBarHeight;
				}
				if (inGame) {
					Config.getFont().drawStringAligned(g, row.title, row.leftX, y, 0);
				}
				if (row.showLeftMark) {
					g.drawImage(readyIcon, row.leftX + iconOffset, y, 0);
				} else {
					g.drawImage(idleIcon, row.leftX + iconOffset, y, 0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void paint(Graphics g, boolean update) {
		if (inGame) {
			super.paint(g, update);
			drawBackground(g);
			// The board is clipped to a band from topMargin - 10 with height screenHeight - 2 *
			// topMargin, and translated so the scene draws at the band's top.
			g.setClip(0, topMargin - 10, Config.screenWidth, Config.screenHeight - (topMargin * 2));
			g.translate(0, topMargin - 10);
			map.paint(g);
			// Subtracting the current translation returns the origin to 0,0 before the surrounding
			// UI is drawn.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
			paintPlayers(g);
			drawHeader(g);
			drawFooter(g);
			// The seconds left are drawn beside the row of the player to move: right-aligned on
			// that row in mode 1, otherwise at the bottom left.
			ListRow2 turnRow = this.findRow(getFocusAvatar().playerName);
			if (turnRow != null) {
				if (turnRow.layoutMode == 1) {
					Config.getFont().drawStringAligned(g, timeLeft + "", Config.screenWidth, turnRow.topY, Graphics.RIGHT | Graphics.TOP);
				} else {
					Config.getFont().drawStringAligned(g, timeLeft + "", 0, Config.screenHeight - Theme.bottomBarHeight, 0);
				}
			}
			if (chatInput.isDone()) {
				chatInput.paint(g, true);
			}
			if (pagedPopup.isVisible()) {
				pagedPopup.paint(g);
			}
			commandBar.paint(g);
			drawMessage(g);
			drawUserBar(g);
			drawDialog(g);
		} else {
			drawBackground(g);
			// Out of game, the ante is centered on screen in place of the board.
			Config.getLabelFont().drawStringAligned(g, Formatter.format(ante) + "$", Config.screenWidth / 2,
					Config.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			paintPlayers(g);

			drawHeader(g);
			drawFooter(g);
			
			
			this.commandBar.paint(g);
			this.drawMessage(g);
			this.drawDialog(g);
			this.drawUserBar(g);
			if (chatInput.isDone()) {
				chatInput.paint(g, true);
			}
			if (pagedPopup.isVisible()) {
				pagedPopup.paint(g);
			}
			
			this.drawOverlay(g);
		}
	}

	protected final void layoutPlayer(ListRow2 row) {
		int layoutMode = 1;
		int y = 0;
		// Rows with syncEnabled go to the bottom in mode 2, at screenHeight - avatarHeight -
		// bottomBarHeight / 2. All others sit at the top in mode 1.
		if (row.syncEnabled) {
			layoutMode = 2;
			y = Config.screenHeight - Avatar.avatarHeight - Theme.bottomBarHeight / 2;
		}
		row.layout(y, layoutMode);
	}

	public final void tick(int delta) {
		super.tick(delta);
		// count the turn timer down once per second while playing
		if (timeLeft > 0 && state == 5) {
			// The remainder carries over. With 300 ms ticks, elapsed reaches 1200 on the fourth
			// tick, timeLeft drops by 1 and elapsed keeps 200. At most one second is taken per
			// tick.
			elapsed += delta;
			if (elapsed > 1000) {
				elapsed -= 1000;
				if (timeLeft > 0) {
					timeLeft -= 1;
				}
			}
		}
		// The scene updates on every tick, in any state.
		map.update(delta);
	}

	private AvatarSprite getFocusAvatar() {
		return (AvatarSprite) map.focus;
	}

	public final void setState(int state) {
		// States 5 and 6 are stored here and also clear the right command and set a message. Every
		// state, these included, is then passed to the base class.
		if (state == 5) {
			this.state = state;
			this.setRightCommand(null);
			this.setMessage("Đánh");
		} else if (state == 6) {
			this.state = state;
			this.setRightCommand(null);
			this.setMessage("Xong game");
		}
		super.setState(state);
	}

	public final boolean onMessage(TaggedData msg) {
		// Type 8 starts a game. data[0] is the player to move, data[1] the opponent name, and
		// data[2] and data[3] are parallel vectors of player names and coin amounts.
		if (msg.getType() == 8) {

			timeLeft = turnTime;
			overlayShown = false;
			inGame = true;
			Object[] data = msg.getData();
			// Ready highlights from the lobby are cleared when play begins.
			for (int i = 0; i < rows.size(); i++) {
				ListRow2 row = (ListRow2) rows.elementAt(i);
				row.highlighted = false;
			}
			setState(5);

			getFocusAvatar().playerName = data[0].toString();
			// This assumes data[0] names a row that exists. findRow returning null would throw
			// here.
			if (findRow(data[0].toString()).showLeftMark) {
				getFocusAvatar().opponentName = data[1].toString();
			} else {
				getFocusAvatar().opponentName = data[0].toString();
			}

			Vector players = (Vector) data[2];
			Vector coins = (Vector) data[3];
			// Only the local user, when it is their turn, sees the move prompt.
			if (data[0].toString().equals(Session.instance.username)) {
				this.setMessage("Đánh");
			} else {
				this.setMessage("");
			}
			// Each coin value arrives as text and is parsed, then formatted into that player's row
			// subtitle. Every listed name must have a row.
			for (int i = 0; i < players.size(); i++) {
				ListRow2 row = findRow(players.elementAt(i).toString());
				row.subtitle = Formatter.format(Integer.parseInt(coins.elementAt(i).toString()));
			}
			return true;
		} else {
			if (msg.getType() == 315) {
				overlayShown = false;
				timeLeft = turnTime;
				Object[] data = msg.getData();
				ListMessage move = ((ListMessage) data[0]);

				Vector strs = move.getStringValues();
				Vector ints = move.getIntValues();

				String name = strs.elementAt(0).toString();
				// ints[0] is x and ints[1] is y. setCell takes them as (y, x), while the grid is
				// indexed [x][y].
				int x = Integer.parseInt(ints.elementAt(0).toString());
				int y = Integer.parseInt(ints.elementAt(1).toString());
				getFocusAvatar().setCell(y, x);
				// The cell gets tile 3 when the mover is the stored opponent, and tile 2
				// otherwise.
				map.tiles[x][y] = name.equals(getFocusAvatar().opponentName) ? (byte) 3 : (byte) 2;
				// strs[1] names the player who moves next.
				name = strs.elementAt(1).toString();

				getFocusAvatar().playerName = name;
				if (name.equals(Session.instance.username)) {
					this.setMessage("Đánh");
				} else {
					this.setMessage("");
				}
				return true;
			} else {
				if (msg.getType() == 14) {
					Object[] data = msg.getData();
					// Fields 0 to 6 are, in order: winner, amount won, two coordinates, the end
					// cell, and the winner's new coin total.
					String winnerName = data[0].toString();
					int amount = Integer.parseInt(data[1].toString());
					int tx = Integer.parseInt(data[2].toString());
					int ty = Integer.parseInt(data[3].toString());
					int endCellX = Integer.parseInt(data[4].toString());
					int endCellY = Integer.parseInt(data[5].toString());
					int coins = Integer.parseInt(data[6].toString());
					findRow(winnerName).subtitle = Formatter.format(coins);
					setState(6);
					// The token is built from the end cell and the two coordinates.
					TokenSprite token = new TokenSprite(map.nextId++, endCellX, endCellY, tx, ty);
					map.addSprite(token);
					// The turn name is set to the local user, so the timer row follows the local
					// user until the next game.
					getFocusAvatar().playerName = Session.instance.username;
					if (winnerName.equals(Session.instance.username)) {
						TextLabel label = new TextLabel(Config.screenWidth / 2, Config.screenHeight / 2, Config.screenWidth / 2,
								Config.screenHeight / 2 - 40, 2000, Config.getFont(), "+" + amount);
						animations.addElement(label);
						this.addImageEffect(Theme.winImage, 3000);
					} else {
						this.addImageEffect(Theme.loseImage, 3000);
					}
					return true;
				} else {
					if (msg.getType() == 7) {
						Object[] data = msg.getData();
						for (int i = 0; i < data.length; i++) {
							PlayerUpdate update = (PlayerUpdate) data[i];
							// Each entry sets one row's ready highlight. While pendingIndex is 53,
							// an entry for a row with syncEnabled hides the overlay.
							ListRow2 row = findRow(update.name);
							row.highlighted = update.ready;
							if (pendingIndex == 53 && row.syncEnabled) {
								this.setOverlay(false);
							}
						}
						// A finished game keeps state 6 until the fire key is pressed. That key resets
						// the board and leaves game mode.
						if (this.state != 6) {
							this.setState(1);
						}
						return true;
					}
				}
			}
		}
		return super.onMessage(msg);
	}

	private void addImageEffect(Image img, int timePlay) {
		// The effect is centered on screen and runs alongside the other entries in animations.
		ImageWidget effect = new ImageWidget(Config.screenWidth / 2, Config.screenHeight / 2, Config.screenWidth / 2,
				Config.screenHeight / 2 - 40, 3000, img);
		animations.addElement(effect);
	}

	public final boolean onKeyPressed(int keyCode) {
		// In state 6 the fire key returns the screen to state 1, leaves game mode and rebuilds the
		// board.
		if (keyCode == AppController.KEY_FIRE) {
			if (state == 6) {
				this.setState(1);
				inGame = false;
				initBoard();
				return true;
			}
		}
		if (inGame) {
			// In game, keys are tried in a fixed order: a shown overlay swallows them all, then an
			// open dialog or menu goes to the base class, then chat input, then the board, then
			// the base class.
			if (overlayShown) {
				return true;
			} else if (dialog != null && dialog.isDone()) {
				return super.onKeyPressed(keyCode);
			} else if (this.commandBar.isInMenu()) {
				return super.onKeyPressed(keyCode);
			} else if (chatInput.isDone()) {
				chatInput.handleKey(keyCode);
				return true;
			} else if (map.onKeyUp(keyCode)) {
				return true;
			} else if (super.onKeyPressed(keyCode)) {
				return true;
			}
			return false;
		} else {
			// Out of game, every key goes to the base class.
			if (super.onKeyPressed(keyCode)) {
				return true;
			}
			return false;

		}

	}
}
