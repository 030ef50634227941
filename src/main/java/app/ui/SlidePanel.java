/*
 * A selectable list panel that slides up from below the screen when toggled open and snaps back
 * below it when closed. The open and closed top offsets are static, so all instances share them.
 * openOffset is computed on the first toggle and kept until clears or cinitclone resets it. update
 * moves top toward openOffset each frame. While the panel is expanded, onKey sends keys to the
 * list, and the centre key sends the selected group's current item to the current screen.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class SlidePanel extends SelectableList {

    private static int openOffset, closedOffset;

    public boolean expanded = false;

    private int slideStep = 0;

    static {
        Static.regClass(18);
        cinitclone();
    }

    /**
     * A new panel starts at closedOffset, the screen height, so it begins fully below the screen.
     */
    public SlidePanel(int pos, Listener parent) {
        super(closedOffset, pos, parent);
    }

    public final void toggle() {
        // If the content fits above the soft bar, the panel rests directly on the bar. For
        // example, screen 320, content 200 and bar 20 give 100; taller content opens at the bar
        // height instead.
        if (Config.screenHeight > (getContentHeight() + Theme.softBarHeight)) {
            if (openOffset == 0) {
                openOffset = Config.screenHeight - getContentHeight() - Theme.softBarHeight;
            }
        } else {
            if (openOffset == 0) {
                openOffset = Theme.softBarHeight;
            }
        }
        expanded = !expanded;
        // The slide step starts at the full open offset, so bigger distances start with faster
        // moves.
        slideStep = openOffset;
    }

    public final boolean onKey(int keyCode) {
        if (keyCode == AppController.KEY_RIGHT_SOFT) {
            if (expanded) {
                toggle();
                return true;
            }
            return false;
        } else if (keyCode == AppController.KEY_FIRE) {
            if (expanded) {
                toggle();
                // The centre key closes the panel and sends its current item to the default
                // listener, so the selected row must be a MenuGroup.
                Event e = new Event(((MenuGroup) getSelected()).getCurrentItem());
                AppController.getCurrentScreen().onEvent(e);
                return true;
            }
            return false;
        }
        if (expanded) {
            return super.onKey(keyCode);
        }
        return false;
    }

    public final void paint(Graphics g) {
        // While still sliding, the clip reaches the screen bottom and square fills from 5 pixels
        // below the top hide the rounded lower corners. Once the panel is at rest, it is clipped
        // above the soft bar.
        if (expanded && top > openOffset) {
            g.setClip(0, top - 1, Config.screenWidth, Config.screenHeight);
        } else {
            g.setClip(0, top - 1, Config.screenWidth, Config.screenHeight - top - Theme.softBarHeight
                - 1);
        }
        g.setColor(Theme.panelBorderColor);
        g.fillRoundRect(2, top - 1, Config.screenWidth - 4, Config.screenHeight - top - Theme.softBarHeight
            - 1, 15, 15);
        g.setColor(Theme.panelFillColor);
        g.fillRoundRect(3, top, Config.screenWidth - 6, Config.screenHeight - top - Theme.softBarHeight
            - 3, 15, 15);

        if (expanded && top > openOffset) {
            g.setColor(Theme.panelBorderColor);
            g.fillRect(2, top + 5, Config.screenWidth - 4, Config.screenHeight);
            g.setColor(Theme.panelFillColor);
            g.fillRect(3, top + 5, Config.screenWidth - 6, Config.screenHeight);
        }
        super.paint(g);
        // Only the right soft key gets a label, matching onKey, where the right soft key closes an
        // open panel.
        Config.drawSoftKeys(g, "", "\u0110\u00F3ng", true);
    }

    public final void update(int delta) {
        super.update(delta);
        if (expanded) {
            if (top > openOffset) {
                // Moves by half the current step; the step halves only while half of it exceeds
                // 20, so movement never drops below about 20 pixels per frame. The top stops at
                // openOffset.
                top = Math.max(top - slideStep / 2, openOffset);
                if (slideStep / 2 > 20) {
                    slideStep /= 2;
                }
            }
        } else {
            // Closing jumps straight back below the screen, with no slide-out.
            top = closedOffset;
        }
    }

    /**
     * Zeroes both offsets, so the next toggle recomputes openOffset.
     */
    public static void clears() {
        openOffset = 0;
        closedOffset = 0;
    }


    public static void cinitclone() {
        openOffset = 0;
        closedOffset = Config.screenHeight;
    }
}
