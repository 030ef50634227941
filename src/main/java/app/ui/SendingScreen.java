/*
 * A Dialog that shows a status message beside a looping six-frame animation and starts a SendTask
 * for a message and a recipient. tick advances the frame once the accumulated ticks pass 100.
 * paint draws the box, the current 16px frame of the icon strip and the text inside a translation
 * to the box origin. Key presses are ignored.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import app.ui.tvlib.controller.Config;

public final class SendingScreen extends Dialog {
    private int tick;
    private int frame;
    private String statusText = "Gửi tin ...";
    private String messageText;
    private String recipient;

    public SendingScreen(String message, Listener cmdListener) {
        super(message, cmdListener, "", "", null, "", "", null);
        frame = 0;
        tick = 0;
        recipient = "";
        messageText = "";
        this.statusText = message;
        done = true;
    }

    public final void handleKey(int keyCode) {
    }

    /**
     * Frames cycle from 0 to 5, and the tick counter resets after each advance, so any amount
     * beyond 100 is dropped.
     */
    public final void tick(int ticks) {
        tick += ticks;
        if (tick > 100) {
            frame++;
            if (frame > 5)
                frame = 0;
            tick = 0;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(fillColor);
        g.fillRoundRect(boxLeft, boxTop, boxWidth, boxHeight, 5, 5);
        g.setColor(borderColor);
        g.drawRoundRect(boxLeft, boxTop, boxWidth, boxHeight, 5, 5);
        g.translate(boxLeft, boxTop);
        // Animated icon, one 16px frame at a time
        g.setColor(0x000000);
        int centerY = boxHeight / 2;
        // Clipping to one 16px square and shifting the strip left by frame*16 shows a single
        // frame: frame 3 draws the strip 48px to the left.
        g.setClip(Theme.frameRect.height, centerY - 8, 16, 16);
        g.drawImage(Theme.heartIcon, Theme.frameRect.height - (frame << 4),
                centerY, Graphics.LEFT | Graphics.VCENTER);
        // Restore clip region
        g.setClip(-boxLeft, -boxTop, Config.screenWidth, Config.screenHeight);
        font.drawStringAligned(g, statusText, textX, centerY , Graphics.LEFT|Graphics.VCENTER);
        // Restore translation
        g.translate(-boxLeft, -boxTop);
        drawTime(g);
    }

    public final void send(String message, String recipient) {
        messageText = message;
        this.recipient = recipient;
        // The task is given the dialog's command listener.
        new SendTask(messageText, this.recipient, commandListener).start();
    }
}
