/*
 * Shows one tab per Challenge entry, lists the selected entry's players in a scrolling list, and
 * lets the user send a message to a chosen player. Selecting a tab rebuilds the list; selecting a
 * row stores that player's name and opens the text dialog; confirming the dialog sends the message
 * over the session network and raises an overlay that the next network message lowers. The screen
 * is a network listener only between onShow and onHide, and while the dialog reports isDone it
 * takes every key and is painted and blinked on top.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import net.obbera.Session;
import app.Network;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class ChallengeScreen extends BaseScreen2 implements Lifecycle, EventListener, SelectionListener {
    private TabStrip tabStrip = null;

    private Vector entries;

    private ScrollList playerList;

    private InputDialog input;

    /**
     * Name of the player picked in the list; the recipient when the dialog is confirmed.
     */
    private String selectedName;

    /**
     * The entries must all be Challenge objects; the tab index matches the vector index, which
     * onSelected relies on.
     */
    public ChallengeScreen(Vector entries) {
        this.entries = entries;
        Tab[] tabs = new Tab[entries.size()];

        for (int index = 0; index < entries.size(); ++index) {
            tabs[index] = new Tab(index, ((Challenge) entries.elementAt(index)).title);
        }

        // Tab strip two pixels below Layout.top, then one gap, then the list filling down to
        // Layout.bottomGap above the screen bottom.
        int y = Layout.top + 2;
        this.tabStrip = new TabStrip(y, tabs, this);
        y += this.tabStrip.getHeight() + Layout.gap.size;
        this.playerList = new ScrollList(y, Config.screenHeight - Layout.bottomGap - y, this);
        this.setRightCommand(new Command2(0, "Quay lại"));
        this.setLeftCommand(new Command2(1, "Gửi tin nhắn"));
        super.addListener(this);
        this.input = new InputDialog("Nhập tin nhắn:", "Gửi", this);
        this.setSubtitle("Top cao thủ");
        // Runs after playerList is built, because onSelected, the selection callback given to the
        // tab strip, writes into playerList.
        this.tabStrip.notifySelection();
    }

    public final void onAction(String action, Object[] args) {
        super.onAction(action, args);
        if (action.equals("list_select")) {
            if (args[0] instanceof InfoBar) {
                // The tag was set to the row's PlayerInfo in onSelected.
                PlayerInfo player = (PlayerInfo) ((InfoBar) args[0]).getTag();
                this.selectedName = player.getName();
                this.input.open();
            }

        } else if ("cancel".equals(action) || "cmn_close".equals(action)) {
            this.clearDialog();
        }
    }

    public final boolean onKeyPressed(int key) {
        // While the dialog is active it takes every key and nothing else sees them.
        if (input.isDone()) {
            this.input.handleKey(key);
            return true;
        }

        // The tab strip always sees the key first and its result is ignored, so the key still goes
        // on to the base screen and then the list.
        this.tabStrip.handleKey(key);
        if (super.onKeyPressed(key)) {
            return true;
        } else if (playerList.onKey(key)) {
            return true;
        }

        return false;
    }

    /**
     * onShow and onHide must pair up so the network listener registration never outlives the
     * visible screen.
     */
    public final void onShow() {
        Session.instance.network.addListener(this);
    }

    public final void onHide() {
        Session.instance.network.removeListener(this);
    }

    public final void paint(Graphics g, boolean full) {
        super.paint(g, full);
        if (this.input.isDone()) {
            this.input.paint(g, true);
        }
    }

    /**
     * The tab strip is painted after the list so it stays on top.
     */
    public final void drawContent(Graphics g) {
        this.playerList.paint(g);
        this.tabStrip.paint(g);
    }

    public final void tick(int time) {
        if (this.input.isDone()) {
            this.input.updateBlink();
        }

        super.tick(time);
        this.playerList.update(time);
    }

    public final void onEvent(Event e) {
        if (e.getSource() instanceof Command2) {
            switch (((Command2) e.getSource()).getCode()) {
                case 0:
                    AppController.navigator.show(new AchievementScreen());
                    return;
                case 1:
                    // Menu code 1 reuses the key path with the fire key rather than opening the
                    // dialog directly.
                    this.onKeyPressed(AppController.KEY_FIRE);
                    return;
                default:
                    return;
            }
        } else {
            if (e.getSource().equals(this.input)) {
                String message = this.input.getText();
                // The overlay stays up until onMessage receives a message.
                this.setOverlay(true);
                Session.instance.network.sendMessage(this.selectedName, message);
            }

        }
    }

    public final boolean onMessage(TaggedData data) {
        // Any message lowers the overlay, whatever its type; the method always returns false.
        this.setOverlay(false);
        // type 34 carries an error text, LINK_ERROR clears it
        switch (data.getType()) {
            case 34:
                Object[] msgData = data.getData();
                String errorMessage = (String) msgData[0];
                this.showError(errorMessage);
                break;
            case Network.LINK_ERROR:
                this.showError(null);
                break;
        }

        return false;
    }

    public final void onSelected(int tabIndex) {
        Challenge challenge = (Challenge) this.entries.elementAt(tabIndex);
        // Rows from the previous tab are removed before the new entry's players are added.
        this.playerList.clearItems();

        for (int index = 0; index < challenge.players.size(); ++index) {
            PlayerInfo player = (PlayerInfo) challenge.players.elementAt(index);
            InfoBar bar = new InfoBar(player.look,
                    player.getName() + " - Level: " + player.getLevel(),
                    "Thắng/Thua: " + player.getWins() + "/" + player.getLosses(), false);
            bar.setTag(player);
            this.playerList.addItem(bar);
        }

        this.playerList.reset();
        this.playerList.layout();
        this.playerList.refresh();
    }
}
