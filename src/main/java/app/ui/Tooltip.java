/*
 * Holds one bubble of wrapped text with an arrow that disappears 3 seconds after the text is set.
 * setText measures and wraps the text and records a position above the bottom bar. draw then
 * repositions the box around the point it is given, and tick ages the text until it is emptied.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

public final class Tooltip
{
  private String text = "";
  private int x;
  private int y;
  
  private Vector lines;
  private Font renderer = app.ui.tvlib.controller.Config.tooltipFont();
  
  private static int padding;
  
  private static int baseY;
  private static int centerX;
  private static int maxWidth;
  
  private int width = 0;
  private int height = 0;
  
  private int age = 0;
  
  public Tooltip() {}

  public static void cinitclone()
  {
    padding = 5;
    baseY = app.ui.tvlib.controller.Config.screenHeight - Theme.bottomBarHeight - padding;
    centerX = app.ui.tvlib.controller.Config.screenWidth / 2;
    maxWidth = 3 * app.ui.tvlib.controller.Config.screenWidth / 5;
  }
  
  public final void setText(String text)
  {
    this.text = text;
    age = 0;
    int w = 0;
    for (int i = 0; i < this.text.length(); i++) {
      w += renderer.charWidth(this.text.charAt(i));
    }
    width = w;
    if (width > maxWidth) width = maxWidth;
    x = (centerX - width / 2);
    y = baseY;
    
    // This reduces to the capped width, so rows wrap no wider than maxWidth.
    int wrapWidth = app.ui.tvlib.controller.Config.screenWidth - (app.ui.tvlib.controller.Config.screenWidth - width);
    lines = renderer.wrap(this.text, wrapWidth);
    height = (lines.size() * renderer.lineHeight() + renderer
      .lineHeight() / 2);
    
    y -= height;
  }

  public final void draw(Graphics g, int x, int y)
  {
    // Nothing is drawn before setText or after tick has emptied the text.
    if (text.equals("")) { return;
    }
    if (lines == null) return;
    this.x = x;
    this.y = y;
    // The box is centred on the given x, with its bottom 10 px below the given y, where the arrow
    // is drawn.
    this.x -= width / 2;
    this.y -= height - 10;
    
    g.setColor(10000795);
    app.ui.tvlib.controller.Config.fillRoundBox(g, this.x, this.y, width + 10, height);
    g.setColor(16777215);
    g.fillRoundRect(this.x + 1, this.y + 1, width + 9, height - 1, 5, 5);
    renderer.drawLines(g, lines, this.x + Theme.insets.left, this.y + Theme.insets.top, renderer
      .lineHeight());
    
    g.drawImage(Theme.calloutArrow, this.x + width / 2, this.y + height, 0);
  }
  
  // Clears the text once it has been shown for 3 seconds.
  public final void tick(int timeElapsed)
  {
    // The age restarts with every setText, so new text always gets the full 3 seconds.
    if (text.equals("")) { return;
    }
    age += timeElapsed;
    if (age > 3000) {
      age = 0;
      text = "";
    }
  }
  
  public static void clears()
  {
    padding = 0;
    baseY = 0;
    centerX = 0;
    maxWidth = 0;
  }
  
  // Register with Static, then initialise the statics.
  static { Static.regClass(2);
    
    cinitclone();
  }
}
