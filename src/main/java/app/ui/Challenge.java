package app.ui;

import java.util.Vector;

/**
 * One ranking tab (events 22, 317, as a Vector of Challenge): its title and its players
 * (PlayerInfo).
 */
public final class Challenge {
	public String title;
	/**
	 * Starts empty, so a tab with no players still has a Vector.
	 */
	public Vector players = new Vector();
}
