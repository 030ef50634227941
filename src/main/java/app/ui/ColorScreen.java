/*
 * A scene whose only addition is replacing the inherited backgroundColor value.
 */
package app.ui;

/** Écran de couleur unique. */
public final class ColorScreen extends GameScene {

    public ColorScreen(int id, int w, int h) {
        super(0, w, h);
    }

    public final void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
