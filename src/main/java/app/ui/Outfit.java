package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The leg layer of an avatar: the bare legs and the trousers item (pantsFrames), each a pair of
 * pictures swapped by frameIndex while the avatar talks. A shadow image sits under the feet.
 * enabled false (a swimsuit at the beach) leaves the trousers off. behindBody and mirrored come
 * from the shirt item: mirrored flips the trousers the other way round from the avatar, and
 * behindBody draws the legs over the trousers.
 */
public final class Outfit {
    public boolean mirrored = false;
    public boolean behindBody = false;
    public boolean enabled = true;
    public Frame[] pantsFrames;
    public int frameIndex = 0;
    private Image shadow;
    private Frame[] legs;

    public Outfit(Image shadow, Frame[] pantsFrames, Frame[] legs) {
        this.shadow = shadow;
        this.pantsFrames = pantsFrames;
        this.legs = legs;
    }

    /**
     * i wraps by the array length, so frameIndex may run past the frame count; i must not be
     * negative. A null or empty array gives null and that layer is skipped.
     */
    private static Frame pick(Frame[] f, int i) {
        if (f == null || f.length == 0) {
            return null;
        }
        return f[i % f.length];
    }

    public void paint(Graphics g, int x, int y, boolean mirror) {
        if (shadow != null) {
            // A mirrored box has x at its right edge, so its left is x - avatarWidth; the shadow
            // is centred across the box with its bottom 52 pixels below y.
            int sx = (mirror ? x - Avatar.avatarWidth : x) + (Avatar.avatarWidth - shadow.getWidth()) / 2;
            g.drawImage(shadow, sx, y + 52 - shadow.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        Frame leg = pick(legs, frameIndex);
        Frame pants = enabled ? pick(pantsFrames, frameIndex) : null;
        // mirrored inverts the flip, so the trousers face the other way from the avatar.
        boolean pantsMirror = mirrored ? !mirror : mirror;
        // Whatever is painted second lands on top.
        if (behindBody) {
            paintPants(g, pants, x, y, mirror, pantsMirror);
            if (leg != null) leg.paint(g, x, y, mirror);
        } else {
            if (leg != null) leg.paint(g, x, y, mirror);
            paintPants(g, pants, x, y, mirror, pantsMirror);
        }
    }

    /** Draws the trousers flipped or not inside the avatar's box, whichever way the box faces. */
    private static void paintPants(Graphics g, Frame pants, int x, int y, boolean mirror, boolean flip) {
        if (pants == null || pants.image == null) {
            return;
        }
        int left = mirror ? x - Avatar.avatarWidth : x;
        int w = pants.image.getWidth();
        // Flipped, offsetX counts from the box's right edge: with width 36, offsetX 4 and w 20, px
        // is left + 12.
        int px = flip ? left + Avatar.avatarWidth - pants.offsetX - w : left + pants.offsetX;
        // Transform 2 is Sprite.TRANS_MIRROR; 0 draws the image as it is.
        g.drawRegion(pants.image, 0, 0, w, pants.image.getHeight(), flip ? 2 : 0, px, y + pants.offsetY, Graphics.TOP | Graphics.LEFT);
    }
}
