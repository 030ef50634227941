/*
 * Runs one two-seat table: the screen shows the players on an AnimatedBanner board, a menu of
 * table actions, a chat or number input dialog and a choice popup, and it plays a timing round
 * against the server. onMessage fills in the players, stake and level, starts a round by building
 * a Gauge, reports the opponent's results and resets everything at round end. tick moves the
 * sprites and the gauge marker each frame. handleExtraKey lets the local player type the arrow
 * sequence and press fire to stop the marker, and the result is sent with sendGauge. gauge is
 * assigned only by message type 8, which also sets board.visible, and the per-round code in tick,
 * paint and the arrow and fire branches runs only while board.visible holds.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import net.obbera.AuthScreen;
import net.obbera.GuideMenu;
import net.obbera.Session;

/**
 * Implements Lifecycle so onShow and onHide can tie network listening to the screen's visibility,
 * and EventListener so menu, dialog and popup results arrive in onEvent.
 */
public final class TableScreen extends BaseScreen2 implements Lifecycle, EventListener {
	private AnimatedBanner board;
	private Room room;
	private Gauge gauge;
	/**
	 * Shown at the top right before a round starts; set by message types 5 and 161.
	 */
	public int stake;
	/**
	 * Picks the marker period in the type 8 handler; levels 1 to 4 are mapped there, and any other
	 * value keeps 2300 ms.
	 */
	public int speedLevel;
	private InputDialog chatBox;
	private PagedListPopup choiceMenu;
	private Image seaImage;
	private Image seaOverlay;
	private int turnCount = 0;
	private Font style = Config.getFont();
	/**
	 * Lets a guest send the ready request at most once per 1300 ms of fire presses.
	 */
	private long lastSendTime;
	private boolean gameStarted;
	/**
	 * Only ever set to true: in loadPlayers when the host entry is the local user, and in
	 * handlePlayerExit when the other player leaves.
	 */
	private boolean isHost;
	/**
	 * Ready flag of the guest seat, taken from message types 5 and 7 and cleared at round end or
	 * when a player leaves.
	 */
	private boolean ready;
	/**
	 * An empty name means the seat is empty, so board lookups by that name find no sprite.
	 */
	private String hostName = "";
	private String guestName = "";
	/**
	 * Host seat is a quarter across and halfway down the screen, and the guest sits 22 px left of
	 * it and 50 px below; on a 240x320 screen that is (60, 160) for the host and (38, 210) for the
	 * guest.
	 */
	private int seatX = Config.screenWidth / 4;
	private int seatY = Config.screenHeight / 2;
	private int guestOffsetX = -22;
	private int guestOffsetY = 50;

