/*
 * Keeps an ordered list of widgets, one of them selected, and shows a window of viewHeight onto
 * them starting at screen y top. layout stacks the items from y 0 with a one-pixel gap and sets
 * contentHeight, scrollMax and whether a scrollbar is needed. paint draws only the items
 * overlapping the window, shifted by scrollOffset, and draws none until layout has run. Key
 * handling moves the selection and adds to pendingScroll rather than scrolling at once. update
 * then eases pendingScroll into scrollOffset, counts down the scrollbar's display time and lets
 * the selected item advance its own scroll.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public class ScrollList extends Flagged {
   /**
    * Smallest thumb size as a fixed-point fraction of the view height, set in cinitclone.
    */
   private static int minThumbSize;
   public ItemList items;
   public String methodEventName = "list_select";
   public Widget selected;
   protected Listener listener;
   private boolean dirty;
   private boolean locked;
   /**
    * The scrollbar is drawn only while this is above zero; key moves set it to 500 and update
    * subtracts elapsed time.
    */
   private int scrollbarTimer;
   private boolean scrollable;
   /**
    * Content y shown at the top of the window; update keeps it in 0..scrollMax, while
    * pendingScroll holds distance still to apply, positive meaning down.
    */
   protected int scrollOffset;
   protected int viewHeight;
   protected int top;
   private int contentHeight;
   private int thumbPos;
   private int thumbSize;
   /**
    * Largest amount one key press adds to pendingScroll; it starts at the screen height.
    */
   protected int scrollStep;
   private boolean closed;
   protected int scrollMax;
   /**
    * False during layout and after clearItems; paint draws no items or scrollbar while it is
    * false.
    */
   private boolean ready;
   private boolean framed;
   private int frameWidth;
   private Rect clipInset;
   private Rect framePadding;
   protected int pendingScroll;
   private boolean wrapped;

   public void setTop(int top) {
      this.top = top;
   }

   public int getTop() {
      return this.top;
   }

   public ScrollList(int top, int scrollHeight, Listener listener) {
      this.scrollable = false;
      this.scrollOffset = 0;
      this.dirty = false;
      this.scrollbarTimer = 0;
      this.closed = false;
      this.ready = false;
      this.framed = false;
      this.clipInset = new Rect(0, 0, 0, 0);
      this.framePadding = new Rect(10, 5, 10, 5);
      this.pendingScroll = 0;
      this.wrapped = false;
      this.top = top;
      this.listener = listener;
      this.viewHeight = scrollHeight;
      this.items = new ItemList();
      this.scrollStep = Config.screenHeight;
   }

   public ScrollList(int top, int scrollHeight, Listener handler, boolean framed, int width) {
      this.scrollable = false;
      this.scrollOffset = 0;
      this.dirty = false;
      this.scrollbarTimer = 0;
      this.closed = false;
      this.ready = false;
      this.framed = false;
      this.clipInset = new Rect(0, 0, 0, 0);
      this.framePadding = new Rect(10, 5, 10, 5);
      this.pendingScroll = 0;
      this.wrapped = false;
      this.top = top;
      this.listener = handler;
      this.viewHeight = scrollHeight;
      this.items = new ItemList();
      this.scrollStep = Config.screenHeight;
      this.framed = true;
      // The frame is the given content width plus framePadding.y on each side.
      this.frameWidth = width + (this.framePadding.y << 1);
   }

   public final void resetScrollStep(int val) {
      this.scrollStep = 30;
   }

   /**
    * Selects the widget and gives it focus; with null, onKey consumes keys without acting and
    * update does nothing.
    */
   public final void setSelected(Widget selected) {
      this.selected = selected;
      if (this.selected != null) {
         this.selected.onFocus();
      }

   }

   public final void reset() {
      this.scrollOffset = 0;
      // Selects the first item, which is null for an empty list.
      this.selected = (Widget)this.items.getFirst();
      if (this.selected != null) {
         this.selected.onFocus();
      }

   }

   public final Widget getLast() {
      return (Widget)this.items.getLast();
   }

   public final Widget getFirst() {
      return (Widget)this.items.getFirst();
   }

   public final void addItem(Widget item) {
      // Only the first widget added becomes selected; appendItem adds without this.
      if (this.selected == null) {
         this.selected = item;
      }

      this.items.add(item);
   }

   /**
    * Unlike reset, this also drops any pending scroll, but it gives the item no onFocus call.
    */
   public final void scrollToStart() {
      this.selected = (Widget)this.items.getFirst();
      this.scrollOffset = 0;
      this.pendingScroll = 0;
      this.updateScrollbar();
   }

   public final void appendItem(Widget item) {
      this.items.add(item);
   }

   public void paint(Graphics g) {
      this.paint(g, 0);
   }

   public final void setMargins(int marginLeft, int marginRight) {
      // Both arguments are ignored; clipInset.height becomes the clip's x origin (20) and
      // clipInset.y is subtracted from the clip width (40).
      this.clipInset.height = 20;
      this.clipInset.y = 40;
   }

   public final void paint(Graphics g, int offsetX) {
      if (this.framed) {
         // rounded frame behind the list, centred on the screen
         int frameX = (Config.screenWidth - this.frameWidth) / 2;
         // A frame wider than the screen starts at its left edge instead of a negative x.
         if (this.frameWidth > Config.screenWidth) {
            frameX = 0;
         }

         // Frame height runs to the bottom of the last item plus framePadding.width, so this
         // assumes the list is not empty when it is framed.
         int frameHeight = ((Widget)this.items.getLast()).getY() + ((Widget)this.items.getLast()).getHeight() + this.framePadding.width;
         g.setColor(39219);
         // The outer rectangle, 2 pixels larger on every side, shows as a border around the inner
         // one.
         g.fillRoundRect(frameX - 2, this.top - this.framePadding.x - 2, this.frameWidth + 4, frameHeight + 4, 20, 20);
         g.setColor(26112);
         g.fillRoundRect(frameX, this.top - this.framePadding.x, this.frameWidth, frameHeight, 20, 20);
      }

      g.setClip(this.clipInset.height, this.top, Config.screenWidth - this.clipInset.y, this.viewHeight);
      if (this.ready) {
         ItemListNode node;
         // After this translation items draw at their content y; e.g. top 40 and scrollOffset 25
         // put an item at y 31 on screen at 46.
         int offsetY = this.top - this.scrollOffset;
         g.translate(offsetX, offsetY);

         for(node = this.items.getFirst(); node != null; node = node.getNext()) {
            Widget item = (Widget)node;
            int visibleBottom = this.scrollOffset + this.top + this.viewHeight;
            // Items wholly above the window are skipped, and since layout gives them rising y the
            // loop stops at the first one starting below it.
            if (item.getY() + item.getHeight() >= this.scrollOffset) {
               if (item.getY() > visibleBottom) {
                  break;
               }

               // MenuItem rows draw through paintOverlay and also get the vertical offset; others
               // use plain paint. Each is told it is highlighted only if it is the selected item
               // and isSet() is true.
               if (item instanceof MenuItem) {
                  item.paintOverlay(g, item == this.selected && this.isSet(), offsetY);
               } else {
                  item.paint(g, item == this.selected && this.isSet());
               }
            }
         }

         g.translate(-offsetX, -offsetY);
         // The clip is reset before the scrollbar because the bar lies at the right screen edge,
         // which the item clip may exclude.
         g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
         if (!this.scrollable || this.scrollbarTimer <= 0) {
            return;
         }

         // scrollbar thumb at the right edge
         int thumbY = this.top + this.thumbPos + 1;
         int barX = Config.screenWidth - 4;
         int barHeight = this.thumbSize - 2;
         g.setColor(11053224);
         g.fillRect(barX, thumbY + 1, 4, barHeight - 2);
         g.drawLine(barX + 1, thumbY, barX + 4 - 2, thumbY);
         g.drawLine(barX + 1, thumbY + barHeight - 1, barX + 4 - 2, thumbY + barHeight - 1);
      }
   }

   protected final void updateScrollbar() {
      // Does nothing until layout has found a non-zero content height.
      if (this.contentHeight != 0) {
         // position is how far through the scroll range the view is, and size is the visible share
         // of the content; e.g. view 100, content 400 and offset 150 give 0.5 and 0.25, so the
         // thumb is 25 high and about 37 below top.
         int position = IntMath.divide(this.scrollOffset, this.contentHeight - this.viewHeight);
         int size;
         if ((size = IntMath.divide(this.viewHeight, this.contentHeight)) < minThumbSize) {
            size = minThumbSize;
         }

         // Fixed-point: the thumb moves over the view height less the thumb size (ONE - size).
         this.thumbPos = IntMath.multiply(position, IntMath.multiply(this.viewHeight, IntMath.toFixed(1) - size));
         this.thumbSize = IntMath.multiply(this.viewHeight, size);
      }

   }

   public final void layout() {
      this.ready = false;
      ItemListNode node;
      int y = 0;

      for(node = this.items.getFirst(); node != null; node = node.getNext()) {
         Widget item;
         (item = (Widget)node).setY(y);
         item.layout();
         y += item.getHeight() + 1;
      }

      this.contentHeight = y;
      if (this.contentHeight > this.viewHeight) {
         this.scrollable = true;
         this.updateScrollbar();
      } else {
         // When everything fits, the view returns to the top, and scrollMax below is zero or
         // negative.
         this.scrollOffset = 0;
         this.scrollable = false;
      }

      this.scrollMax = this.contentHeight - this.viewHeight;
      this.ready = true;
   }

   public final int getContentHeight() {
      return this.contentHeight;
   }

   public final Widget getSelected() {
      return this.selected;
   }

   public boolean onKey(int key) {
      // Left and right are left to the caller; moveSelection is only ever reached with wrap false
      // here.
      if (key != AppController.KEY_LEFT && key != AppController.KEY_RIGHT) {
         if (this.selected == null) {
            return true;
         } else if (this.moveSelection(key, false)) {
            return true;
         } else {
            // Fire sends the list event with the selected item, to the listener if one is set,
            // otherwise to the app controller.
            if (key == AppController.KEY_FIRE) {
               if (this.listener != null) {
                  this.listener.onAction(this.methodEventName, new Object[]{this.selected});
               } else {
                  AppController.getCurrentScreen().onAction(this.methodEventName, new Object[]{this.selected});
               }

               return true;
            } else {
               return false;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Returns false only for keys other than up, down, left and right; for those it moves the
    * selection or queues scroll and returns true.
    */
   private boolean moveSelection(int key, boolean wrap) {
      if (key != AppController.KEY_UP && key != AppController.KEY_LEFT) {
         if (key != AppController.KEY_DOWN && key != AppController.KEY_RIGHT) {
            return false;
         } else {
            Widget target;
            // The selection only advances once the current item's bottom is inside the window; a
            // taller item is first scrolled through by the steps below.
            if (this.selected.getY() + this.selected.getHeight() <= this.scrollOffset + this.viewHeight) {
               target = (Widget)this.selected.getNext();

               if (target != null) {
                  this.selected.resetScroll();
                  this.selected = target;
                  target.onFocus();
               } else if (wrap) {
                  this.selected.resetScroll();
                  this.selected = (Widget)this.items.getFirst();
                  this.selected.onFocus();
                  this.scrollOffset = 0;
                  this.pendingScroll = 0;
                  this.updateScrollbar();
                  this.scrollbarTimer = 500;
                  return true;
               }
            }

            // Queues the part of the selected item below the window, capped at scrollStep; e.g.
            // view 80, offset 0 and an item at 62 with height 30 add 12.
            if ((this.selected.getY() + this.selected.getHeight()) > this.scrollOffset + this.viewHeight) {
               int distance;
               if ((distance = this.selected.getY() + this.selected.getHeight() - (this.scrollOffset + this.viewHeight)) > this.scrollStep) {
                  this.pendingScroll += this.scrollStep;
               } else {
                  this.pendingScroll += distance;
               }
            }

            // Keeps the scrollbar shown until update has subtracted 500 of elapsed time.
            this.scrollbarTimer = 500;
            return true;
         }
      } else {
         // Mirror of down: the selection moves up only when the current item's top is in view.
         if (this.selected.getY() >= this.scrollOffset) {
            Widget previous = (Widget)this.selected.getAbove();

            if (previous != null) {
               this.selected.resetScroll();
               this.selected = previous;
               previous.onFocus();
            } else if (wrap) {
               this.selected.resetScroll();
               this.selected = (Widget)this.items.getLast();
               this.selected.onFocus();
               if ((this.selected.getY() + this.selected.getHeight()) > this.scrollOffset + this.viewHeight) {
                  // Wrapping to the last item scrolls so that its bottom meets the window's
                  // bottom; e.g. an item at 62 with height 30 and view 80 gives offset 12.
                  this.scrollOffset = this.selected.getY() + this.selected.getHeight() - this.viewHeight;
               }

               this.pendingScroll = 0;
               this.updateScrollbar();
               this.scrollbarTimer = 500;
               return true;
            }
         }

         // Queues the part above the window as negative scroll, capped at scrollStep.
         if (this.selected.getY() < this.scrollOffset) {
            int distance;
            if ((distance = this.scrollOffset - this.selected.getY()) > this.scrollStep) {
               this.pendingScroll -= this.scrollStep;
            } else {
               this.pendingScroll -= distance;
            }
         }

         this.scrollbarTimer = 500;
         return true;
      }
   }

   /**
    * Queues the full distance that brings the selected item's bottom into view, with no scrollStep
    * cap; selected must not be null.
    */
   public final void layoutEnsure() {
      int bottom;
      if ((bottom = this.selected.getY() + this.selected.getHeight()) > this.scrollOffset + this.viewHeight) {
         this.pendingScroll += bottom - (this.viewHeight + this.scrollOffset);
      }

   }

   public final void clearItems() {
      // Marks the list unready, so paint draws no items until layout runs again; the selection is
      // kept.
      this.ready = false;
      this.items.clear();
   }

   public void update(int elapsed) {
      if (this.selected == null) {
         return;
      }

      // The scrollbar time only counts down while an item is selected, since update returns early
      // otherwise.
      if (this.scrollbarTimer > 0) {
         this.scrollbarTimer -= elapsed;
      }

      if (this.pendingScroll != 0) {
         this.scrollOffset += this.pendingScroll - this.pendingScroll / 2;
         // Each update applies the larger half of the pending amount and keeps the rest, giving an
         // easing scroll; e.g. 40 moves 20, then 10, 5, 3, 1, 1.
         this.pendingScroll /= 2;
         if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
         } else if (this.scrollOffset > this.scrollMax) {
            this.scrollOffset = this.scrollMax;
         }

         this.updateScrollbar();
      }

      // Lets the selected item run its own animation, such as a label's sideways scroll.
      this.selected.scroll(elapsed);
   }

   public static void clears() {
      // Resets the static thumb minimum; cinitclone restores it.
      minThumbSize = 0;
   }

   static {
      Static.regClass(69);
      cinitclone();
   }

   public static void cinitclone() {
      // The thumb is never drawn shorter than a tenth of the view.
      minThumbSize = IntMath.divide(1, 10);
   }
}
