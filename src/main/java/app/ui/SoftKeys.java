package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class SoftKeys {

    private SoftKey leftKey, rightKey;
    private SoftKeyListener listener;

    public SoftKeys(SoftKeyListener listener) {
        this.listener = listener;
    }

    /**
     * One key goes to the right slot. Two keys fill left then right. Any other count clears both.
     */
    public final void setKeys(SoftKey[] keys) {
        if (keys.length == 1) {
            leftKey = null;
            rightKey = keys[0];
        } else if (keys.length == 2) {
            leftKey = keys[0];
            rightKey = keys[1];
        } else {
            clearKeys();
        }
    }

    public final void clearKeys() {
        leftKey = null;
        rightKey = null;
    }

    public final void paint(Graphics g) {
        // Keys.
        if (leftKey != null) {
            Config.getFont().drawStringAligned(g, leftKey.label, Config.screenWidth / 2, Config.screenHeight - Layout.titleOffset, 3);
        }
        if (rightKey != null) {
            Config.getFont().drawStringAligned(g, rightKey.label, Config.screenWidth - 3, Config.screenHeight - Layout.titleOffset, 10);
        }
    }

    /**
     * The right soft key fires the right key and the fire key the left one. Other keys, and null
     * keys or keys with code -1, do nothing.
     */
    public final void onKeyPressed(int key) {
        if (listener == null) {
            return;
        }


        // The right soft key, then the fire key for the left key.
        if (key == AppController.KEY_RIGHT_SOFT) {
            if (rightKey != null) {
                if (-1 != rightKey.code) {
                    listener.onSoftKey(rightKey.code);
                    return;
                }
            }
        } else if (key == AppController.KEY_FIRE) {

            if (leftKey != null) {

                if (-1 != leftKey.code) {
                    listener.onSoftKey(leftKey.code);
                }
            }
        }
    }
}
