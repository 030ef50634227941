package app.ui;

import java.util.Vector;

/**
 * A player's look as the server sends it: x is the gender code of Avatar(String, int) and y the
 * Integer ids of the worn items. FrameFactory.create turns it into an Avatar.
 */
public final class Anchor {
    public int x;
    public Vector y;
}
