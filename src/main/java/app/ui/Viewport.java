/*
 * Computes a camera target viewX, viewY that follows a sprite inside the scene bounds, and deltaX,
 * deltaY as the gap from the current mapX, mapY. The first call sets mapX and mapY directly; later
 * calls change only the target and the deltas.
 */
package app.ui;

import app.ui.tvlib.controller.Config;

/**
 * Viewport 2D qui suit un personnage : centre la caméra
 * dans la map ou interdit de dépasser 0 et la largeur
 * de la map quand l'avatar est au bord de l'écran.
 */
public class Viewport {
    private boolean centered = true;
    public boolean locked = false, firstUpdate = true;
    public int viewX = -1, viewY = -1, mapX, mapY, width, height,
            deltaX = 0, deltaY = 0;

    public Viewport(int w, int h, boolean centered) {
        width = w;
        height = h;
        this.centered = centered;
    }

    public void track(GameScene scene, Sprite p) {
        if (p == null) {
            return;
        }

        // A locked viewport ignores the sprite and leaves the previous deltas unchanged.
        if (locked) {
            return;
        }

        if (firstUpdate) {
            if (p.getX() - (width / 2) >= 0 && p.getX() <= scene.width) {
                mapX = p.getX() - (width / 2);
            }
            if (p.getY() - (height / 2) >= 0 && p.getY() <= scene.height) {
                mapY = p.getY() - (height / 2);
            }

            // Pulls the view back so its right edge meets the scene edge. For example, with width
            // 240, a 400-wide scene and x 350, mapX 230 becomes 230 - (470 - 400) = 160.
            if (p.getX() + (width / 2) > scene.width && Config.screenWidth < scene.width) {
                mapX -= (p.getX() + (width / 2)) - scene.width;
            }
            if (p.getY() + (height / 2) > scene.height && Config.screenHeight < scene.height) {
                mapY -= (p.getY() + (height / 2)) - scene.height;
            }

            firstUpdate = false;
            viewX = mapX;
            viewY = mapY;
            // The deltas are not recomputed on this first call.
            return;
        }

        // Centre la vue horizontalement
        if (centered) {
            if (p.getX() - (width / 2) >= 0 && p.getX() + (width / 2) <= scene.width) {
                viewX = p.getX() - (width / 2);
            }
            else if (p.getX() + (width / 2) <= scene.width && Config.screenWidth < scene.width) {
                // The sprite is too close to the left edge to centre, so the view is clamped to 0.
                viewX = 0;
            }
            else if (p.getX() - (width / 2) >= 0 && Config.screenWidth < scene.width) {
                // The sprite is too close to the right edge, so the view's right side is aligned
                // with the scene's.
                viewX = scene.width - width;
            }

            // Centre la vue verticalement
            if (p.getY() - (height / 2) >= 0 && p.getY() + (height / 2) <= scene.height) {
                viewY = p.getY() - (height / 2);
            }
            else if (p.getY() + (height / 2) <= scene.height && Config.screenHeight < scene.height) {
                viewY = 0;
            }
            else if (p.getY() - (height / 2) >= 0 && Config.screenHeight < scene.height) {
                viewY = scene.height - height;
            }
        }

        else {
            // Without centring, the view follows the sprite with no clamping to the scene bounds.
            viewX = p.getX() - (width / 2);
            viewY = p.getY() - (height / 2);
        }

        // Extrait le delta de déplacement de la caméra
        deltaX = viewX - mapX;
        deltaY = viewY - mapY;
    }
}
