package app.ui;

import javax.microedition.lcdui.Graphics;

public final class IconGrid extends MenuGroup
{
  public final IconLabel2 getCurrentItem()
  {
    return items[selected];
  }
  
  public final void paint(Graphics g, boolean selected)
  {
    int cy = y;
    cy += 8;
    
    for (int i = 0; i < items.length; i++) {
      // Column pitch is iconSize plus 26 px; LargeIconLabel changes iconSize for every label.
      int cx = x + i * (26 + 
        IconLabel2.iconSize);
      items[i].draw(g, cx, cy + 2, (selected) && (i == this.selected));
    }
  }
}