	/**
	 * Any exception in the setup is printed and swallowed, so the screen can exist with board or
	 * dialogs left null.
	 */
	public TableScreen(Room table) {
		this.room = table;
		try {
			addListener(this);
			commandBar.visible = false;
			MenuList2 tableMenu = new MenuList2();
			// The numbers are the ids that onEvent switches on; the order here is only the order
			// shown in the menu.
			tableMenu.addItem(new MenuItem2(5, "Đặt tiền"));
			tableMenu.addItem(new MenuItem2(10, "Đặt tốc độ"));
			tableMenu.addItem(new MenuItem2(3, "Mời bạn"));
			tableMenu.addItem(new MenuItem2(8, "Đặt mật khẩu"));
			tableMenu.addItem(new MenuItem2(4, "Kick"));
			tableMenu.addItem(new MenuItem2(6, "Kết bạn"));
			tableMenu.addItem(new MenuItem2(9, "Hướng dẫn"));
			tableMenu.addItem(new MenuItem2(2, "Rời"));
			setLeftMenu(tableMenu, false);
			chatBox = new InputDialog("Chat:", "Gửi", this, true);
			choiceMenu = new PagedListPopup(this);
			try {
				// Slices 4 and 5 of the same resource become the board image and its overlay; if
				// loading fails, both stay null and the board below is still built with them.
				byte[] data = TaggedData.readResource("/map/sea.bin", LimitTable.last());
				seaImage = TaggedData.sliceImage(4, data, LimitTable.values);
				seaOverlay = TaggedData.sliceImage(5, data, LimitTable.values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			board = new AnimatedBanner(0, 500, Config.screenHeight, seaOverlay);
			board.setMap(null, null, 26, 26);
			board.setBackgroundColor(1144746);
			board.bounds.width = 100;
			board.setOverlay(seaImage, 500);
			board.enableStrip();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every sprite and rebuilds both seats from the server's list. The host entry also
	 * supplies gameStarted, and the guest entry supplies ready. The entry whose name matches the
	 * session username gets a centred camera and becomes the board's focus. Item ids are parsed
	 * from each element's text, so a non-numeric id throws out of this method.
	 */
	public final void loadPlayers(PlayerData[] players) {
		board.hidden = false;
		board.sprites.removeAllElements();
		PlayerSprite hostSprite = null;
		PlayerSprite guestSprite = null;
		for (int i = 0; i < players.length; i++) {
			if (players[i].host) {
				gameStarted = players[i].started;
				Avatar hostAvatar = new Avatar(players[i].name, players[i].look.gender);
				hostName = hostAvatar.name;
				Vector itemIds = players[i].look.itemIds;
				for (int j = 0; j < itemIds.size(); j++) {
					hostAvatar.applyItem(Integer.parseInt(itemIds.elementAt(j).toString()));
				}

				hostAvatar.resetPose();
				// The post-increment gives each new sprite its own id from the board's counter.
				hostSprite = new PlayerSprite(board.nextId++, seatX, seatY, hostAvatar, board);
				hostSprite.setEmote(players[i].emote);
				board.addSprite(hostSprite);
				if (hostAvatar.name.equals(Session.instance.username)) {
					isHost = true;
					hostSprite.board = board;
					board.camera = new CenteredViewport(Config.screenWidth, Config.screenHeight, true);
					board.focus = hostSprite;
				}
			} else {
				ready = players[i].ready;
				Avatar guestAvatar = new Avatar(players[i].name, players[i].look.gender);
				Vector itemIds = players[i].look.itemIds;
				guestName = guestAvatar.name;
				for (int j = 0; j < itemIds.size(); j++) {
					guestAvatar.applyItem(Integer.parseInt(itemIds.elementAt(j).toString()));
				}

				guestAvatar.resetPose();
				guestSprite = new PlayerSprite(board.nextId++, seatX + guestOffsetX, seatY + guestOffsetY, guestAvatar,
						board);
				guestSprite.setEmote(players[i].emote);
				board.addSprite(guestSprite);
				if (guestAvatar.name.equals(Session.instance.username)) {
					guestSprite.board = board;
					board.camera = new CenteredViewport(Config.screenWidth, Config.screenHeight, true);
					board.focus = guestSprite;
				}
			}
		}

		refreshStatus();
	}

	/**
	 * Sets the status text that tells the player what fire will do outside a round. The host sees
	 * the start label only once the guest is ready; the guest sees a ready or unready label;
	 * during a round the text stays blank.
	 */
	private void refreshStatus() {
		setMessage("");
		if (!gameStarted) {
			if (isHost) {
				setMessage(ready ? "Bắt đầu" : "");
			} else {
				setMessage(ready ? "Bỏ sẵn sàng" : "Sẵn sàng");
			}
		}
	}

	/**
	 * Unknown names are ignored, so calls made for an empty seat do nothing.
	 */
	private void setPlayerState(String username, int state) {
		PlayerSprite player = playerByName(username);
		if (player != null) {
			player.setAction(state);
		}
	}

	private PlayerSprite currentPlayer() {
		return (PlayerSprite) board.getSelfPlayer();
	}

	private PlayerSprite playerByName(String username) {
		return (PlayerSprite) board.findPlayer(username);
	}

	/**
	 * Both sprites drift right by 2 px on each call, no matter how much time passed. The marker
	 * instead moves by elapsed time: with trackWidth 100 and level 1 (2600 ms), a 50 ms frame
	 * gives 50 * 100 / 2600, about 1.9 px, before IntMath.unfixed converts the value back from
	 * fixed point.
	 */
	public final void tick(int deltaMs) {
		int distance;
		if (board.visible && !board.paused) {
			turnCount++;
			if (board.findPlayer(hostName) != null) {
				board.findPlayer(hostName).x += 2;
			}

			if (board.findPlayer(guestName) != null) {
				board.findPlayer(guestName).x += 2;
			}

			// Move the marker; at the end of the track it turns around, and an unplayed pass counts as a bust
			distance = IntMath.multiply(IntMath.toFixed(deltaMs), gauge.speed);
			gauge.position += IntMath.unfixed(distance);
			// Passes alternate: when the flag turns false the gauge restarts, and paint shows the
			// sequence during that pass. When it turns true again, the pass just finished is the
			// one the player had to stop.
			if (gauge.position >= gauge.trackWidth) {
				gauge.position = 0;
				gauge.forward = !gauge.forward;
				if (!gauge.forward) {
					gauge.restart();
				} else if (!gauge.stopped) {
					Session.instance.network.sendGauge(gauge.stage, 0);
					currentPlayer().showBust();
					setPlayerState(Session.instance.username, 11);
					gauge.hits = 0;
				}
			}
		}

		// The board updates after the base screen. While chatBox.isDone() holds, the dialog is on
		// screen, so the status text is blanked and only the caret blink advances; otherwise the
		// status is recomputed every frame.
		super.tick(deltaMs);
		board.update(deltaMs);
		if (chatBox.isDone()) {
			setMessage("");
			chatBox.updateBlink();
		} else {
			refreshStatus();
		}

	}

	/**
	 * Key priority is the choice popup, then the open dialog, then the base screen; each one that
	 * takes the key stops it from reaching the others.
	 */
	public final boolean onKeyPressed(int keyCode) {
		if (choiceMenu.isVisible()) {
			choiceMenu.handleKey(keyCode);
			return true;
		} else if (chatBox.isDone()) {
			chatBox.handleKey(keyCode);
			return true;
		} else if (super.onKeyPressed(keyCode)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Arrow keys are always consumed, even outside a round. During a round, a right arrow moves
	 * matched forward, and a wrong one sends it back to 0.
	 */
	protected final boolean handleExtraKey(int keyCode) {
		int direction;
		if (keyCode == AppController.KEY_LEFT || keyCode == AppController.KEY_RIGHT || keyCode == AppController.KEY_UP || keyCode == AppController.KEY_DOWN) {
			if (board.visible && !board.paused && !gauge.finished()) {
				// Map the arrow key codes to the direction values of the gauge's sequence
				direction = keyCode;
				switch (keyCode) {
				case AppController.KEY_RIGHT:
					direction = 3;
					break;
				case AppController.KEY_LEFT:
					direction = 1;
					break;
				case AppController.KEY_DOWN:
					direction = 0;
					break;
				case AppController.KEY_UP:
					direction = 2;
					break;
				}

				// Once matched reaches required, further arrows are ignored until fire resets
				// matched.
				if (gauge.matched < gauge.required) {
					if (direction == Integer.parseInt(gauge.sequence.elementAt(gauge.matched).toString())) {
						++gauge.matched;
					} else {
						gauge.matched = 0;
					}
				}
			}

			return true;
		} else if (AppController.KEY_FIRE == keyCode) {
			// Fire during a round freezes the marker and grades its position. With trackWidth 100,
			// zoneWidth 30 and markerWidth 6, a stop from 72 to 78 is a hit (sent as 2), a stop
			// anywhere else from 60 to 90 is sent as 1, and anything else, or an incomplete
			// sequence, is sent as 0 and counts as a bust.
			if (board.visible && !board.paused) {
				if (!gauge.finished()) {
					gauge.stopped = true;
					// Full sequence entered: the marker's stop position decides the result
					if (gauge.matched == gauge.required
							&& gauge.position >= gauge.trackWidth - gauge.zoneWidth / 2
									- gauge.markerWidth / 2 - 10
							&& gauge.position <= gauge.trackWidth - gauge.zoneWidth / 2
									+ gauge.markerWidth / 2 - 10) {
						gauge.hits++;
						currentPlayer().showStand();
						board.runSceneEvent(16, Session.instance.username,
								hostName.equals(Session.instance.username) ? guestName : hostName);
						setPlayerState(Session.instance.username, 10);
						// hits counts consecutive hits and is set to 0 by any other result, so a
						// second hit in a row shows a count of 2.
						if (gauge.hits > 1) {
							currentPlayer().showStandCount(gauge.hits);
						} else {
							currentPlayer().showHit();
						}

						Session.instance.network.sendGauge(gauge.stage, 2);
					} else if (gauge.matched == gauge.required
							&& gauge.position >= gauge.trackWidth - gauge.zoneWidth - 10
							&& gauge.position <= gauge.trackWidth - 10) {
						currentPlayer().showDouble();
						Session.instance.network.sendGauge(gauge.stage, 1);
						gauge.hits = 0;
					} else {
						setPlayerState(Session.instance.username, 11);
						currentPlayer().showBust();
						Session.instance.network.sendGauge(gauge.stage, 0);
						gauge.hits = 0;
					}
				}

				// Cleared after every fire press in a round, so each pass needs the whole sequence
				// typed again.
				gauge.matched = 0;
			} else if (!gameStarted && !chatBox.isDone()) {
				if (isHost) {
					if (ready) {
						Session.instance.network.sendStartGame();
					}
				} else {
					long currentTime;
					if ((currentTime = System.currentTimeMillis()) - lastSendTime > 1300L) {
						lastSendTime = currentTime;
						Session.instance.network.sendReady();
					}
				}
			}

			return false;
		} else {
			// Any other key opens the dialog in chat mode (tag 1) and passes that key on, so it
			// becomes the first typed character.
			if (!chatBox.isDone()) {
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
	}

	public final boolean handleKeyDown(int keyCode) {
		return super.handleKeyDown(keyCode);
	}

	/**
	 * Lets the board claim a key; before the board exists nothing is claimed.
	 */
	public final boolean consumesKey(int keyCode) {
		return board != null ? board.onKeyDown(keyCode) : false;
	}

	public final void paint(Graphics g, boolean active) {
		super.paint(g, active);
		board.paint(g);
		// The stake text is right-aligned 10 px from the screen edge by subtracting its measured
		// width.
		String stakeText = Formatter.format(stake);
		int textX = Config.screenWidth - style.stringWidth(stakeText) - 10;
		if (!gameStarted) {
			style.drawString(g, stakeText, textX, 10);
			Config.captionFont.drawStringAligned(g, "CAP DO: " + speedLevel, Config.screenWidth - 10, 30, 24);
		}

		if (!board.visible && !board.paused) {
			// Between rounds, seat icons are drawn at twice seatX less 70, which is x 50 for seatX
			// 60; the guest icon appears only once the guest is ready.
			g.drawImage(Theme.seatIcon, (seatX << 1) - 70, seatY - 30, 0);
			if (ready) {
				g.drawImage(Theme.guestIcon, (seatX << 1) + guestOffsetX - 70, seatY + guestOffsetY - 30, 0);
			}
		}

		// The gauge is drawn as the full track, then the zone, then a marker-wide band at the
		// zone's centre, with selectIcon placed at the current position along the track.
		if (!chatBox.isDone() && board.visible && !board.paused) {
			if (!gauge.forward && !gauge.finished()) {
				gauge.drawSequence(g, gauge.matched, gauge.sequence);
			}

			g.setColor(16777215);
			Config.drawFrame(g, gauge.x, gauge.y, gauge.trackWidth, 3);
			g.setColor(543867);
			Config.drawFrame(g, gauge.zoneX, gauge.y, gauge.zoneWidth, 3);
			g.setColor(16711680);
			Config.drawFrame(g, gauge.zoneX + gauge.zoneWidth / 2 - gauge.markerWidth / 2, gauge.y,
					gauge.markerWidth, 3);
			g.drawImage(Theme.selectIcon, gauge.x + gauge.position,
					gauge.y - Theme.selectIcon.getHeight() / 2 + 2, 0);
		}

		commandBar.paint(g);
		if (chatBox.isDone()) {
			chatBox.paint(g, true);
		}

		// Draw order sets the stacking: board, gauge, command bar, chat, dialog, choice menu, then
		// the user bar and message on top.
		super.drawDialog(g);
		if (choiceMenu.isVisible()) {
			choiceMenu.paint(g);
		}

		drawUserBar(g);
		drawMessage(g);
	}

	/**
	 * Dispatch depends on the event source: a command with code 0 leaves the table, menu items go
	 * by id, the dialog by its tag and the popup by its tag.
	 */
	public final void onEvent(Event event) {
		if (event.getSource() instanceof Command2) {
			switch (((Command2) event.getSource()).getCode()) {
			case 0:
				Session.instance.network.sendLeave();
			}
		} else if (event.getSource() instanceof MenuItem2) {
			switch (((MenuItem2) event.getSource()).getId()) {
			case 2:
				// Only asks for confirmation here; the pop_leave_yes answer reaches onAction,
				// which sends the leave request.
				showMessage(gameStarted ? "Bạn sẽ bị xử thua nếu rời bàn lúc ván bài đã bắt đầu. Rời khỏi bàn?"
						: "Rời khỏi bàn?", "Có", "pop_leave_yes", "Không", "pop_ok");
				break;
			case 3:
				if (gameStarted) {
					showError("Trò chơi đã bắt đầu!");
				} else {
					// Overlay 66 stays up until the type 801 reply arrives in onMessage.
					showOverlay(true, 66);
					Session.instance.network.sendInvite();
				}
				break;
			// Kicking requires the local name to be the host name and no round in progress; the
			// guest is removed on screen at once through handlePlayerExit, without waiting for the
			// server.
			case 4:
				if (!hostName.equals(Session.instance.username)) {
					showError("Bạn không phải là chủ bàn");
					break;
				} else if (gameStarted) {
					showError("Trò chơi đã bắt đầu!");
					break;
				} else if (!guestName.equals("")) {
					Session.instance.network.sendKick(guestName);
					handlePlayerExit(guestName, "", false);
				}
				break;
			case 5:
				if (!isHost) {
					showError("Bạn không phải là chủ bàn");
					break;
				} else if (gameStarted) {
					showError("Trò chơi đã bắt đầu!");
					break;
				}

				// Tag 2 marks the numeric stake entry, which onEvent reads back when the dialog
				// completes; overlay 70 is cleared by the type 161 reply.
				chatBox.setTag(2);
				chatBox.showToolbar = false;
				chatBox.setTitle("Nhập số koin:");
				chatBox.setOkLabel("Đặt");
				chatBox.setCharSet(InputMode.MODE_NUMERIC);
				chatBox.open();
				break;
			case 6:
			case 7:
			default:
				break;
			case 8:
				if (isHost) {
					// Tag 3 marks the password entry; its text is sent as entered.
					chatBox.setTag(3);
					chatBox.showToolbar = false;
					chatBox.setCharSet(InputMode.MODE_LOWER);
					chatBox.setTitle("Mật khẩu:");
					chatBox.setOkLabel("Xong");
					chatBox.open();
				} else {
					showError("Bạn không phải là chủ bàn");
				}
				break;
			case 9:
				GuideMenu helpScreen = new GuideMenu();
				helpScreen.setParent(this);
				AppController.navigator.show(helpScreen);
				break;
			case 10:
				if (!hostName.equals(Session.instance.username)) {
					showError("Bạn không phải là chủ bàn");
					break;
				} else if (gameStarted) {
					showError("Trò chơi đã bắt đầu!");
					break;
				}

				// The popup gets tag 5, so the chosen level is sent through sendLevel; the
				// server's type 219 reply updates speedLevel.
				Vector levels = new Vector();
				MenuEntry level1 = new MenuEntry("Cấp 1", new Integer(1));
				MenuEntry level2 = new MenuEntry("Cấp 2", new Integer(2));
				MenuEntry level3 = new MenuEntry("Cấp 3", new Integer(3));
				MenuEntry level4 = new MenuEntry("Cấp 4", new Integer(4));
				levels.addElement(level1);
				levels.addElement(level2);
				levels.addElement(level3);
				levels.addElement(level4);
				choiceMenu.setItems(levels);
				choiceMenu.show(true);
				choiceMenu.setTag(5);
			}
		} else if (event.getSource().equals(chatBox)) {
			if (chatBox.getTag() == 1) {
				String message = chatBox.getText();
				// Toolbar slot 1 counts only while the toolbar is shown and sends type 39; slot 2
				// sends type 40. Plain text is echoed on the board before it is sent.
				if (chatBox.showToolbar && chatBox.getToolbarSlot() == 1) {
					Session.instance.network.sendMessage(message, 39);
				} else if (chatBox.getToolbarSlot() == 2) {
					Session.instance.network.sendMessage(message, 40);
				} else {
					board.addChatMessage(Session.instance.username, message);
					Session.instance.network.sendMessage(message);
				}
				return;
			}

			if (chatBox.getTag() == 2) {
				String amount = chatBox.getText();

				try {
					// Text that does not parse as an int shows an error instead of raising an
					// overlay, and no request is sent.
					int betAmount = Integer.parseInt(amount);
					showOverlay(true, 70);
					Session.instance.network.sendGift(betAmount);
					return;
				} catch (Exception e) {
					showError("Số tiền không hợp lệ");
					return;
				}
			}

			if (chatBox.getTag() == 3) {
				String password = chatBox.getText();
				Session.instance.network.setTablePassword(password);
				return;
			}
		} else if (event.getSource().equals(choiceMenu)) {
			// Choice menu tags: 1 is an invite list, whose player's name is sent as the invitation,
			// and 5 is a level pick.
			if (choiceMenu.getTag() == 1) {
				// Entries in the invite list carry a PlayerInfo; overlay 67 waits for the type 802
				// reply.
				PlayerInfo player = (PlayerInfo) ((MenuEntry) choiceMenu.getResult()).data;
				showOverlay(true, 67);
				Session.instance.network.sendGift(player.getName());
			} else if (choiceMenu.getTag() != 3 && choiceMenu.getTag() == 5) {
				Integer selectedLevel = (Integer) ((MenuEntry) choiceMenu.getResult()).data;
				Session.instance.network.sendLevel(selectedLevel.intValue());
				return;
			}
		}

	}

	/**
	 * Paired with onHide, so server messages reach onMessage only while this screen is shown.
	 */
	public final void onShow() {
		Session.instance.network.addListener(this);
	}

	public final void onHide() {
		Session.instance.network.removeListener(this);
	}

	/**
	 * Popup commands are handled here, and any other command goes to the board; the base class
	 * sees every command afterwards.
	 */
	public final void onAction(String command, Object[] params) {
		if ("game_action_selected".equals(command)) {
			;
		}

		// After a kick, reloading the tables leads to a type 18 reply, which opens the table list.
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
		} else if ("pop_ok_kicked".equals(command)) {
			showOverlay(true, 5);
			Session.instance.network.reloadTables(room.id);
		} else {
			board.onCommand(command, params);
		}

		super.onAction(command, params);
	}

	/**
	 * Every branch returns false. An exception from a bad cast or a missing sprite is printed and
	 * the message is dropped; unlisted types go to the board.
	 */
	public final boolean onMessage(TaggedData message) {
		try {
			Object[] data;
			SpawnSpec[] playerDetails;
			switch (message.getType()) {
			case 5:
				// Type 5 is a table snapshot: the players, the stake and the level, in that order.
				data = message.getData();
				PlayerData[] playerData = (PlayerData[]) data[0];
				Integer stakeValue = (Integer) data[1];
				Integer speedLevelValue = (Integer) data[2];
				this.stake = stakeValue.intValue();
				this.speedLevel = speedLevelValue.intValue();
				loadPlayers(playerData);
				return false;
			// Only the guest's entry is used, to refresh its ready flag; overlay 53 is cleared
			// when it was pending.
			case 7:
				data = message.getData();

				for (int i = 0; i < data.length; i++) {
					PlayerUpdate player;
					if ((player = (PlayerUpdate) data[i]).name.equals(guestName)) {
						ready = player.ready;
						refreshStatus();
						if (pendingIndex == 53) {
							setOverlay(false);
						}
					}
				}
				return false;
			// Round start: the track is crossed once per period, so at level 3 with trackWidth 100
			// the speed is 100 / 1800 px per ms, about 1.8 s per pass. Both seat sprites are
			// expected to be present when their actions are cleared.
			case 8:
				data = message.getData();
				Vector parameters = (Vector) data[1];
				gauge = new Gauge(parameters, 5, board);
				int periodMs = 2300;
				switch (speedLevel) {
				case 1:
					periodMs = 2600;
					break;
				case 2:
					periodMs = 2300;
					break;
				case 3:
					periodMs = 1800;
					break;
				case 4:
					periodMs = 1300;
				}

				gauge.speed = IntMath.divide(IntMath.toFixed(gauge.trackWidth), IntMath.toFixed(periodMs));
				gauge.restart();
				board.visible = true;
				gameStarted = true;
				playerByName(hostName).clearAction();
				playerByName(guestName).clearAction();
				// Element 4 assigns emotes by name, and any name without a sprite is skipped.
				playerDetails = (SpawnSpec[]) data[4];

				for (int j = 0; j < playerDetails.length; j++) {
					if (playerByName(playerDetails[j].name) != null) {
						playerByName(playerDetails[j].name).setEmote(playerDetails[j].state);
					}
				}
				return false;
			case 17:
				data = message.getData();
				// Fields are the leaving player, the new host, and a kick flag equal to 1.
				handlePlayerExit((String) data[0], (String) data[1], ((Integer) data[2]).intValue() == 1);
				return false;
			case 18:
				TableListScreen tableListScreen;
				(tableListScreen = new TableListScreen()).showDefaultTables((TableInfo[]) message.getData());
				AppController.navigator.show(tableListScreen);
				return false;
			case 30:
				if (pendingIndex == 15) {
					setOverlay(false);
				}

				data = message.getData();
				showError((String) data[0]);
				return false;
			case 91:
				showMessage(null, "Đóng", "pop_to_login", "", null);
				return false;
			case 142:
				data = message.getData();
				showError((String) data[0]);
				return false;
			case 161:
				if (pendingIndex == 70) {
					setOverlay(false);
				}

				this.stake = ((Integer) message.getData()[0]).intValue();
				return false;
			// Results for the local player are skipped because the fire handler already showed
			// them. Codes match sendGauge: 0 is a bust, 1 is a double, 2 is a hit and higher
			// values show a count of result minus 1, so 4 shows 3.
			case 213:
				ListMessage listMessage;
				int result;
				String playerName = (listMessage = (ListMessage) message.getTag()).getStringValues().elementAt(0).toString();
				Integer.parseInt(listMessage.getIntValues().elementAt(0).toString());
				result = Integer.parseInt(listMessage.getIntValues().elementAt(1).toString());
				if (!playerName.equals(Session.instance.username)) {
					if (result >= 2) {
						playerByName(playerName).showStand();
						board.runSceneEvent(16, hostName.equals(playerName) ? hostName
								: guestName, Session.instance.username);
						if (playerName.equals(hostName)) {
							setPlayerState(hostName, 10);
						} else {
							setPlayerState(guestName, 10);
						}

						if (result >= 3) {
							if (playerName.equals(hostName)) {
								playerByName(hostName).showStandCount(result - 2 + 1);
							} else {
								playerByName(guestName).showStandCount(result - 2 + 1);
							}
						} else if (playerName.equals(hostName)) {
							playerByName(hostName).showHit();
						} else {
							playerByName(guestName).showHit();
						}
					} else if (result == 1) {
						if (playerName.equals(hostName)) {
							playerByName(hostName).showDouble();
						} else {
							playerByName(guestName).showDouble();
						}
					} else if (result == 0) {
						if (playerName.equals(hostName)) {
							setPlayerState(hostName, 11);
							playerByName(hostName).showBust();
						} else {
							setPlayerState(guestName, 11);
							playerByName(guestName).showBust();
						}
					}
				}

				return false;
			// Round end shows the score summary, hides the board, resets every gauge field and
			// puts both sprites back on their seats. The winner gets state 7 and the loser 9, and
			// the local player sees a win or lose bubble for 5000 ms.
			case 214:
				ListMessage endMessage = (ListMessage) message.getTag();
				String firstName = endMessage.getStringValues().elementAt(0).toString();
				String secondName = endMessage.getStringValues().elementAt(1).toString();
				String winnerName = endMessage.getStringValues().elementAt(2).toString();
				int firstScore = Integer.parseInt(endMessage.getIntValues().elementAt(0).toString());
				int secondScore = Integer.parseInt(endMessage.getIntValues().elementAt(1).toString());
				int winnerEmote = Integer.parseInt(endMessage.getIntValues().elementAt(2).toString());
				Integer.parseInt(endMessage.getIntValues().elementAt(3).toString());
				showMessage((new StringBuffer(String.valueOf(winnerName.equals(Session.instance.username) ? "Win" : "Lose")))
						.append("\n").append(firstName).append("  :  ").append(firstScore).append("\n").append(secondName)
						.append("  :  ").append(secondScore).toString(), "", "", "Ok", "pop_ok");
				playerByName(winnerName).setEmote(winnerEmote);
				board.visible = false;
				board.paused = false;
				gameStarted = false;
				ready = false;
				refreshStatus();
				gauge.forward = false;
				gauge.stopped = false;
				gauge.position = 0;
				gauge.matched = 0;
				gauge.stage = 0;
				gauge.hits = 0;
				if (board.findPlayer(hostName) != null) {
					board.findPlayer(hostName).x = seatX;
					board.findPlayer(hostName).y = seatY;
					board.findPlayer(hostName).fixed = false;
				}

				if (board.findPlayer(guestName) != null) {
					board.findPlayer(guestName).x = seatX + guestOffsetX;
					board.findPlayer(guestName).y = seatY + guestOffsetY;
					board.findPlayer(guestName).fixed = false;
				}

				if (winnerName.equals(hostName)) {
					setPlayerState(hostName, 7);
					setPlayerState(guestName, 9);
				} else {
					setPlayerState(guestName, 7);
					setPlayerState(hostName, 9);
				}

				if (winnerName.equals(Session.instance.username)) {
					currentPlayer().showBubble(Theme.winImage, 5000);
				} else {
					currentPlayer().showBubble(Theme.loseImage, 5000);
				}

				// Lets the camera do its first-update step again now that the sprites have jumped
				// back to their seats.
				board.camera.firstUpdate = true;
				return false;
			case 219:
				this.speedLevel = ((SingleIntMessage) message.getTag()).getValue();
				return false;
			case 801:
				Vector players;
				if (pendingIndex == 66) {
					setOverlay(false);
				}

				data = message.getData();
				// An empty list shows an error; otherwise each entry is labelled with the player's
				// id and level and opened with tag 1 for invitation.
				if ((players = (Vector) data[0]).size() == 0) {
					showError("Không có người rảnh");
				} else {
					Vector choices = new Vector();

					for (int i = 0; i < players.size(); i++) {
						PlayerInfo info = (PlayerInfo) players.elementAt(i);
						choices.addElement(
								new MenuEntry((new StringBuffer(String.valueOf(info.getId()))).append(" - Level:")
										.append(info.getLevel()).toString(), info));
					}

					choiceMenu.setItems(choices);
					choiceMenu.show(true);
					choiceMenu.setTag(1);
				}

				return false;
			case 802:
				if (pendingIndex == 67) {
					setOverlay(false);
				}

				data = message.getData();
				showError((String) data[0]);
				return false;
			default:
				board.handleMessage(message);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes the leaver's sprite. If the local user left, a kick shows a popup whose answer
	 * reloads the tables, and a normal leave reloads them at once. Otherwise the local user is now
	 * alone and is treated as host with no ready guest; when the server names them the new host
	 * after they were the guest, their sprite moves to the host seat.
	 */
	private void handlePlayerExit(String leavingPlayer, String newHost, boolean wasKicked) {
		board.removePlayer(leavingPlayer);
		if (leavingPlayer.equals(Session.instance.username)) {
			if (wasKicked) {
				showMessage("Bạn bị kick khỏi bàn", "Đóng", "pop_ok_kicked", "", "");
			} else {
				Session.instance.network.reloadTables(room.id);
			}
		} else {
			if (newHost.equals(Session.instance.username) && !isHost) {
				hostName = Session.instance.username;
				guestName = "";
				board.findPlayer(hostName).x = seatX;
				board.findPlayer(hostName).y = seatY;
			}

			isHost = true;
			ready = false;
			setMessage("");
		}

		// Clearing the name last means later guest lookups find nothing, which is what the kick
		// case needs.
		if (leavingPlayer.equals(guestName)) {
			guestName = "";
		}

	}
}
