package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VideoControl;

/**
 * The camera viewfinder: shows the video of the VideoControl; its commands go to the photo screen.
 */
public final class CameraViewScreen extends Canvas {

    private VideoControl videoControl;

    public CameraViewScreen(PhotoCaptureScreen owner, VideoControl videoControl) {
        this.videoControl = videoControl;
    }

    /**
     * Draws the frame the camera sees now, centred on black. A camera that gives no frame leaves
     * the screen black.
     */
    protected final void paint(Graphics g) {
        // Black goes down first, so a failed snapshot shows black rather than the last frame.
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        try {
            // A new snapshot is taken on every paint; null asks for the camera's default image
            // encoding.
            byte[] frame = videoControl.getSnapshot(null);
            Image image = Image.createImage(frame, 0, frame.length);
            g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
