/*
 * Lays out and paints a bubble of wrapped text whose arrow points to one of four screen sides, and
 * reveals it after a delay. The static initializer runs cinitclone, which derives the shared
 * anchor positions from the screen size and Theme metrics; clears zeroes them, so cinitclone must
 * run again before the next setText. setText measures, wraps and positions the bubble, draw paints
 * from that state, and tick sets visible.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

public final class Balloon
{
  private String text;
  private int style;
  private int x;
  private int y;

  /**
   * Filled by setText and drawn by draw; it stays null until setText receives one of the styles 0,
   * 3, 6 or 9.
   */
  private Vector lines;
  private Font renderer = app.ui.tvlib.controller.Config.tooltipFont();

  private static int padding;
  private static int gap;
  private static int topY;
  private static int bottomY;
  private static int centerX;
  private static int rightX;
  private static int centerY;
  private static int maxWidth;
  private static int maxHeight;

  private int textWidth = 0;
  private int textHeight = 0;

  private int ticks = 0;

  public boolean visible = false;

  public static void cinitclone()
  {
    padding = 5;
    gap = Theme.sideIcon.getWidth() + 5;
    topY = app.ui.tvlib.controller.Config.screenHeight / 2 - Theme.centerOffset;
    bottomY = app.ui.tvlib.controller.Config.screenHeight - Theme.bottomBarHeight - Theme.sideIcon.getWidth() - padding;
    centerX = app.ui.tvlib.controller.Config.screenWidth / 2;
    rightX = app.ui.tvlib.controller.Config.screenWidth - Theme.sideIcon.getWidth() - 10;
    centerY = app.ui.tvlib.controller.Config.screenHeight / 2 - Theme.centerOffset;
    // Width caps: three fifths of the screen width for top and bottom bubbles, and two fifths of
    // the screen height for side bubbles.
    maxWidth = 3 * app.ui.tvlib.controller.Config.screenWidth / 5;
    maxHeight = 2 * app.ui.tvlib.controller.Config.screenHeight / 5;
  }

  // style is the side the arrow points to: 0 top, 3 right, 6 bottom, 9 left.
  public final void setText(String text, int style) {
    this.text = text;
    this.style = style;
    // Width is the sum of the per-character widths, so the text must not be null.
    int w = 0;
    for (int i = 0; i < this.text.length(); i++) {
      w += renderer.charWidth(this.text.charAt(i));
    }
    textWidth = w;
    // Bottom style: the box is centred horizontally, then raised by its own height so that it ends
    // at bottomY, with the arrow drawn below it.
    if (this.style == 6) {
      if (textWidth > maxWidth) textWidth = maxWidth;
      x = (centerX - textWidth / 2);
      y = bottomY;

      // This expression reduces to textWidth, so rows wrap at the capped width; for example, a 300
      // px text capped to 144 wraps into rows no wider than 144.
      int wrapWidth = app.ui.tvlib.controller.Config.screenWidth - (app.ui.tvlib.controller.Config.screenWidth - textWidth);
      lines = renderer.wrap(this.text, wrapWidth);
      // Height is one lineHeight per row plus half a line of margin; for example, 3 rows of 12 px
      // give 36 + 6 = 42.
      textHeight = (lines.size() * renderer.lineHeight() + renderer
              .lineHeight() / 2);

      y -= textHeight;
    }
    else if (this.style == 0) {
      if (textWidth > maxWidth) textWidth = maxWidth;
      x = (centerX - textWidth / 2);
      y = 45;

      int wrapWidth = app.ui.tvlib.controller.Config.screenWidth - (app.ui.tvlib.controller.Config.screenWidth - textWidth);
      lines = renderer.wrap(this.text, wrapWidth);
      textHeight = (lines.size() * renderer.lineHeight() + renderer
              .lineHeight() / 2);
    }
    else if (this.style == 3) {
      // Side styles cap the width with maxHeight, and they need the wrapped height before y can be
      // centred.
      if (textWidth > maxHeight) textWidth = maxHeight;

      int wrapWidth = app.ui.tvlib.controller.Config.screenWidth - (app.ui.tvlib.controller.Config.screenWidth - textWidth);
      lines = renderer.wrap(this.text, wrapWidth);
      textHeight = (lines.size() * renderer.lineHeight() + renderer
              .lineHeight() / 2);

      x = (rightX - textWidth);
      y = (centerY - textHeight / 2);
    }
    else if (this.style == 9) {
      if (textWidth > maxHeight) { textWidth = maxHeight;
      }
      int wrapWidth = app.ui.tvlib.controller.Config.screenWidth - (app.ui.tvlib.controller.Config.screenWidth - textWidth);
      lines = renderer.wrap(this.text, wrapWidth);
      textHeight = (lines.size() * renderer.lineHeight() + renderer
              .lineHeight() / 2);

      x = gap;
      // topY holds the same value as centerY, so both side styles centre on the same horizontal
      // line.
      y = (topY - textHeight / 2);
    }
  }

  /**
   * The outer box is textWidth + 10 wide, and an inner fill inset by one pixel leaves a border in
   * the outer colour.
   */
  public final void draw(Graphics g)
  {
    g.setColor(10000795);
    app.ui.tvlib.controller.Config.fillRoundBox(g, x, y, textWidth + 10, textHeight);
    g.setColor(16777215);
    g.fillRoundRect(x + 1, y + 1, textWidth + 9, textHeight - 1, 5, 5);
    renderer.drawLines(g, lines, x + Theme.insets.left, y + Theme.insets.top, renderer
            .lineHeight());

    // The arrow is rotated for each side with drawRegion transforms, while style 6 draws the image
    // as stored; any other style draws no arrow.
    switch (style) {
      case 0:
        g.drawRegion(Theme.calloutArrow, 0, 0, Theme.calloutArrow.getWidth(), Theme.calloutArrow.getHeight(), 3, x + textWidth / 2, y - Theme.calloutArrow.getHeight() + 1, 0);
        break;
      case 3:
        g.drawRegion(Theme.calloutArrow, 0, 0, Theme.calloutArrow.getWidth(), Theme.calloutArrow.getHeight(), 6, x + textWidth + 10, y + textHeight / 2, 0);
        break;
      case 6:
        g.drawImage(Theme.calloutArrow, x + textWidth / 2, y + textHeight, 0);
        break;
      case 9:
        g.drawRegion(Theme.calloutArrow, 0, 0, Theme.calloutArrow.getWidth(), Theme.calloutArrow.getHeight(), 7, x - Theme.calloutArrow.getHeight() + 1, y + textHeight / 2, 0);
    }
  }

  // Sets visible once 3 seconds have passed.
  public final void tick(int elapsed) {
    // Time is counted only while the balloon is hidden, and it is revealed once more than 3000 ms
    // have built up.
    if (!visible) {
      ticks += elapsed;
      if (ticks > 3000) {
        ticks = 0;
        visible = true;
      }
    }
  }

  public final void setY(int top) {
    y = top;
  }

  public static void clears()
  {
    padding = 0;
    gap = 0;
    topY = 0;
    bottomY = 0;
    centerX = 0;
    rightX = 0;
    centerY = 0;
    maxWidth = 0;
    maxHeight = 0;
  }

  // Register with Static, then initialise the statics.
  static { Static.regClass(93);
    
    cinitclone();
  }
}
