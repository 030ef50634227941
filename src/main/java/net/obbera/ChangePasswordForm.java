/*
 * Shows three password fields, validates them on KEY_FIRE and sends a change request through the
 * shared Session network, then shows the server's reply. onShow and onHide add and remove the form
 * as a network listener, so replies reach onMessage only while it is shown; onMessage also clears
 * the overlay set on submit. tick keeps each field's cursor blinking.
 */
package net.obbera;

import app.Network;
import app.ui.BaseScreen2;
import app.ui.Event;
import app.FormScreen;
import app.ui.Lifecycle;
import app.ui.ListMessage;
import app.ui.Command2;
import app.ui.TaggedData;
import app.ui.TextInputField;
import app.ui.tvlib.controller.AppController;

public final class ChangePasswordForm
        extends FormScreen implements Lifecycle {
    public ChangePasswordForm(BaseScreen2 parent) {
        super("Hãy nhập mật khẩu cũ và mật khẩu mới");
        this.parent = parent;

        setSubtitle("Đổi mật khẩu");
        oldPassword = new TextInputField("Mật khẩu cũ", "", 1);
        newPassword = new TextInputField("Mật khẩu  mới", "", 1);
        retypePassword = new TextInputField("Lại mật khẩu", "", 1);
        panel.addItem(oldPassword);
        panel.addItem(newPassword);
        panel.addItem(retypePassword);
        panel.layout();
        panel.refresh();
        panel.reset();
    }

    protected final void initCommands() {
        setLeftCommand(new Command2(1, "Trở lại"));
        setRightCommand(new Command2(2, "Xóa"));
        setMessage("Đổi mật khẩu");
    }

    /**
     * Every key is passed to the superclass first and then to the focused text field, including
     * KEY_FIRE, which also triggers validation and submission. Always reports the key as handled.
     */
    public final boolean onKeyPressed(int keyCode) {
        super.onKeyPressed(keyCode);
        if (keyCode == AppController.KEY_FIRE) {
            String error = "";
            String old = oldPassword.getText().trim();
            String newPass = newPassword.getText().trim();
            String retyped = retypePassword.getText().trim();
            // Checks run in order and the first failure wins: any empty field, then a space, then
            // a mismatch, then a length under 4, so "abc" typed twice fails only on length.
            if (!old.equals("") && !newPass.equals("") && !retyped.equals("")) {
                // Fields are trimmed, so no space can sit at index 0; a space inside, such as "ab
                // cd" with indexOf 2, is rejected.
                if (old.indexOf(" ") <= 0 && newPass.indexOf(" ") <= 0 && retyped.indexOf(" ") <= 0) {
                    if (!newPass.equals(retyped)) {
                        error = "Mật khẩu và mật khẩu nhập lại không khớp";
                    } else if (newPass.length() < 4) {
                        error = "Mật khẩu phải nhiều hơn 3 kí tự";
                    }
                } else {
                    error = "Mật khẩu không được chứa kí tự trống";
                }
            } else {
                error = "Hãy nhập đủ 3 thông tin";
            }

            // An empty error string means every check passed.
            if (!error.equals("")) {
                showError(error);
            } else {
                // The overlay stays up until onMessage receives a reply from the network.
                setOverlay(true);
                Session.instance.network.changePassword(old, newPass);
            }
        }

        if (panel.getSelected() instanceof TextInputField) {
            ((TextInputField) panel.getSelected()).handleKey(keyCode);
        }

        return true;
    }

    public final void onEvent(Event command) {
        super.onEvent(command);
        if (command.getSource() instanceof Command2) {
            // Code 1 ("Trở lại") returns to the parent screen given to the constructor.
            switch (((Command2) command.getSource()).getCode()) {
                case 1:
                    AppController.navigator.show(parent);
                    return;
                case 2:
                    // Menu code 2 deletes through the focused field by sending it KEY_CLEAR.
                    if (panel.getSelected() instanceof TextInputField) {
                        ((TextInputField) panel.getSelected()).handleKey(AppController.KEY_CLEAR);
                        return;
                    }
            }
        }
    }

    public final void onShow() {
        Session.instance.network.addListener(this);
    }

    public final void onHide() {
        Session.instance.network.removeListener(this);
    }

    /**
     * The overlay is cleared for any message. Type 38 carries a ListMessage whose first string is
     * shown as the result, and only that type returns true; a link error shows showError(null)
     * and, like other types, returns false.
     */
    public final boolean onMessage(TaggedData msg) {
        setOverlay(false);
        switch (msg.getType()) {
            case 38:
                showError((String) ((ListMessage) msg.getTag()).getStringValues().elementAt(0));
                return true;
            case Network.LINK_ERROR:
                showError(null);
                return false;
            default:
                return false;
        }
    }

    private TextInputField oldPassword;
    private TextInputField newPassword;
    private TextInputField retypePassword;

    /**
     * Advances the base screen first, then the cursor blink of each of the three fields.
     */
    public final void tick(int dt) {
        super.tick(dt);
        oldPassword.updateBlink();
        newPassword.updateBlink();
        retypePassword.updateBlink();
    }
}
