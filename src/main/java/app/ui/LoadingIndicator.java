/*
 * Animated eight-frame loading spinner: tick advances the frame every 100 ms and turns off the
 * host's overlay once 8000 ms accumulate; paint stays empty for the first 1500 ms.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

public final class LoadingIndicator {
	private int x = 0;
	private int y = 0;
	private BaseScreen2 host;
	public LoadingIndicator(BaseScreen2 host, int x, int y) {
		super();
		this.x = x;
		this.y = y;
		this.host = host;
		if (host instanceof RoundController || host instanceof OptionListener || host instanceof BaseScreen || host instanceof PopupScreen)
			skipBackdrop = 1;
	}
	private int frame = 1;
	private int skipBackdrop = 0;
	private int timeout = 8000;
	private int frameTimer = 0;
	private int elapsed = 0;
	public final void tick(int delta) {
		elapsed += delta;
		frameTimer += delta;
		if (frameTimer > 100) {
			frameTimer = 0;
			frame++;
			if (frame > 8)
				frame = 1;
		}
		if (elapsed > timeout) {
			elapsed = 0;
			host.setOverlay(false);
		}
	}
	public final void reset() {
		this.frameTimer = 0;
		this.elapsed = 0;
	}
	public final void paint(Graphics g) {
		if (elapsed < 1500)
			return;
		if (skipBackdrop == 0) {
			g.setColor(0);
			Config.fillBox(g, 5, y - 25, Config.screenWidth - 10, 75);
			g.setColor(0xCCCCCC);
			Config.drawFrame(g, 5, y - 25, Config.screenWidth - 10, 75);
			Config.getFont().drawStringAligned(g, "\u0110ang t\u1ea3i...", Config.screenWidth / 2, y + 25, 3);
		}
		g.setClip(x, y, 16, 16);
		// shift the sprite strip so only the current 16px frame falls inside the clip
		int clipX = frame - 1 << 4;
		g.translate(-clipX, 0);
		g.drawImage(Res.loadingSprite, x, y, 0);
		g.translate(clipX, 0);
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}
}
