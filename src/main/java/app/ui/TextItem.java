/*
 * Shows a list row with an icon and a label that starts with Theme.prefix. layout sets the row
 * height and marks the label as overflowing when it is wider than the screen less both left
 * margins. For an overflowing label, scroll first waits until more than 500 of elapsed time has
 * built up. It then slides the label left until its end is in view, and paint draws the focused
 * label at that offset. resetScroll returns the label to its start. The tall layout sizes the row
 * to the icon and needs a non-null icon.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;
import javax.microedition.lcdui.Image;

public final class TextItem extends Widget {
   private Image icon;
   private String label;
   private Font font;
   private Font measureFont;
   private int index;
   private boolean overflow;
   private int scrollX;
   private int scrollSpeed;
   private int textWidth;
   private boolean scrolling;
   private boolean tall;
   private boolean scrollDone;
   private int scrollTime;
   
   public TextItem(String text, Image icon, int index) {
	  this.font = Config.getFont();
      this.measureFont = Config.getFont();
      this.overflow = false;
      this.scrollX = 0;
      this.scrollSpeed = -1;
      this.scrolling = false;
      this.tall = false;
      this.scrollDone = false;
      this.icon = icon;
      this.index = index;
      this.label = (new StringBuffer(String.valueOf(Theme.prefix))).append(text).toString();
   }
   
   /**
    * The four-argument form always uses the tall layout.
    */
   public TextItem(String text, Image icon, int index, boolean tallLayout) {
	  this.font = Config.getFont();
      this.measureFont = Config.getFont();
      this.overflow = false;
      this.scrollX = 0;
      this.scrollSpeed = -1;
      this.scrolling = false;
      this.tall = false;
      this.scrollDone = false;
      this.icon = icon;
      this.index = index;
      this.tall = true;
      this.label = (new StringBuffer(String.valueOf(Theme.prefix))).append(text).toString();
   }

   public final void layout() {
      if (!this.tall) {
         // Normal rows are one text line plus padding above and below.
         this.height = this.measureFont.lineHeight() + (Theme.padding << 1);
      } else {
         // Tall rows take the icon's height plus padding, with 10 added when that is under 20;
         // e.g. a 6-high icon with padding 2 gives 10, then 20.
         this.height = this.icon.getHeight() + (Theme.padding << 1);
         if (this.height < 20) {
            this.height += 10;
         }
      }

      this.textWidth = this.measureFont.stringWidth(this.label);
      // Overflow is judged against the screen width less margin.left on both sides.
      if (this.textWidth > Config.screenWidth - (Theme.margin.left << 1)) {
         this.overflow = true;
      }

   }

   public final int getIndex() {
      return this.index;
   }

   public final void onFocus() {
   }

   public final void resetScroll() {
      this.scrolling = false;
      this.scrollTime = 0;
      this.scrollDone = false;
      this.scrollX = 0;
   }

   public final void paintOverlay(Graphics g, boolean focused, int offsetY) {
   }

   public final void paint(Graphics g, boolean focused) {
      if (focused) {
         g.setColor(10027008);
         g.fillRect(0, this.y, Config.screenWidth, this.height);
         g.setColor(3342337);
         g.fillRect(1, this.y + 1, Config.screenWidth - 2, this.height - 2);
         if (!this.tall) {
            // Only the focused normal row applies scrollX, so only the highlighted label moves.
            this.measureFont.drawStringAligned(g, this.label, this.scrollX + Theme.margin.left, Theme.margin.top + this.y, 0);
         } else {
            this.font.drawStringAligned(g, this.label, Theme.margin.left + this.icon.getWidth() / 2, this.y + Theme.margin.top + this.icon.getWidth() / 4, 0);
         }
      } else if (!this.tall) {
         this.font.drawStringAligned(g, this.label, Theme.margin.left, Theme.margin.top + this.y, 0);
      } else {
         this.font.drawStringAligned(g, this.label, Theme.margin.left + this.icon.getWidth() / 2, this.y + Theme.margin.top + this.icon.getWidth() / 4, 0);
      }

      // The icon is hidden while an overflowing label is focused, so the moving text does not pass
      // under it; anchor 17 places it by its top centre.
      if (this.icon != null && (!this.overflow || this.overflow && !focused)) {
         g.drawImage(this.icon, 4 + Theme.iconSize / 2, this.y + Theme.padding, 17);
      }

      g.setColor(5912598);
      // Separator along the bottom edge of the row.
      g.drawLine(2, this.y + this.height, Config.screenWidth - 4, this.y + this.height);
   }

   public final void scroll(int elapsed) {
      // labels wider than the screen start scrolling after half a second
      if (this.overflow && !this.scrollDone) {
         if (this.scrolling) {
            // scrollSpeed is -1, so each call moves the label 3 pixels left.
            this.scrollX += this.scrollSpeed * 3;
            // Stops once the label's end plus both margins fits the screen; e.g. screen 240,
            // margin 5 and width 300 stop at scrollX -72 after 24 moves.
            if (this.scrollX + this.textWidth + (Theme.margin.left << 1) < Config.screenWidth) {
               this.scrollDone = true;
            }

         } else {
            this.scrollTime += elapsed;
            if (this.scrollTime > 500) {
               this.scrolling = true;
            }

         }
      }
   }
}
