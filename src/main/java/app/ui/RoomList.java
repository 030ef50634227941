/*
 * Shows a scrolling list of rows, each handled as a MenuList of options, under a header of two
 * labels and a divider line. Down and up first step through the options of the selected row. Only
 * at the row's last or first option do they move to the next or previous row, wrapping at the
 * ends. A move that takes the row out of view queues a scroll the height of the row that was
 * selected, and update then plays it out at most 20 pixels per call. Fire sends the room-select
 * event with the selected row. The scroll state is inherited from ScrollList, whose layout sets
 * scrollMax.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class RoomList extends ScrollList {
   /**
    * Event name passed with fire; cinitclone sets it and clears sets it to null.
    */
   private static String roomEvent;
   private String rightText;
   private String leftText;
   private int textY;
   private int visibleHeight;
   private int topY;
   private Font font;

   public RoomList(int top, int height, Listener listener, String left, String right) {
      super(top, height, listener);
	  this.rightText = "";
      this.leftText = "";
      this.font = Config.getFont();
      // Puts the header row a full text line plus roomMargin.x above the list top; e.g. top 40,
      // line height 14 and margin 4 give textY 22.
      this.textY = top - this.font.lineHeight() - Theme.roomMargin.x;
      this.leftText = left;
      this.rightText = right;
      // visibleHeight holds the visible height passed in (not a screen coordinate); it takes the
      // place of viewHeight in the key checks.
      this.visibleHeight = height;
      this.topY = top;
   }

   public final void paint(Graphics g) {
      // Left label starts at roomMargin.height and right label ends roomMargin.y short of the
      // right edge, both on the header row; the divider is drawn roomMargin.width below that text
      // line.
      Config.getFont().drawStringAligned(g, this.leftText, Theme.roomMargin.height, this.textY, 20);
      Config.getFont().drawStringAligned(g, this.rightText, Config.screenWidth - Theme.roomMargin.y, this.textY, 24);
      g.setColor(7340032);
      g.drawLine(0, this.textY + Theme.roomMargin.width + this.font.lineHeight(), Config.screenWidth, this.textY + Theme.roomMargin.width + this.font.lineHeight());
      g.setClip(0, this.topY, Config.screenWidth, this.visibleHeight);
      super.paint(g);
   }

   public final boolean onKey(int key) {
      if (this.selected == null) {
         return true;
      } else {
         // Height of the row selected before the key; it is used below as the scroll distance even
         // when the selection then moves to another row.
         int itemHeight = this.selected.getHeight();
         if (key == AppController.KEY_DOWN) {
            MenuList option;
            int index;
            // Every item is assumed to be an MenuList; down on its last option moves to the next
            // row, or back to the first row after the last.
            if ((index = (option = (MenuList)this.selected).getSelected()) == option.lastIndex()) {
               option.selectFirst();
               this.selected.resetScroll();
               // The row is left only once its bottom is inside the view; otherwise the selection
               // stays and the code below scrolls further down through it.
               if (this.selected.getY() + this.selected.getHeight() <= this.scrollOffset + this.visibleHeight) {
                  if (this.selected.getNext() != null) {
                     this.selected = (Widget)this.selected.getNext();
                     ((MenuList)this.selected).selectFirst();
                  } else {
                     this.selected = (Widget)this.items.getFirst();
                  }
               }

               int bottom;
               // Queues the part of the row below the view, capped at scrollStep; e.g. view 100,
               // offset 0 and a next row at 90 with height 30 give 20.
               if ((bottom = this.selected.getY() + this.selected.getHeight()) > this.scrollOffset + this.visibleHeight) {
                  if ((bottom -= this.visibleHeight + this.scrollOffset) > this.scrollStep) {
                     this.pendingScroll += this.scrollStep;
                  } else {
                     this.pendingScroll += bottom;
                  }
               }

               // Any queued scroll is replaced by the old row's height, so one move scrolls a
               // whole row (30 for a 30-high row) rather than the overshoot, and earlier pending
               // amounts are dropped.
               if (this.pendingScroll != 0) {
                  this.pendingScroll = itemHeight;
               }

               // A row above the view here means the selection wrapped to the first row, so the
               // list jumps straight back to the top.
               if (this.selected.getY() < this.scrollOffset) {
                  this.scrollOffset = 0;
                  this.pendingScroll = 0;
               }

               return true;
            }

            // Otherwise move to the next option inside the row; an index that isValid rejects
            // falls through to the checks below and ends in false.
            if (option.isValid(index)) {
               option.next();
               return true;
            }
         }

         if (key == AppController.KEY_UP) {
            MenuList option;
            int index;
            int distance;
            if ((index = (option = (MenuList)this.selected).getSelected()) == 0) {
               // Mirrors down: the row is left only when its top is in view, going to the previous
               // row's last option or wrapping to the last row.
               if (this.selected.getY() >= this.scrollOffset) {
                  this.selected.resetScroll();
                  if (this.selected.getAbove() != null) {
                     this.selected = (Widget)this.selected.getAbove();
                     ((MenuList)this.selected).selectLast();
                  } else {
                     this.selected = (Widget)this.items.getLast();
                     ((MenuList)this.selected).selectLast();
                  }
               }

               if (this.selected.getY() < this.scrollOffset) {
                  if ((distance = this.scrollOffset - this.selected.getY()) > this.scrollStep) {
                     this.pendingScroll -= this.scrollStep;
                  } else {
                     this.pendingScroll -= distance;
                  }
               }

               if (this.pendingScroll != 0) {
                  this.pendingScroll = -itemHeight;
               }

               // A row bottom below the view means the selection wrapped to the last row, so the
               // list jumps straight to scrollMax.
               if (this.selected.getY() + this.selected.getHeight() > this.scrollOffset + this.visibleHeight) {
                  this.pendingScroll = 0;
                  this.scrollOffset = this.scrollMax;
               }

               return true;
            }

            if (option.isValid(index)) {
               option.previous();
               return true;
            }
         }

         if (key == AppController.KEY_FIRE) {
            if (this.listener != null) {
               this.listener.onAction(roomEvent, new Object[]{this.selected});
            } else {
               AppController.getCurrentScreen().onAction(roomEvent, new Object[]{this.selected});
            }

            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Replaces the base class's easing with a linear scroll; e.g. pending -45 moves 20, 20, then 5,
    * with the offset clamped to 0..scrollMax. The selected row's own scroll runs on every call.
    */
   public final void update(int elapsed) {
      if (this.pendingScroll != 0) {
         int remaining = this.pendingScroll;
         int direction = 1;
         if (this.pendingScroll < 0) {
            remaining = -this.pendingScroll;
            direction = -1;
         }

         // scroll at most 20 pixels per update
         int step;
         if (remaining - 20 > 0) {
            step = 20;
         } else {
            step = remaining;
         }

         this.scrollOffset += direction * step;
         this.pendingScroll = direction * (remaining - step);
         if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
         } else if (this.scrollOffset > this.scrollMax) {
            this.scrollOffset = this.scrollMax;
         }

         this.updateScrollbar();
      }

      if (this.selected != null) {
         this.selected.scroll(elapsed);
      }
   }

   /**
    * Resets the static event name; cinitclone restores it.
    */
   public static void clears() {
      roomEvent = null;
   }

   static {
      Static.regClass(94);
      cinitclone();
   }

   public static void cinitclone() {
      roomEvent = "list_room_select";
   }
}
