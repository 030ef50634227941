package app.ui;

import java.util.Vector;

/**
 * Application settings: read from the /cfg resource at start, then filled by the server's
 * replies (prices, versions, SMS commands).
 */
public final class AppInfo {

    /** Content provider code. */
    public static String cp = "";
    /** Contact e-mail shown in the guide and the feedback form. */
    public static String email = "";
    public static boolean invite = false;
    /** Link the player shares to invite friends. */
    public static String share = "";
    /** Shows the guide in the city menu. */
    public static boolean showHelp = true;
    /** Top-up by scratch card is offered. */
    public static boolean theCao = false;
    /** "Free Koin" (invite a friend by SMS) is offered. */
    public static boolean tangKoin = false;
    /** Application version, digits separated by dots. */
    public static String version = "1.0.0";
    public static String deployVersion = "1.0.0";

    /** Account used by the guest login at start. */
    public static String userName = "";
    public static String password = "";

    /**
     * These three stay null until a server reply fills them.
     */
    public static PriceInfo coinPrice;
    public static PriceInfo giftPrice;
    public static PriceInfo sendPrice;
    /**
     * Both are 0 until a server reply fills them.
     */
    public static int minVersion;
    public static int maxVersion;

    public static Object loginConfig;
    public static Object loginOptions;
    /**
     * Empty, never null, before the server sends its commands.
     */
    public static Vector smsCommands = new Vector();
    /** Registration and password SMS: sent before any login, so they are fixed here. */
    public static SmsCommand registerSms = new SmsCommand("BEM DK", "8085", "");
    public static SmsCommand passwordSms = new SmsCommand("BEM MK", "8085", "");

    /** Where the photo upload posts to: the system property "upload.url", else this machine. */
    public static String serverUrl = System.getProperty("upload.url") != null ? System.getProperty("upload.url") : "http://127.0.0.1:8889/upload";
    public static String forumUrl = "";

    public static boolean hasFriendRequest = false;
    public static boolean hasUnreadMail = false;
    public static boolean fullMode = true;

    /**
     * All state is static; no instance is ever made.
     */
    private AppInfo() {
    }
}
