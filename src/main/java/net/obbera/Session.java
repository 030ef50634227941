/*
 * Holds one shared Session, created when the class loads, with the Network used by the forms and
 * per-player state such as name, balance and game code. connect waits 1.5 seconds before opening
 * the network and records success in connected; disconnect clears connected before closing. clears
 * drops the instance, leaving Session.instance null until cinitclone creates a new one.
 */
package net.obbera;

import app.ui.Avatar;
import app.ui.IntMath;
import app.Network;
import app.ui.Static;
import app.ui.UserInfo;
import app.ui.tvlib.controller.Config;

import java.util.Vector;

public final class Session {

    public static Session instance;

    public static void cinitclone() {
        instance = new Session();
    }

    public Network network;
    public boolean connected = false;
    public String message = "";
    public Vector records = null;
    public String label;
    public String detail;
    public int count;
    public int index;
    private Avatar avatar;
    public Vector userBarQueue = new Vector<>();
    public int userBarScroll = -Config.screenWidth;
    public int userBarSpeed = 2;
    public int state = 0;

    /** The player's name, set by the login. */
    public String username = "";
    public int userId;
    /** 0 until the player has chosen. */
    public int gender;
    /** The player's Koin balance. */
    public int coins;
    /** Code of the current game or map, e.g. "phom", "park_0". */
    public String gameType = "";
    public Object sessionData;
    public int round;
    public Object topCard;
    public int subtitleId;
    public int pendingId;
    /** Ranking shown first. */
    public int defaultFilter = 0;

    static {
        Static.regClass(30);
        cinitclone();
    }

    private Session() {
        network = new Network();
        // Overwrites the initial speed of 2 with IntMath.divide applied to the toFixed values of
        // 80 and 1000.
        userBarSpeed = IntMath.divide(IntMath.toFixed(80), IntMath.toFixed(1000));
    }

    public final Avatar getAvatar() {
        // Marks the avatar active on every read; this throws if setAvatar was never called.
        avatar.active = true;
        return avatar;
    }

    public final void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public final void addToUserBar(UserInfo user) {
        userBarQueue.addElement(user);
    }

    /**
     * Any failure while sleeping or opening resets connected to false, prints the stack trace and
     * rethrows the same exception to the caller.
     */
    public final void connect()
            throws InterruptedException, java.io.IOException {
        try {
            Thread.sleep(1500L);
            network.open();
            connected = true;
        } catch (Exception e) {
            connected = false;
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Close errors are only printed, so connected stays false even if network.close fails.
     */
    public final void disconnect() {
        try {
            connected = false;
            network.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clears() {
        instance = null;
    }
}
