/*
 * Draws an icon with a caption beneath it, clipping the caption to a strip just below the icon and
 * panning captions that do not fit. cinitclone sets the shared font and metrics when the class
 * loads, and clears drops them. measure must run before draw and scroll, because it sets textWidth
 * and decides whether the caption pans.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Image;

public class IconLabel2 {
  protected boolean scrolling = false;
  public Image icon;
  public String label;
  private static Font font;
  /**
   * Because this is static, every instance lays out with the same size, and the LargeIconLabel
   * constructor changes it for all of them.
   */
  public static int iconSize;
  public static int gap;
  public static int lineHeight;
  protected int textWidth;
  protected int scrollX = 0;
  private boolean moving = false;
  private int scrollStep = -1;
  private int pauseTicks;
  public boolean highlighted = false;
  private int id;
  private boolean waiting = false;

  public static void cinitclone()
  {
    font = app.ui.tvlib.controller.Config.getFont();
    iconSize = 40;
    gap = 4;
    lineHeight = font.lineHeight();
  }

  public IconLabel2(Image icon, String label, int id)
  {
    this.label = label;
    this.icon = icon;
    this.id = id;
  }

  // Labels wider than the available space scroll instead of being centred.
  public final void measure()
  {
    textWidth = font.stringWidth(label);
    // The limit is the clip strip's width minus 4; with iconSize 40 and 5 px side insets, captions
    // wider than 46 px pan.
    if (textWidth > iconSize + Theme.insets.left + Theme.insets.right - 4) {
      scrolling = true;
    }
  }

  public void draw(Graphics g, int x, int y, boolean selected)
  {
    if (selected)
    {
      g.setColor(13174016);
      // The 48 px square frames a 40 px icon with 5 px above and to the left, and 3 px below and
      // to the right.
      g.fillRect(x - 5, y - 5, 48, 48);
    }
    
    if (icon != null) {
      g.drawImage(icon, x, y, 0);
    }
    
    // The clip is saved so that the narrowed caption clip can be undone; without the restore,
    // later painting would be cut to the caption strip.
    int cx = g.getClipX();
    int cy = g.getClipY();
    int cw = g.getClipWidth();
    int ch = g.getClipHeight();
    
    g.clipRect(x - Theme.insets.left, y + iconSize, iconSize + Theme.insets.left + Theme.insets.right, font
        .lineHeight() + Theme.insets.top + Theme.insets.bottom);
    
    if (scrolling) {
      font.drawStringAligned(g, label, scrollX + x - Theme.insets.left, y + iconSize + gap, 20);
    }
    else
    {
      // Centres the text under the icon, across the icon's width.
      font.drawStringAligned(g, label, x + ((iconSize - textWidth) / 2), y + iconSize + gap, 20);
    }
    
    g.setClip(cx, cy, cw, ch);
  }
  
  // Waits 500 ms, then slides the label until an edge is reached and reverses.
  public final void scroll(int timeElapsed)
  {
    if (!scrolling) return;
    if (moving) {
      scrollX += (scrollStep << 1);
      int rightEdge = scrollX + textWidth;
      rightEdge += Theme.insets.left;
      // Reverses and pauses once the caption's right end comes inside the strip or its start moves
      // right past the right inset.
      if ((rightEdge < iconSize + Theme.insets.right) || (scrollX > Theme.insets.right))
      {
        scrollStep = (-scrollStep);
        moving = false;
        pauseTicks = 0;
      }
    }
    else {
      pauseTicks += timeElapsed;
      if (pauseTicks > 500) {
        moving = true;
      }
    }
  }
  private void reset() {
    moving = false;
    pauseTicks = 0;
    waiting = false;
    scrollX = 0;
    scrollStep = -1;
  }
  
  public final void activate()
  {
    reset();
  }
  
  public final void deactivate()
  {
    reset();
  }
  
  public final int getId()
  {
    return id;
  }
  
  public static void clears()
  {
    font = null;
    iconSize = 0;
    gap = 0;
    lineHeight = 0;
  }
  
  // Register with Static, then initialise the statics.
  static { Static.regClass(49);
    
    cinitclone();
  }
}
