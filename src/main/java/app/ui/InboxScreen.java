/*
 * Lists players in a scrolling list, each row showing a name and a formatted time, and lets the
 * user send a message to the chosen one. Callers fill the list through setItems or
 * setItemsWithSuffix; selecting a row stores that player's name and opens the text dialog, and
 * confirming sends the message over the session network behind an overlay that the next network
 * message removes. While the dialog reports isDone it gets every key and is painted and blinked
 * over the screen; the screen listens to the network only between onShow and onHide.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import net.obbera.Session;
import app.Network;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class InboxScreen extends BaseScreen2 implements Lifecycle, EventListener {
    private ScrollList playerList;

    private InputDialog input;

    /**
     * Recipient for the next message, taken from the selected row.
     */
    private String selectedName;

    public InboxScreen() {
        // The list starts one gap below Layout.top and is the screen height minus bottomGap and
        // one gap tall.
        this.playerList = new ScrollList(Layout.top + Layout.gap.size, Config.screenHeight - Layout.bottomGap - Layout.gap.size, this);
        this.setRightCommand(new Command2(0, "Quay lại"));
        super.addListener(this);
        this.input = new InputDialog("Nhập tin nhắn:", "Gửi", this);
        this.setLeftCommand(new Command2(1, "Gửi tin nhắn"));
    }

    public final void onAction(String action, Object[] args) {
        super.onAction(action, args);
        if (action.equals("list_select")) {
            if (args[0] instanceof InfoBar) {
                PlayerInfo player = (PlayerInfo) ((InfoBar) args[0]).getTag();
                this.selectedName = player.getName();
                this.input.open();
            }

        } else if ("cancel".equals(action) || "cmn_close".equals(action)) {
            this.clearDialog();
        }
    }

    public final boolean onKeyPressed(int key) {
        // While the dialog is active it consumes every key.
        if (input.isDone()) {
            this.input.handleKey(key);
            return true;
        }

        // Otherwise the base screen gets the key first, then the list.
        if (super.onKeyPressed(key)) {
            return true;
        } else if (playerList.onKey(key)) {
            return true;
        }

        return false;
    }

    public final void onShow() {
        Session.instance.network.addListener(this);
    }

    public final void onHide() {
        Session.instance.network.removeListener(this);
    }

    /**
     * Rows are appended to whatever the list holds; nothing here clears it, so two calls list both
     * sets.
     */
    public final void setItems(String title, Vector players) {
        this.setSubtitle(title);

        for (int index = 0; index < players.size(); ++index) {
            PlayerInfo player = (PlayerInfo) players.elementAt(index);
            InfoBar bar = new InfoBar(player.look, player.getName(),
                    Formatter.format(player.getTime(), true), false);
            // The PlayerInfo tag is what onAction reads back when this row is selected.
            bar.setTag(player);
            this.playerList.addItem(bar);
        }

        this.playerList.reset();
        this.playerList.layout();
        this.playerList.refresh();
    }

    /**
     * Same as setItems, except the time is formatted with false instead of true and suffix follows
     * it after a space.
     */
    public final void setItemsWithSuffix(String title, Vector players, String suffix) {
        this.setSubtitle(title);

        for (int index = 0; index < players.size(); ++index) {
            PlayerInfo player = (PlayerInfo) players.elementAt(index);
            InfoBar bar = new InfoBar(player.look, player.getName(),
                    Formatter.format(player.getTime(), false) + " " + suffix, false);
            bar.setTag(player);
            this.playerList.addItem(bar);
        }

        this.playerList.reset();
        this.playerList.layout();
        this.playerList.refresh();
    }

    public final void paint(Graphics g, boolean full) {
        super.paint(g, full);
        if (this.input.isDone()) {
            this.input.paint(g, true);
        }

    }

    public final void drawContent(Graphics g) {
        this.playerList.paint(g);
    }

    public final void tick(int time) {
        if (this.input.isDone()) {
            this.input.updateBlink();
        }

        super.tick(time);
        this.playerList.update(time);
    }

    public final void onEvent(Event e) {
        // The base screen handles the event first, then command codes 0 and 1 and the dialog are
        // checked.
        super.onEvent(e);
        if (e.getSource() instanceof Command2) {
            switch (((Command2) e.getSource()).getCode()) {
                case 0:
                    AppController.navigator.show(new AchievementScreen());
                    return;
                case 1:
                    // Code 1 goes through the key path with the fire key.
                    this.onKeyPressed(AppController.KEY_FIRE);
                    return;
                default:
                    return;
            }
        } else {
            if (e.getSource().equals(this.input)) {
                String message = this.input.getText();
                // The overlay stays up until onMessage gets a message.
                this.setOverlay(true);
                Session.instance.network.sendMessage(this.selectedName, message);
            }

        }
    }

    public final boolean onMessage(TaggedData data) {
        // Any message lowers the overlay; the method always returns false.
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
}
