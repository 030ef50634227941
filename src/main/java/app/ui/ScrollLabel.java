/*
 * Draws a text centred across the panel and a 160-wide sprite centred at the same y. The sprite is
 * revealed left to right by a clip that scroll widens 5 pixels per call and restarts at the
 * sprite's left edge once it passes the right one.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

public final class ScrollLabel {
   private int spriteX;
   private int y;
   private int textX;
   private int textY;
   private String text;
   private int clipWidth;
   private Font font;
   private final int fontHeight;

   public ScrollLabel(int panelWidth, int y, String text) {
      this.font = Config.getFont();
      this.fontHeight = this.font.lineHeight();
      this.text = text;
      this.spriteX = (panelWidth - 160) / 2;
      this.y = y;
      this.textX = (panelWidth - this.font.stringWidth(text)) / 2;
      this.textY = this.y + this.fontHeight;
   }

   public final void paint(Graphics g) {
      if (this.text != null) {
         g.setColor(0);
         this.font.drawString(g, this.text, this.textX, this.textY);
      }

      // reveal the sprite up to the current clip width
      g.setClip(0, 0, this.clipWidth, Config.screenHeight);
      Theme.drawSprite(g, Theme.spriteId, this.spriteX, this.y, 0);
      g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
   }

   /**
    * E.g. panel 240 gives spriteX 40, so the clip grows to 205 and falls back to 40, taking 33
    * calls per sweep after the first, which starts from 0.
    */
   public final void scroll() {
      this.clipWidth += 5;
      if (this.clipWidth > this.spriteX + 160) {
         this.clipWidth = this.spriteX;
      }

   }
}
