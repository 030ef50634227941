/*
 * Provides the shared behaviour of every screen. A per-frame tick scrolls the user bar's balance
 * text, advances the dialog and the loading indicator, and clears the short scroll flags. Keys go
 * first to a dialog, then to the command bar, then to the subclass's handleExtraKey. Painting
 * follows a fixed order from the background up to the user bar. Dialogs are built by Config
 * factories with this screen as their listener, so the action ids they report return to onAction,
 * which closes the dialog, reconnects the session or switches screens. The user bar reads and
 * changes Session.instance's queue and scroll offset, so that state is shared across screens.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import net.obbera.AuthScreen;
import net.obbera.FeedbackForm;
import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

/**
 * Base class for the app's screens: dialogs, menus, key events,
 * the loading indicator, paging and the parent screen.
 */
public abstract class BaseScreen2 implements EventListener, Listener, CommandListener {

    /**
     * When paging is on, left and right keys change the page and drawPager draws the page number
     * with arrows; page counts from 1, and handlePageKey keeps it within 1..pageCount.
     */
    public boolean paging = false;
    public int page = 1;

    private boolean active = false;
    protected BaseScreen2 parent;

    /**
     * While true, tick and drawOverlay run the loading indicator, and onKeyPressed and consumesKey
     * swallow every key.
     */
    public boolean overlayShown = false;
    public boolean showUserBar = true;

    /**
     * Holds the index passed to showOverlay; -1 until then.
     */
    protected int pendingIndex = -1;
    /**
     * The indicator is placed half of 16 pixels left of and above the screen centre; on a
     * 240-pixel-wide screen its x is (240 - 16) / 2 = 112.
     */
    private LoadingIndicator loadingIndicator = new LoadingIndicator(this, (Config.screenWidth - 16) / 2, (Config.screenHeight - 16) / 2);
    private int counter = 0;

    private String subtitle = "";

    protected CommandBar commandBar = new CommandBar();
    protected Dialog dialog;

    /**
     * A single item per screen, appended by setLeftMenu; onEvent matches its id 9876 to open the
     * charge screen.
     */
    private final MenuItem2 depositAction = new MenuItem2(9876, "Nạp Koin");

    private Font font = Config.getFont();
    private Font boldFont = Config.boldFont();
    /**
     * tick adds dt to elapsed only while scrolling or reversing is set, and clears both flags once
     * elapsed passes 300.
     */
    private int elapsed;
    private boolean autoScroll = false;
    private String message = "";
    private boolean scrolling;
    private boolean reversing;

    /**
     * Upper bound for page; handlePageKey won't step past it.
     */
    protected int pageCount = 1;
    /**
     * Holds the TextBox built by the last showTextBox call; its OK and Cancel commands arrive in
     * commandAction.
     */
    protected TextBox textBox;

    static {
        Static.regClass(61);
        cinitclone();
    }

    public static void cinitclone() {
        new Vector<>();
    }

    public final void setParent(BaseScreen2 parent) {
        this.parent = parent;
    }

    public final BaseScreen2 getParent() {
        return parent;
    }

    public final void setLeftMenu(MenuList2 panel) {
        setLeftMenu(panel, true);
    }

    public final void setLeftMenu(MenuList2 panel, boolean addDepositButton) {
        // The deposit item is added only when a panel is given and the flag is set; a null panel
        // still goes to the command bar.
        if (panel != null && addDepositButton) {
            panel.addItem(depositAction);
        }
        this.commandBar.setLeftMenu(panel);
    }

    public final void clearRightMenu(MenuList2 panel) {
        // The panel argument is ignored and null is passed to setRightMenu instead.
        this.commandBar.setRightMenu(null);
    }

    public final void addListener(EventListener listener) {
        this.commandBar.addListener(listener);
    }

