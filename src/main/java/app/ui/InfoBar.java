/*
 * Paints a 50 px row with an avatar built from an anchor, one or two text lines and an optional
 * check badge at the right. The constructor computes subOffset once so that the text block is
 * centred. paint draws the main text at that offset and the secondary line one main line plus 2 px
 * lower. Neither anchor nor sub may be null, since the constructor reads both directly.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class InfoBar extends Widget {
	private Avatar avatar;
	private String text;
	private String subtext;
	private boolean showIcon = false;
	private int subOffset = 0;

	private Font renderer = app.ui.tvlib.controller.Config.getFont();

	public InfoBar(
			Anchor anchor, String text, String sub, boolean showIcon) {
		// The avatar comes from the anchor's pair.
		this.avatar = FrameFactory.create(anchor.gender, anchor.itemIds);
		this.text = text;
		this.subtext = sub;
		this.showIcon = showIcon;
		// Centres one or two text lines vertically in the 50 px row.
		this.subOffset = (50 - (renderer.lineHeight() * (sub.equals("") ? 1 : 2) + 2)) / 2 - 3;
	}

	public final void layout() {
		this.height = 50;
	}

	public final void paint(Graphics g, boolean selected) {
		int top = this.y + Theme.insets.top;
		if (selected) {
			g.setColor(10027008);
			g.fillRect(0, this.y, app.ui.tvlib.controller.Config.screenWidth, height);
			g.setColor(3342337);
			g.fillRect(1, this.y + 1, app.ui.tvlib.controller.Config.screenWidth - 2, height - 2);
		}
		
		if (avatar != null) this.avatar.paintAt(g, 5, this.y + (50 - Avatar.iconHeight) / 2);
		
		if (showIcon) {
			g.setColor(8454402);
			// The badge is an 18 px rounded square, filled and then outlined, with the check image
			// placed over it.
			g.fillRoundRect(app.ui.tvlib.controller.Config.screenWidth - (Theme.insets.right << 2) - Theme.checkIcon.getWidth() - 2, top + 12, 18, 18, 5, 5);
			g.setColor(15604516);
			g.drawRoundRect(app.ui.tvlib.controller.Config.screenWidth - (Theme.insets.right << 2) - Theme.checkIcon.getWidth() - 2, top + 12, 18, 18, 5, 5);
			g.drawImage(Theme.checkIcon, app.ui.tvlib.controller.Config.screenWidth - (Theme.insets.right << 2) + 2, top + 15, 24);
		}

		app.ui.tvlib.controller.Config.getFont().drawString(g, text, 65, top + subOffset);
		if (!subtext.equals("")) {
			app.ui.tvlib.controller.Config.secondaryFont().drawString(g, subtext, 65, top + app.ui.tvlib.controller.Config.getFont().lineHeight() + 2 + subOffset);
		}
		
		g.setColor(5912598);
		g.drawLine(2, y + 50, app.ui.tvlib.controller.Config.screenWidth - 4, y + 50);
	}

	public final void paintOverlay(Graphics g, boolean selected, int y) {}
}
