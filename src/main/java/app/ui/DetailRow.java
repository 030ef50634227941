/*
 * Paints a fixed 30 px row with an icon, a title on the left, an optional subtitle aligned toward
 * the right and a separator below it. The icon defaults to Theme.areaIcon and, being public, can
 * be replaced, or set to null so that no icon is drawn.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Image;

public final class DetailRow extends Widget
{
  public int kind;
  private String title;
  private String subtitle;
  public Image icon;
  
  public DetailRow(int kind, String title, String subtitle)
  {
    this.kind = kind;
    this.title = title;
    this.subtitle = subtitle;
    icon = Theme.areaIcon;
  }

  public final void layout()
  {
    height = 30;
  }
  
  public final void paint(Graphics g, boolean selected)
  {
    if (selected) {
      g.setColor(10027008);
      g.fillRect(0, y, app.ui.tvlib.controller.Config.screenWidth - 29 - 12, height);
      g.setColor(3342337);
      g.fillRect(1, y + 1, app.ui.tvlib.controller.Config.screenWidth - 2 - 29 - 12, height - 2);
    }
    
    // The icon and both texts share the row's vertical middle, 15 px below its top.
    int centerY = y + 15;
    if (icon != null) {
      g.drawImage(icon, 15, centerY, 3);
    }
    app.ui.tvlib.controller.Config.getFont().drawStringAligned(g, title, 29, centerY, 6);
    
    // A null subtitle is skipped, while the title is always drawn.
    if (subtitle != null) {
      app.ui.tvlib.controller.Config.secondaryFont().drawStringAligned(g, subtitle, app.ui.tvlib.controller.Config.screenWidth - Theme.insets.right - 29 - 12, centerY, 10);
    }
    
    g.setColor(5912598);
    g.drawLine(2, y + 30, app.ui.tvlib.controller.Config.screenWidth - 4 - 29 - 15, y + 30);
  }

  public final void paintOverlay(Graphics g, boolean selected, int y) {}
}
