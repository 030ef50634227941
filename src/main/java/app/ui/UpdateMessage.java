package app.ui;

import java.util.Vector;

/**
 * A seat's round result: the cards it reveals (cardIds, Integer), result (1..3, the place),
 * card (the top card's name), score and the score change delta.
 */
public final class UpdateMessage {
	/**
	 * Holds Integer ids and starts empty, never null.
	 */
	public Vector cardIds = new Vector();
	public int result;
	public String card;
	public int score;
	public int delta;
}
