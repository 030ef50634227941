package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.Config;

/** Banner animé : maquette + bannière qui oscille verticalement. */
public final class AnimatedBanner extends GameScene {
    private Image overlay, strip, tile;
    private int offsetX = -4, offsetY = 0;     // décalage animé sur la bannière
    private int timer = 0;
    private boolean rising = true;
    public boolean paused, visible;
    private boolean bannerMode = false;
    private int step = 2;                  // pas d'oscillation

    public AnimatedBanner(int id, int w, int h, Image strip) {
        // The id argument is ignored; the base scene always gets 0.
        super(0, w, h);
        backgroundColor = 0x000000;
        this.strip = strip;
        // The tile is the 30x80 slice of the strip starting at x 80, and it is repeated after the
        // full strip to fill the width.
        tile = Image.createImage(strip, 80, 0, 30, 80, 0);
    }

    /** Active la bannière animée */
    public final void enableStrip() {
        // The banner mode turns off the repeated pattern and pins the overlay to the screen origin
        // in render.
        bannerMode = true;
    }

    /** Définit le motif de fond répété */
    public final void setPattern(final Image p) {
        bannerMode = false;
        pattern = p;
    }

    /** Motif répété */
    private Image pattern;

    /** Maquette */
    public final void setOverlay(Image image, int overlayWidth) {
        overlay = image;
        overlay = ImageUtils.resizeWidth(overlay, overlayWidth);
    }

    /**
     * Every update past 700 ms moves the offsets and step by one. Step climbs from 2 to 4, then
     * falls back to 2, so the banner bobs over three positions.
     */
    public final void update(int delta) {
        timer += delta;
        // oscillation toutes les 0.7s
        if (timer > 700) {
            timer = 0;
            if (rising) {
                offsetX++;
                offsetY++;
                step++;
            } else {
                offsetX--;
                offsetY--;
                step--;
            }
            // The bounds are tested after the step, so step reaches 4 before it turns down and 2
            // before it turns up.
            if (step > 3) rising = false;
            if (step <= 2) rising = true;
        }
        // The base update runs on every call, not only on oscillation ticks.
        super.update(delta);
    }

    public final void paint(Graphics g) {
        drawVignette(g);
        if (hidden) {
            return;
        }

        sortSpritesByDepth();
        drawBackground(g);

        g.setColor(backgroundColor);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

        int x = -camera.mapX;

        // Dessine le motif
        if (!bannerMode) {
            // This expects a pattern and an overlay when bannerMode is false. The rows sit just below
            // the overlay and move with step.
            while (x < Config.screenWidth) {
                g.drawImage(pattern, x, -camera.mapY + overlay.getHeight() - 4 + step, 0);
                x += pattern.getWidth();
            }
        }

        if (overlay != null && !bannerMode) {
            g.drawImage(overlay, -camera.mapX, -camera.mapY, 0);
        }
        else if (overlay != null) {
            g.drawImage(overlay, 0, 0, 0);
        }

        // Dessine la bannière animée
        if (bannerMode) {
            // Dessine le fond de la bannière
            g.setColor(backgroundColor);
            // The band from y 55 down is cleared each frame, which removes any pattern or overlay
            // pixels there before the banner is drawn.
            g.fillRect(0, 55, Config.screenWidth, Config.screenHeight);
            if (visible && !paused) {
                // The top is half the screen height minus 62, plus the animated offset. With a
                // 320-pixel screen that is 98 + offsetY.
                g.drawImage(strip, offsetX, Config.screenHeight / 2 - (31 * 2) + offsetY, 0);
                int dx = strip.getWidth();
                // Tiles run one strip width past the screen edge, so a negative offsetX still leaves
                // the right edge covered.
                while (dx < Config.screenWidth + strip.getWidth()) {
                    g.drawImage(tile, dx + offsetX, Config.screenHeight / 2 - (31 * 2) + offsetY, 0);
                    dx += tile.getWidth();
                }
            }
        }

        // Dessine les autres claques
        drawTiles(g);
        drawSprites(g);
        drawEffects(g);
        drawSelectionHint(g);
        drawSelectedSprite(g);
        drawMessage(g);
        drawLetterbox(g);
    }
}
