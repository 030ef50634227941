/*
 * Shows a five-row list of ranking choices. Picking a row turns on the overlay and sends one
 * Session network request, and the reply opens a result screen. The network listener is added in
 * onShow and removed in onHide, so replies reach onMessage only while this screen is shown. Every
 * message clears the overlay first, and then its type picks the next screen.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import net.obbera.PlayerScreen;
import net.obbera.Session;
import app.Network;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import java.util.Vector;

public final class AchievementScreen extends BaseScreen2 implements Lifecycle, EventListener {

	private ScrollList list;

	public AchievementScreen() {
		super();
		// The list is given this screen as its listener, and onAction handles its list_select
		// action.
		list = new ScrollList(Layout.leftMargin + Layout.metrics.lineHeight + 2,
				Config.screenHeight - Layout.bottomMargin - Layout.metrics.lineHeight, this);

		// footer.
		setRightCommand(new Command2(0, "Quay lại"));
		// Command codes 0 and 1 are the two cases that onEvent switches on.
		setLeftCommand(new Command2(1, "Chọn"));
		super.addListener(this);

		setSubtitle("Thành tích");

		// The third argument is the index that onAction compares to choose a request.
		TextItem personalRow = new TextItem("Thành tích cá nhân", Layout.itemIcon, 0);
		TextItem mastersRow = new TextItem("Top cao thủ", Layout.itemIcon, 1);
		TextItem richRow = new TextItem("Top đại gia", Layout.itemIcon, 2);
		TextItem heroesRow = new TextItem("Anh hùng đường phố", Layout.itemIcon, 3);
		TextItem hotRow = new TextItem("Hot girl - hot boy", Layout.itemIcon, 4);
		list.addItem(personalRow);
		list.addItem(mastersRow);
		list.addItem(richRow);
		list.addItem(heroesRow);
		list.addItem(hotRow);

		// Reset, layout and refresh run once, after all five rows are added, so the layout covers
		// every row.
		list.reset();
		list.layout();
		list.refresh();
	}

	public final void paint(Graphics g, boolean s) {
		super.paint(g, s);
		list.paint(g);
	}

	public final void onEvent(Event event) {
		super.onEvent(event);
		if (event.getSource() instanceof Command2) {
			switch (((Command2) event.getSource()).getCode()) {
			// BACK
			case 0: {
				// The start position is set before the new GameScreen is built.
				GameScreen.startX = 275;
				GameScreen.startY = 200;
				AppController.navigator.show(new GameScreen());
				return;
			}
			case 1:
				// "Chọn" reuses the key path with the fire key.
				onKeyPressed(AppController.KEY_FIRE);
				break;
			}
		}
	}

	// /////////////// EVENTS ////////////////
	public final boolean onKeyPressed(int key) {
		if (super.onKeyPressed(key)) {
			return true;
		}
		if (list.onKey(key)) {
			return true;
		}
		return false;
	}

	public final void tick(int elapsedTime) {
		super.tick(elapsedTime);
		list.update(elapsedTime);
	}

	public final void onShow() {
		Session.instance.network.addListener(this);
	}

	public final void onHide() {
		Session.instance.network.removeListener(this);
	}

	public final void onAction(String action, Object[] args) {
		// Parent.
		super.onAction(action, args);

		// Handle actions.
		if ("list_select".equals(action)) {
			// Selected item.
			TextItem item = (TextItem) args[0];

			// Index 0 asks for rankings with the session's default filter, 1 and 2 pass fixed
			// filters, and 3 and 4 request relations and encounters.
			if (item.getIndex() == 0) {
				// Queue request.
				setOverlay(true);
				Session.instance.network.requestRanking(Session.instance.defaultFilter);
			}
			if (item.getIndex() == 1) {
				// Queue request.
				setOverlay(true);
				Session.instance.network.requestRanking(1);
			} else if (item.getIndex() == 2) {
				// Queue request.
				setOverlay(true);
				Session.instance.network.requestRanking(2);
			} else if (item.getIndex() == 3) {
				// Queue request.
				setOverlay(true);
				Session.instance.network.requestRelations();
			} else if (item.getIndex() == 4) {
				// Queue request.
				setOverlay(true);
				Session.instance.network.requestEncounters();
			}
		}
	}

	public final boolean onMessage(TaggedData tagged) {

		// Clear pendings.
		setOverlay(false);

		// Types 22 and 317 both open a ChallengeScreen. Types 23 and 318 fill an InboxScreen from
		// their Vector, and 318 also adds a suffix label.
		switch (tagged.getType()) {
		case 20: {
			Object[] data = tagged.getData();
			// Reply 20 carries a single PlayerInfo in data[0].
			PlayerInfo playerInfo = (PlayerInfo) data[0];

			PlayerScreen screen = new PlayerScreen(playerInfo);
			// Specify this.
			screen.setParent(this);

			AppController.navigator.show(screen);
		}
			break;
		case 22: {
			Object[] data = tagged.getData();
			Vector lists = (Vector) data[0];

			AppController.navigator.show(new ChallengeScreen(lists));
		}
			break;
		case 23: {
			Object[] data = tagged.getData();
			Vector lists = (Vector) data[0];

			InboxScreen inbox = new InboxScreen();
			inbox.setItems("Top đại gia", lists);
			AppController.navigator.show(inbox);
		}
			break;
		case 317: {
			Object[] data = tagged.getData();
			Vector lists = (Vector) data[0];

			AppController.navigator.show(new ChallengeScreen(lists));
		}
			break;
		case 318: {
			Object[] data = tagged.getData();
			Vector lists = (Vector) data[0];

			InboxScreen inbox = new InboxScreen();
			inbox.setItemsWithSuffix("Hot boy - hot girl", lists, "Tiền thu từ ảnh");
			AppController.navigator.show(inbox);
		}
			break;

		// The link failed.
		case Network.LINK_ERROR:
			showError(null);
			break;

		}
		// Returns false for every type, handled or not.
		return false;
	}

}
