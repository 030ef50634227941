/*
 * Collects a feedback text and sends it through the shared Session network, with a menu to open
 * the forum URL or return to the parent screen. Text is edited in a native text box opened on
 * KEY_FIRE, and commandAction copies confirmed text into the panel. Sending sets an overlay that
 * onMessage clears when a reply or link error arrives, and listener registration follows onShow
 * and onHide. When opening the forum needs the app to exit, a confirmation is shown whose
 * "pop_exit" action ends the app in onAction.
 */
package net.obbera;

import app.Network;
import app.ui.AppInfo;
import app.ui.BaseScreen2;
import app.ui.Event;
import app.FormScreen;
import app.ui.Lifecycle;
import app.ui.Command2;
import app.ui.MenuItem2;
import app.ui.MenuList2;
import app.ui.StringMessage;
import app.ui.TaggedData;
import app.ui.TextPanel;
import app.ui.tvlib.controller.AppController;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public final class FeedbackForm extends FormScreen implements Lifecycle {
    public FeedbackForm(BaseScreen2 parent) {
        // The intro text embeds AppInfo.email once, at construction, so it shows whatever value
        // that field holds when the form is built.
        super("Hãy nhập ý kiến của bạn và ấn gửi (Hoặc gửi thư về hòm thư " + AppInfo.email + "). " + "Bạn cũng có thể tham gia diễn đàn của Beme để cùng giao lưu, kết bạn, trao đổi kinh nghiệm" + " (Chọn \"Menu/Diễn đàn\")");
        this.parent = parent;

        setSubtitle("Góp ý");
        contentField = new TextPanel(true);
        contentField.setText("");
        panel.addItem(contentField);
        panel.layout();
        panel.refresh();
        panel.reset();
    }

    protected final void initCommands() {
        setRightCommand(new Command2(2, "Gửi"));
        setMessage("Nhập");
        MenuList2 list = new MenuList2();
        list.addItem(new MenuItem2(3, "Diễn đàn"));
        list.addItem(new MenuItem2(1, "Trở lại"));
        setLeftMenu(list, false);
    }

    public final void onShow() {
        Session.instance.network.addListener(this);
    }

    public final void onHide() {
        Session.instance.network.removeListener(this);
    }

    private TextPanel contentField;

    /**
     * KEY_FIRE opens a native text box seeded with the current content; its Ok/Hủy result comes
     * back through commandAction.
     */
    public final boolean handleExtraKey(int keyCode) {
        if (keyCode == AppController.KEY_FIRE) {
            showTextBox("Ý kiến:", contentField.getText(), "Ok", "Hủy", false, false);
            return true;
        } else {
            return false;
        }
    }

    public final void onEvent(Event command) {
        super.onEvent(command);
        if (command.getSource() instanceof Command2) {
            switch (((Command2) command.getSource()).getCode()) {
                case 2:
                    // Trimmed text must be non-empty and at least 10 characters; for example "hay
                    // lam" has 7 and is rejected as too short, without contacting the network.
                    String text = contentField.getText().trim();
                    if (text.equals("")) {
                        showError("Hãy nhập nội dung");
                        return;
                    }
                    if (text.length() < 10) {
                        showError("Nội dung quá ngắn");
                        return;
                    }
                    setOverlay(true);
                    Session.instance.network.sendFeedback(text);
                    break;
            }
        } else if ((command.getSource() instanceof MenuItem2)) {
            switch (((MenuItem2) command.getSource()).getId()) {
                case 3:
                    // When openUrl returns true a dialog asks to quit; its "Thoát" button fires
                    // "pop_exit", handled by onAction, and "Không" fires "cmn_close".
                    boolean mustExit = AppController.navigator.openUrl(AppInfo.forumUrl);
                    if (mustExit) {
                        showMessage("Cần thoát game để vào diễn đàn. Đồng ý thoát?", "Thoát", "pop_exit",
                                "Không", "cmn_close");
                    }
                    break;
                case 1:
                    AppController.navigator.show(parent);
                    break;
            }
        }
    }

    /**
     * The superclass sees every action first; only "pop_exit" leads to exiting the app.
     */
    public final void onAction(String action, Object[] param) {
        super.onAction(action, param);
        if ("pop_exit".equals(action)) {
            AppController.navigator.exit();
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Matches on the button label, which must equal the "Ok" text passed to showTextBox. Both
        // branches return the display to the current app screen, and only Ok copies the text back.
        if ((command.getLabel().equals("Ok"))) {
            String text = textBox.getString();
            Display.getDisplay(AppController.navigator.getMidlet()).setCurrent(AppController.navigator);
            contentField.setText(text);
            panel.refresh();
        } else {
            Display.getDisplay(AppController.navigator.getMidlet()).setCurrent(AppController.navigator);
        }
    }

    /**
     * The overlay is cleared for any message. Type 26 carries a StringMessage that is shown and
     * then the content field is emptied; every case returns false.
     */
    public final boolean onMessage(TaggedData message) {
        setOverlay(false);
        switch (message.getType()) {
            case 26:
                showError(((StringMessage) message.getTag()).getValue());
                contentField.setText("");
                return false;
            case Network.LINK_ERROR:
                showError(null);
                return false;
            default:
                return false;
        }
    }
}
