// PENDING: issue 11 (camera) will write the viewfinder screen
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.control.VideoControl;

/**
 * The camera viewfinder: shows the video of the VideoControl; its commands go to the photo screen.
 */
public final class CameraViewScreen extends Canvas {
    public CameraViewScreen(PhotoCaptureScreen owner, VideoControl videoControl) {
        throw new RuntimeException("pending: the camera viewfinder (CameraViewScreen)");
    }

    protected final void paint(Graphics g) {
        throw new RuntimeException("pending: CameraViewScreen.paint");
    }
}
