package app.ui;

/**
 * A table of a room's table list (events 4, 18, as TableInfo[]), shown as one Card2: id, title,
 * players (0..2 picks the icon), badge, subtitle, flagged, highlighted; name names the room in a
 * list that comes without one.
 */
public final class TableInfo {
	public int id;
	public String title;
	public int players;
	public boolean badge;
	public String subtitle;
	public boolean flagged;
	public boolean highlighted;
	/**
	 * May be null; it is needed only when the list itself names no room.
	 */
	public String name;
}
