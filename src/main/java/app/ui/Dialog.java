/*
 * Draws a modal message box above the soft-key bar, with wrapped text, an optional icon and two
 * soft-key actions forwarded to a Listener. The constructor computes all geometry once from the
 * Theme and the screen size, and paint only replays it. The first paint marks the dialog done, and
 * from then on tick counts elapsed time toward an optional timeout that sends "close" to the
 * listener. drawTime shows the remaining seconds on the right soft key, and handleKey maps the
 * soft keys to the stored action names and arguments.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public class Dialog {

    /**
     * Auto-close delay in milliseconds; -1 disables the timer.
     */
    private int timeout = -1;

    /**
     * Milliseconds added by tick since the last setTimeout.
     */
    private int elapsed = 0;

    /**
     * Action names passed to Listener.onAction with their matching argument arrays. A null action
     * makes its soft key do nothing.
     */
    private String leftAction, rightAction;

    private Object[] leftArgs, rightArgs;

    private Vector lines;

    protected Listener commandListener;

    protected int boxLeft;

    protected int borderColor;

    protected int boxTop;

    protected int boxWidth;

    /**
     * textX is measured from the box origin, because paint translates to the box corner before
     * drawing text.
     */
    int boxHeight, textX;

    protected int fillColor;

    /**
     * Becomes true on the first paint, and only then does tick start counting time.
     */
    protected boolean done;

    protected Font font = Config.mainFont();

    private Image icon = Theme.dialogIcon;

    private String leftLabel = "", rightLabel = "";

    private int iconX, iconY, x = -183;

    private int totalHeight;

    public final boolean hasTimeout() {
        return timeout != -1; // false if no auto-close time was chosen
    }

    public Dialog(String message, Listener listener, String leftLabel,
        String leftAction, Object[] leftMessage, String rightLabel,
        String rightAction, Object[] rightMessage) {
        this(message, listener, leftLabel, leftAction, leftMessage, rightLabel,
        rightAction, rightMessage, 0);
    }

    /**
     * type picks the colours. Type 0 keeps the icon, types 1 to 3 drop it, and any other value
     * leaves both colours at 0.
     */
    public Dialog(String message, Listener listener, String leftLabel,
        String leftAction, Object[] leftMessage, String rightLabel,
        String rightAction, Object[] rightMessage, int type) {
        if (type == 0) {
            icon = Theme.dialogIcon;
            fillColor = 0;
            borderColor = 1339569;
        } else if (type == 1) {
            icon = null;
            fillColor = 16775400;
            borderColor = 16755968;

        } else if (type == 2) {
            fillColor = 16772842;
            borderColor = 15538980;
            icon = null;
        } else if (type == 3) {
            icon = null;
            fillColor = 16777215;
            borderColor = 10012161;
        }

        boxLeft = Theme.dialogPadding.left - 1;
        textX = Theme.dialogPadding.left + Theme.dialogMargin.left + 16
            + Theme.itemPadding.left;
        iconX = Theme.dialogPadding.left + Theme.dialogMargin.left;
        // The box spans the screen width minus the left and right margins.
        boxWidth = Config.screenWidth - (Theme.dialogMargin.left + Theme.dialogMargin.right);

        // Wrapping width leaves the text column plus twice the right padding and the right margin
        // free.
        int textWidth = Config.screenWidth - textX
            - (Theme.dialogPadding.right << 1) - Theme.dialogMargin.right;
        this.lines = font.wrap(message, textWidth);

        // For 3 wrapped lines, a 16-pixel line and 4 pixels of padding top and bottom, the height
        // is 48 + 8 = 56.
        boxHeight = font.lineHeight() * lines.size()
            + (font.lineHeight() - font.lineHeight()) * (lines.size() - 1)
            + Theme.dialogPadding.top
            + Theme.dialogPadding.bottom;

        totalHeight = boxHeight + Theme.dialogMargin.top
            + Theme.dialogMargin.bottom;

        // This places the box's bottom edge exactly the bottom margin above the soft-key bar.
        boxTop = Config.screenHeight - totalHeight - Theme.softBarHeight + Theme.dialogMargin.top;

        iconY = boxTop + boxHeight / 2;

        // reset timers!
        timeout = -1;
        done = false;

        commandListener = listener;
        this.leftLabel = leftLabel;
        leftArgs = leftMessage;
        this.leftAction = leftAction;
        this.rightLabel = rightLabel;
        rightArgs = rightMessage;
        this.rightAction = rightAction;
    }

    public final boolean isDone() {
        return this.done;
    }

    /** Closes the dialog with "close" after the given milliseconds; -1 keeps it open. */
    public final void setTimeout(int timeout) {
        this.timeout = timeout;
        this.elapsed = 0;
    }

    /**
     * Painting once arms the timeout, since tick ignores time until done is true.
     */
    public void paint(Graphics g) {
        if (!done) {
            done = true;
         }
        g.setColor(fillColor);
        g.fillRoundRect(boxLeft, boxTop,
            boxWidth, boxHeight, 5, 5);
        g.setColor(borderColor);
        g.drawRoundRect(boxLeft, boxTop, boxWidth,
            boxHeight, 5, 5);
        // Text is drawn relative to the box corner. The translation is undone before the icon and
        // soft keys, which use screen coordinates.
        g.translate(boxLeft, boxTop);
        g.setColor(0);
        int y = Theme.dialogPadding.top;
        font.drawLines(g, this.lines, textX, y,
            font.lineHeight());
        g.translate(-boxLeft, -boxTop);
        if (icon != null) {
            // Anchor 6 is LEFT | VCENTER, so the icon is centred on the box's vertical middle.
            g.drawImage(icon, iconX, iconY, 6);
        }
        drawTime(g);
    }

    /** Executes the default action when the timer runs out */
    public void tick(int delta) {
        // Once elapsed passes the timeout, "close" is sent with the right-hand arguments whatever
        // rightAction holds.
        if (timeout != -1 && done) {
            elapsed += delta;
            if (elapsed > timeout) {
                commandListener.onAction("close", rightArgs);
                return;
            }
        }
    }

    /**
     * Draws a label with the amount of seconds left until the dialog
     * automatically disappears (if such is set)
     */
    public final void drawTime(Graphics g) {
        String caption = "";
        if (timeout != -1) {
            // Whole seconds left, rounded down: timeout 5000 and elapsed 1200 give "3(s) " before
            // the right label.
            caption = (timeout - elapsed) / 1000 + "(s) ";
        }
        caption += rightLabel;
        Config.drawSoftKeys(g, leftLabel, caption, true);
    }

    public void handleKey(int keyCode) {
        if (commandListener == null) {
            return;
        }

        // The left action "exit" leaves through the navigator instead of the listener. Every other
        // action, on either key, goes to onAction.
        if (keyCode == AppController.KEY_LEFT_SOFT && leftAction != null) {
            if ("exit".equals(leftAction)) {
                AppController.navigator.exit();
            } else {
                commandListener.onAction(leftAction, leftArgs);
            }
        } else if (keyCode == AppController.KEY_RIGHT_SOFT && rightAction != null) {
            commandListener.onAction(rightAction, rightArgs);
        }
    }

    /**
     * The value is only stored here.
     */
    public final void setX(int x) {
        this.x = x;
    }

}