    public void tick(int dt) {
        if (Session.instance.userBarQueue.size() > 0) {
            // Session.instance.userBarScroll is the scroll offset of the balance text in the
            // user bar, and it advances by dt scaled by Session.instance.userBarSpeed in fixed point.
            int diff = IntMath.unfixed(IntMath.multiply(IntMath.toFixed(dt), Session.instance.userBarSpeed));
            Session.instance.userBarScroll += diff;
            UserInfo user = (UserInfo) Session.instance.userBarQueue.firstElement();
            // Once the scroll offset reaches the balance width, the text has passed the clip's
            // left edge. The entry is dropped, and the offset is set to -screenWidth, so the next
            // entry is drawn at start + screenWidth, off the right edge. For example, a 60-pixel
            // balance on a 240 screen scrolls from -240 until the offset is 60 or more.
            int moneyWidth = this.boldFont.stringWidth(user.balance);
            if (moneyWidth <= Session.instance.userBarScroll) {
                Session.instance.userBarQueue.removeElementAt(0);
                Session.instance.userBarScroll = -Config.screenWidth;
            }
        }

        // The dialog is ticked only when isDone() is true; the same test decides whether the
        // dialog takes keys in handleKeyDown and onKeyPressed.
        if (this.dialog != null && this.dialog.isDone()) {
            this.dialog.tick(dt);
        }

        if (this.overlayShown) {
            this.loadingIndicator.tick(dt);
        }

        if (this.scrolling || this.reversing) {
            this.elapsed += dt;
            if (this.elapsed > 300) {
                this.reversing = false;
                this.scrolling = false;
            }
        }

    }

    public void onShow() {
    }

    public void onHide() {
    }

    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void clearDialog() {
        this.dialog = null;
    }

