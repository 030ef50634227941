/*
 * Draws one list row for an area: an icon, a one-based label, a coloured bar whose length depends
 * on the status, and the status text, with a separator line below. The label font and row height
 * are static and shared by every row, so cinitclone must have run after any call to clears before
 * rows are laid out or painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import app.ui.Font;
import app.ui.Static;
import app.ui.Theme;
import app.ui.Widget;

public final class AreaItem extends Widget {
	/**
	 * Status 0, 1 and 2 set this to 4, 2 and 1, so the bar spans (screenWidth - 120) / divisor; at
	 * a screen width of 240 that is 30, 60 or 120 pixels.
	 */
	private int divisor;
	public int areaIndex;
	private int color;
	public int status;
	private String label, statusText;
	private static Font labelFont;
	private Font statusFont;
	private static int rowHeight;

	static {
		Static.regClass(96);
		cinitclone();
	}

	public static void cinitclone() {
		labelFont = app.ui.tvlib.controller.Config.getFont();
		// Ten pixels of padding around one text line of the label font.
		rowHeight = 10 + labelFont.lineHeight();
	}

	/**
	 * The label is one-based, so area index 0 shows "Khu 1".
	 */
	public AreaItem(int layer, int areaIndex, int status) {
		statusFont = app.ui.tvlib.controller.Config.secondaryFont();

		this.areaIndex = areaIndex;
		this.status = status;
		label = new StringBuffer("Khu ").append(areaIndex + 1).toString();

		switch (status) {
		case 0:
			statusText = "Vắng";
			divisor = 4;
			color = 0xff21;
			break;
		case 1:
			statusText = "Vừa";
			divisor = 2;
			color = 0xffd800;
			break;
		case 2:
			statusText = "Đầy";
			divisor = 1;
			color = 0xff6a00;
			break;
		}
	}

	public final void layout() {
		height = rowHeight;
	}

	public final void paint(Graphics g, boolean selected) {
		if (selected) {
			// Filling the full rectangle and then a rectangle inset by one pixel leaves a
			// one-pixel outline around the selected row.
			g.setColor(0x990000);
			g.fillRect(0, y, app.ui.tvlib.controller.Config.screenWidth - 29 - 12, height);
			g.setColor(0x330001);
			g.fillRect(1, y + 1, app.ui.tvlib.controller.Config.screenWidth - 2 - 29 - 12, height - 2);
		}
		int cy = y + rowHeight / 2;

		g.drawImage(Theme.areaIcon, 15, cy, 3);
		labelFont.drawStringAligned(g, label, 29, cy - labelFont.lineHeight() / 2 + 3, 6);
		g.setColor(color);
		// bar length shrinks with emptier areas
		g.fillRect(29, cy + 2 + 3, (app.ui.tvlib.controller.Config.screenWidth - 2 - 58 - 60) / divisor, 5);
		statusFont.drawStringAligned(g, statusText, app.ui.tvlib.controller.Config.screenWidth - Theme.insets.right - 29 - 12, cy, 10);
		g.setColor(0x5a3816);
		g.drawLine(2, y + rowHeight, app.ui.tvlib.controller.Config.screenWidth - 4 - 29 - 15, y + rowHeight);
	}

	public final void paintOverlay(Graphics g, boolean selected, int extra) {
	}

	public static void clears() {
		labelFont = null;
		rowHeight = 0;
	}
}
