package app.ui;

import app.ui.tvlib.controller.Config;

/**
 * Viewport 2D qui suit un personnage horizontalement,
 * sans tenir compte du verrouillage.
 */
public final class CenteredViewport extends Viewport {

    public CenteredViewport(int w, int h, boolean centered) {
        // The centered argument is ignored; centring is always on.
        super(w, h, true);
    }

    /**
     * This ignores locked, and viewY stays at its first-call value.
     */
    public final void track(GameScene scene, Sprite p) {
        if (p == null) {
            return;
        }

        // Pas besoin de centrer la vue verticalement

        if (firstUpdate) {
            if (p.getX() - (width / 2) >= 0 && p.getX() <= scene.width) {
                mapX = p.getX() - (width / 2);
            }
            if (p.getY() - (height / 2) >= 0 && p.getY() <= scene.height) {
                mapY = p.getY() - (height / 2);
            }

            if (p.getX() + (width / 2) > scene.width && Config.screenWidth < scene.width) {
                mapX -= (p.getX() + (width / 2)) - scene.width;
            }
            if (p.getY() + (height / 2) > scene.height && Config.screenHeight < scene.height) {
                mapY -= (p.getY() + (height / 2)) - scene.height;
            }

            firstUpdate = false;
            viewX = mapX;
            // There is no return here, so the first call also applies the follow step below.
            viewY = mapY;
        }

        // Le viewport suit le personnage comme une ombre
        viewX = p.getX() - (width / 2);

        // Extrait le delta de déplacement de la caméra
        deltaX = viewX - mapX;
        deltaY = viewY - mapY;
    }
}