    /**
     * Returns true once the dialog, the command bar or handleExtraKey takes the key, in that
     * order. Unlike onKeyPressed, it doesn't check overlayShown.
     */
    public boolean handleKeyDown(int key) {
        if (this.dialog != null && this.dialog.isDone()) {
            this.dialog.handleKey(key);
            return true;
        } else if (this.commandBar.handleKey(key)) {
            return true;
        } else if (this.handleExtraKey(key)) {
            return true;
        }
        return false;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * A null message is ignored. Otherwise any current dialog is replaced by one whose right
     * button reports cmn_close, which onAction turns into clearing the dialog.
     */
    public final void showError(String s) {
        if (s == null) {
            return;
        }

        dialog = Config.createDialog(s, this, "", "", "Đóng", "cmn_close");
    }

    public final void showErrorBlocking(String s) {
        // The overlay is hidden before the null check, so even a null message ends the loading
        // state.
        overlayShown = false;
        if (s == null) {
            return;
        }

        dialog = Config.createDialog(s, this, "", "", "Đóng", "cmn_close");
    }

    public final void showDuplicateLogin() {
        dialog = Config.createDialog("Có người đăng nhập bằng tài khoản này", this, "", "", "Đóng", "dup_login");
    }

    public final void showNoResponse() {
        // The left button reports no_rsp, which onAction handles by reconnecting the session and
        // showing AuthScreen.
        dialog = Config.createDialog("Không nhận được phản hồi từ máy chủ", this, "Đăng nhập lại", "no_rsp", "Đóng thông báo", "cmn_close");
    }

    public final void showMessage(String message, String left, String leftAction, String right, String rightAction) {
        if (message == null) {
            return;
        }

        dialog = Config.createDialog(message, this, left, leftAction, right, rightAction);
    }

    /**
     * Returns true only when the page actually changed. At either end it returns false so the
     * caller can use the key; for example, page 3 of 3 with the right key stays at 3 and returns
     * false.
     */
    public final boolean handlePageKey(int key) {
        if (paging) {
            // left: previous page, right: next page
            if (key == AppController.KEY_LEFT) {
                if (page > 1) {
                    page--;
                    return true;
                }
            } else if (key == AppController.KEY_RIGHT) {
                if (page < pageCount) {
                    page++;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * An active dialog takes the key first. While the overlay shows, every key is swallowed before
     * the command bar or subclass can see it.
     */
    public boolean onKeyPressed(int key) {
        if (this.dialog != null && this.dialog.isDone()) {
            this.dialog.handleKey(key);
            return true;
        }

        if (overlayShown) {
            return true;
        }

        if (commandBar.handleKey(key)) {
            return true;
        }

        if (this.handleExtraKey(key)) {
            return true;
        }

        if (key != AppController.KEY_LEFT && key != AppController.KEY_RIGHT) {
            return false;
        }

        return false;
    }

    protected boolean handleExtraKey(int key) {
        return false;
    }

    public boolean consumesKey(int key) {
        return overlayShown;
    }

    public final void drawOverlay(Graphics g) {
        if (overlayShown) {
            loadingIndicator.paint(g);
        }
    }

    /**
     * Each step draws over the previous ones, so the dialog lies above the content and message,
     * and the user bar, drawn last, covers the top of everything.
     */
    public void paint(Graphics g, boolean b) {
        drawBackground(g);
        drawContent(g);
        drawSubtitle(g);
        commandBar.paint(g);
        drawMessage(g);
        drawDialog(g);
        drawOverlay(g);
        drawPager(g);
        drawUserBar(g);
    }

    /**
     * The bar is a black strip of boldFont line height plus twice Theme.padding. The balance is
     * clipped to start at start and shifted left by the shared scroll offset, so it never overlaps
     * the name or icon. The clip is restored to the full screen afterwards.
     */
    public final void drawUserBar(Graphics g) {
        if (!showUserBar) {
            return;
        }

        if (Session.instance.userBarQueue.size() > 0) {
            g.setColor(0);
            g.fillRect(0, 0, Config.screenWidth, boldFont.lineHeight() + (Theme.padding << 1));
            UserInfo user = (UserInfo) Session.instance.userBarQueue.firstElement();
            // A user named admin (case ignored) is shown with Theme.adminIcon instead of the name
            // text, and the balance starts 16 pixels after the icon.
            if (user.name.equalsIgnoreCase("admin")) {
                g.drawImage(Theme.adminIcon, 3, 3, 0);
                int start = Theme.adminIcon.getWidth() + 16;
                g.setClip(start, 0, Config.screenWidth, Config.screenHeight);
                font.drawString(g, user.balance, start - Session.instance.userBarScroll, Theme.padding);
                g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            } else {
                boldFont.drawString(g, user.name + " :", Theme.padding, Theme.padding);
                int start = boldFont.stringWidth(user.name) + 16;
                g.setClip(start, 0, Config.screenWidth, Config.screenHeight);
                font.drawString(g, user.balance, start - Session.instance.userBarScroll, Theme.padding);
                g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            }
        }
    }

    public final void drawPager(Graphics g) {
        if (paging) {
            if (page < pageCount) {
                // The anchors 36, 33 and 40 combine the Graphics anchor bits, so each item is
                // bottom-aligned on Config.screenHeight - 2: right, centre and left respectively.
                g.drawImage(Theme.arrowIcon, Config.screenWidth / 2 + 10, Config.screenHeight - 2, 36);
            }
            Config.getFont().drawStringAligned(g, page + "", Config.screenWidth / 2, Config.screenHeight - 2, 33);
            if (page > 1) {
                // Transform 2 is Sprite.TRANS_MIRROR, so the same arrow image is flipped to point
                // the other way for the previous-page marker.
                g.drawRegion(Theme.arrowIcon, 0, 0, Theme.arrowIcon.getWidth(), Theme.arrowIcon.getHeight(), 2, Config.screenWidth / 2 - 10, Config.screenHeight - 2, 40);
            }
        }
    }

    public final void setOverlay(boolean show) {
        // The indicator is reset both when showing and when hiding.
        this.overlayShown = show;
        loadingIndicator.reset();
    }

    public final void showOverlay(boolean b, int index) {
        this.overlayShown = true;
        pendingIndex = index;
        loadingIndicator.reset();
    }

    public final void drawMessage(Graphics g) {
        // The message is drawn only when no dialog is set, the command bar isn't showing a menu,
        // and the text is non-empty. Anchor 3 is HCENTER | VCENTER.
        if (this.dialog == null && !commandBar.isInMenu() && this.message != null && !message.equals("")) {
            Config.getFont().drawStringAligned(g, this.message, Config.screenWidth / 2, Config.screenHeight - Theme.messageMargin, 3);
        }
    }

    protected final void drawForeground(Graphics g) {
    }

    public void drawBackground(Graphics g) {
        // Tiles the background image down the screen at x 0, one image height per step, so the
        // image must have a nonzero height.
        for (int i = 0; i < Config.screenHeight; i += Theme.background.getHeight()) {
            g.drawImage(Theme.background, 0, i, 0);
        }
    }

    protected final void drawDialog(Graphics g) {
        if (this.dialog != null) {
            this.dialog.paint(g);
        }
    }

    public final void showTextBox(String title, String text, String okLabel, String backLabel, boolean firstOption, boolean secondOption) {
        // Builds a new TextBox each call, allowing up to 500 characters of any input, with OK at
        // priority 2 and Cancel at 1. The TextBox then replaces the current displayable on the
        // navigator's MIDlet, and its commands come back to this screen's commandAction.
        Command okCommand = new Command(okLabel, Command.OK, 2);
        Command backCommand = new Command(backLabel, Command.CANCEL, 1);
        textBox = new TextBox("", "", 500, TextField.ANY);
        textBox.setCommandListener(this);
        textBox.addCommand(okCommand);
        textBox.addCommand(backCommand);
        textBox.setTitle(title);
        textBox.setString(text);
        textBox.setConstraints(TextField.ANY);
        Display.getDisplay(AppController.navigator.getMidlet()).setCurrent(textBox);
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    public void drawContent(Graphics g) {
    }

    public final void drawSubtitle(Graphics g) {
        if (subtitle != null && !subtitle.equals("")) {
            // Anchor 20 is TOP | LEFT. The subtitle is centred horizontally and vertically about
            // half of Theme.titleHeight, one pixel higher.
            g.drawImage(Theme.titleBar, 0, -1, 20);
            Config.getFont().drawStringAligned(g, subtitle, Config.screenWidth / 2, Theme.titleHeight / 2 - 1, 3);
        }
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setLeftCommand(Command2 command) {
        this.commandBar.setLeftCommand(command);
    }

    public final void setRightCommand(Command2 command) {
        this.commandBar.setRightCommand(command);
    }

    public void onEvent(Event e) {
        if (e.getSource() instanceof MenuItem2) {
            // The ids match the menu items built in this class: 9876 is the deposit action added
            // by setLeftMenu.
            switch (((MenuItem2) e.getSource()).getId()) {
                case 1010: {
                    AppController.navigator.show(new FeedbackForm(this));
                    break;
                }

                case 9876: {
                    openChargeScreen();
                    break;
                }
            }
        }
    }

    /** Opens the top-up screen; it comes back here. */
    public final void openChargeScreen() {
        ChargeScreen screen = new ChargeScreen();
        screen.setParent(this);
        AppController.navigator.show(screen);
    }

    public void onAction(String id, Object[] params) {
        // The two if-chains are separate, so every id is tested against both. id must not be null,
        // because the second chain calls id.equals.
        if ("cmn_close".equals(id) || "close".equals(id)) {
            this.dialog = null;
        } else if ("no_rsp".equals(id)) {
            // If the reconnect throws, an err_conn dialog is set, but AuthScreen is shown either
            // way.
            Session.instance.disconnect();
            try {
                Session.instance.connect();
            } catch (Exception exc) {
                showDialogWithArgs("Không kết nối được đến máy chủ. Xin hãy kiểm tra lại kết nối mạng.", "Đóng", "err_conn", "", "");
            }
            AppController.navigator.show(new AuthScreen());
        } else if ("err_conn".equals(id)) {
            // err_conn is the action of the dialog shown when reconnecting fails; it returns to
            // the previous screen.
            AppController.navigator.back();
        } else if ("dup_login".equals(id)) {
            AppController.navigator.show(new AuthScreen());
        }

        if (id.equals("sms_completed")) {
            this.dialog = null;
            showSmsSuccess();
        } else if (id.equals("sms_error")) {
            this.dialog = null;
            showError("Gửi tin nhắn thất bại. Xin hãy thử lại");
        }
    }

    protected void showSmsSuccess() {
        showError("Gửi tin nhắn thành công");
    }

    protected final void sendSms(String text, String address, String status, int timeout) {
        // The sending screen becomes the dialog before send is called, so it is painted and
        // receives keys while the message goes out; the three-argument form passes a timeout of
        // -1.
        SendingScreen sender = new SendingScreen(status, this);
        sender.setTimeout(timeout);
        this.dialog = sender;
        sender.send(text, address);
    }

    protected final void sendSms(String text, String address, String status) {
        sendSms(text, address, status, -1);
    }

    protected final void showDialogWithArgs(String s, String left, String leftAction, String right, String rightAction) {
        // Both helpers use Config.createArgsDialog; this one passes null argument arrays for both
        // buttons.
        dialog = Config.createArgsDialog(s, this, left, leftAction, null, right, rightAction, null);
    }

    protected final void showMessageWithArgs(String center, String left, String leftAction, Object[] leftArgs, String right, String rightAction, Object[] rightArgs) {
        dialog = Config.createArgsDialog(center, this, left, leftAction, leftArgs, right, rightAction, rightArgs);
    }

    public static void clears() {
    }
}
