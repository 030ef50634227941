// Stand-in for the MMAPI Manager ahead of MicroEmulator's, whose createPlayer answers null for every locator: the device's camera.
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

/**
 * Answers a "capture://" locator with a camera player whose VideoControl gives a picture it
 * makes (a PNG); any other locator, or any locator when the device has no camera, with null.
 */
public final class Manager {

    /** Whether the device has a camera. */
    public static boolean camera = true;

    /** Whether the camera lets a snapshot be taken; when not, it throws as for a denied permission. */
    public static boolean snapshots = true;

    private Manager() {
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        // Other locators give null here; MMAPI throws MediaException when it cannot make a player.
        return camera && locator.startsWith("capture://") ? new Camera() : null;
    }

    /** The camera: a player that is its own VideoControl. */
    static final class Camera implements Player, VideoControl {
        private int state = UNREALIZED;
        private int shots;

        /** A 160x120 picture: a colour ramp that moves with each snapshot, and a caption. */
        public byte[] getSnapshot(String imageType) throws MediaException {
            if (!snapshots) {
                throw new SecurityException("snapshot not permitted");
            }
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            shots++;
            for (int y = 0; y < 120; y++) {
                g.setColor(new Color((y * 2 + shots * 20) % 256, 120, 255 - y * 2));
                g.drawLine(0, y, 159, y);
            }
            g.setColor(Color.WHITE);
            g.drawString("camera " + shots, 10, 60);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
            return png.toByteArray();
        }

        public void realize() {
            // Any state, even CLOSED, becomes REALIZED. An MMAPI player ignores realize past
            // UNREALIZED and throws once closed.
            state = REALIZED;
        }

        public void prefetch() {
            state = PREFETCHED;
        }

        public void start() {
            state = STARTED;
        }

        public void stop() {
            state = PREFETCHED;
        }

        public void deallocate() {
            state = REALIZED;
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long now) {
            return 0;
        }

        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return "image/png";
        }

        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String type) {
            return type.endsWith("VideoControl") ? this : null;
        }
    }
}
