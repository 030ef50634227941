package app.ui;

import java.util.Vector;

/**
 * One seat of a table as the server sends it on joining (event 5, as PlayerData[]). Card games
 * read the seat layout and its card ids (HandLayout); Lướt ván and Nhảy cọc read host, started,
 * ready, name, look and emote.
 */
public final class PlayerData {
	public String title;
	public Anchor anchor;
	public int number;
	public int style;
	public boolean bottom;
	public boolean player;
	public boolean locked;
	/**
	 * The three card id lists start empty, so a seat sent without cards still has lists to read.
	 */
	public Vector topCardIds = new Vector();
	public Vector handCardIds = new Vector();
	public Vector playedCardIds = new Vector();
	public boolean host;
	public boolean started;
	public boolean ready;
	public String name;
	public Anchor look;
	public int emote;
}
