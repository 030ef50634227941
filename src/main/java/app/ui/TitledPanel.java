/*
 * Paints a block with a title, an underline and body text wrapped to the screen width minus 6 px.
 * The fonts are set when the class loads, and the constructor uses them to size the underline and
 * wrap the text once. layout then derives the height from the line count.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

public final class TitledPanel extends Widget
{
  private String title;
  private Vector lines = new Vector();
  
  private static Font titleFont;
  private static Font textFont;
  private int underlineWidth = 1;
  

  public static void cinitclone()
  {
    titleFont = app.ui.tvlib.controller.Config.secondaryFont();
    textFont = app.ui.tvlib.controller.Config.getFont();
  }
  
  public TitledPanel(String title, String text)
  {
    this.title = title;
    underlineWidth = (titleFont.stringWidth(title) + 8);
    
    // The underline is at least half the screen wide; for example, an 80 px title on a 240 px
    // screen gives 88, which is raised to 120.
    if (underlineWidth < app.ui.tvlib.controller.Config.screenWidth / 2) { underlineWidth = (app.ui.tvlib.controller.Config.screenWidth / 2);
    }
    lines = textFont.wrap(text, app.ui.tvlib.controller.Config.screenWidth - 6);
  }
  

  public final void layout()
  {
    // One extra line is counted for the title, plus 15 px; for example, 4 wrapped lines of 12 px
    // give 5 * 12 + 15 = 75.
    height = ((lines.size() + 1) * textFont.lineHeight() + 15);
  }
  
  public final void paint(Graphics g, boolean selected)
  {
    if (selected) {
      g.setColor(10027008);
      g.fillRect(0, y, app.ui.tvlib.controller.Config.screenWidth, height);
      g.setColor(3342337);
      g.fillRect(1, y + 1, app.ui.tvlib.controller.Config.screenWidth - 2, height - 2);
    }
    
    int lineY = y + 3;
    titleFont.drawString(g, title, 5, lineY);
    
    // Underline below the title
    lineY += titleFont.lineHeight() + 2;
    g.setColor(16755200);
    g.fillRect(2, lineY, underlineWidth, 1);
    
    lineY += 4;
    textFont.drawLines(g, lines, 2, lineY, textFont.lineHeight());
    
    g.setColor(5912598);
    g.drawLine(2, y + height, app.ui.tvlib.controller.Config.screenWidth - 4, y + height);
  }

  public final void paintOverlay(Graphics g, boolean selected, int y) {}

  public static void clears()
  {
    titleFont = null;
    textFont = null;
  }
  
  // Register with Static, then initialise the statics.
  static { Static.regClass(85);
    
    cinitclone();
  }
}
