package app.ui;

import java.util.Vector;

/**
 * A player's look as the server sends it: the gender code of Avatar(String, int) and itemIds,
 * the Integer ids of the worn items. FrameFactory.create turns it into an Avatar.
 */
public final class Anchor {
    public int gender;
    /**
     * Holds Integer objects, not ints; cast before use.
     */
    public Vector itemIds;
}
