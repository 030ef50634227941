package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

public final class TitledPanel extends Widget
{
  private String title;
  private Vector lines = new Vector();
  
  private static Font renderer;
  private static Font icons;
  private int width = 1;
  

  public static void cinitclone()
  {
    renderer = app.ui.tvlib.controller.Config.secondaryFont();
    icons = app.ui.tvlib.controller.Config.getFont();
  }
  
  public TitledPanel(String title, String text)
  {
    this.title = title;
    // Title width plus 8 px, but at least half the screen wide.
    width = (renderer.stringWidth(title) + 8);
    
    if (width < app.ui.tvlib.controller.Config.screenWidth / 2) { width = (app.ui.tvlib.controller.Config.screenWidth / 2);
    }
    // Wraps with the primary font to nearly full screen width.
    lines = icons.wrap(text, app.ui.tvlib.controller.Config.screenWidth - 6);
  }
  

  public final void layout()
  {
    // One extra line covers the title; 15 px covers padding and the underline.
    height = ((lines.size() + 1) * icons.lineHeight() + 15);
  }
  
  public final void paint(Graphics g, boolean selected)
  {
    if (selected) {
      g.setColor(10027008);
      g.fillRect(0, y, app.ui.tvlib.controller.Config.screenWidth, height);
      g.setColor(3342337);
      g.fillRect(1, y + 1, app.ui.tvlib.controller.Config.screenWidth - 2, height - 2);
    }
    
    int cm = y + 3;
    renderer.drawString(g, title, 5, cm);
    
    // Underline below the title
    cm += renderer.lineHeight() + 2;
    g.setColor(16755200);
    g.fillRect(2, cm, width, 1);
    
    cm += 4;
    icons.drawLines(g, lines, 2, cm, icons.lineHeight());
    
    g.setColor(5912598);
    // The separator sits at y + height, on the row's bottom edge.
    g.drawLine(2, y + height, app.ui.tvlib.controller.Config.screenWidth - 4, y + height);
  }

  public final void paintOverlay(Graphics g, boolean selected, int y) {}

  public static void clears()
  {
    renderer = null;
    icons = null;
  }
  
  // Register with Static, then initialise the statics.
  static { Static.regClass(85);
    
    cinitclone();
  }
}
