/*
 * Base for a horizontally scrolling strip of ListEntry2 entries with a close command; moveDown and
 * moveUp change the selection and shift curX so the selected entry stays in view, while subclasses
 * draw the strip in paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import app.ui.Command2;
import app.ui.CommandBar;
import app.ui.Font;
import app.ui.ListEntry2;
import app.ui.Theme;

import java.util.Vector;

public abstract class ScrollMenu {
	public int x = 10;
	public int y = 10;
	/**
	 * x and y are declared first so these margins see their values; width is the screen minus 10
	 * pixels on each side.
	 */
	public int width = app.ui.tvlib.controller.Config.screenWidth - (x << 1);
	public int height = app.ui.tvlib.controller.Config.screenHeight - (y << 1) - Theme.softBarHeight;
	public Font font = app.ui.tvlib.controller.Config.getFont();
	public Vector entries = new Vector();
	public int curX = 0;
	public int selected;
	public CommandBar commandBar = new CommandBar();

	public ScrollMenu() {
		commandBar.setLeftCommand(new Command2(9999, "Đóng"));
	}

	public abstract void paint(Graphics g, int x, int y);

	public void onSelect(int idx) {
	}

	public int getSelected() {
		return selected;
	}

	public void onOpen() {
	}

	public void moveDown() {
		selected++;
		// On an empty vector this sets selected to -1.
		if (selected > entries.size() - 1) {
			selected = entries.size() - 1;
		} else {
			int offset = curX;
			for (int i = 0; i <= selected; i++) {
				ListEntry2 entry = (ListEntry2) entries.elementAt(i);
				offset += entry.getItemWidth() + 15;
			}
			// scroll so the newly selected entry stays visible
			if (offset > width) {
				// With width 220 and entries 80 wide, selecting index 2 gives offset 285, so curX
				// drops by 95.
				curX -= ((ListEntry2) entries.elementAt(selected)).getItemWidth() + 15;
			}
		}
	}

	public void moveUp() {
		selected--;
		if (selected <= 0) {
			selected = 0;
			curX = 0;
		} else {
			int offset = curX, i = 0;
			while (i < selected) {
				ListEntry2 entry = (ListEntry2) entries.elementAt(i);
				// the same 15 gap as in moveDown
				offset += entry.getItemWidth() + 15;
				i++;
			}
			// scroll back just enough to bring the selected entry's left edge to x
			if (offset < x) {
				curX += x - offset;
			}
		}
	}

	public boolean canSelect(int index) {
		return false;
	}
}
