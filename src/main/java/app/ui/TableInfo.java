package app.ui;

/**
 * A table of a room's table list (events 4, 18, as TableInfo[]), shown as one Card2: id, title,
 * seat (0..2 picks the icon), value, subtitle, height, badge; name names the room in a list
 * that comes without one.
 */
public final class TableInfo {
	public int id;
	public String title;
	public int seat;
	public boolean value;
	public String subtitle;
	public boolean height;
	public boolean badge;
	public String name;
}
