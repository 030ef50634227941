/*
 * An IconLabel2 variant whose constructor shrinks the shared iconSize to 25, and whose draw fills
 * a rounded highlight through Config instead of a fixed 48 px square. Otherwise, it clips and
 * places the caption as its parent does, using its own font field.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Image;

public final class LargeIconLabel extends IconLabel2
{
  private Font renderer = app.ui.tvlib.controller.Config.getFont();
  
  public LargeIconLabel(Image icon, String text, int id) {
    super(icon, text, id);
    // iconSize is static, so this changes layout for all IconLabel2 instances.
    iconSize = 25;
  }

  public final void draw(Graphics g, int x, int y, boolean selected)
  {
    if (selected)
    {
      g.setColor(13174016);
      // The highlight box is iconSize square, offset 5 px up and left.
      app.ui.tvlib.controller.Config.fillRoundBox(g, x - 5, y - 5, iconSize, iconSize);
    }
    
    if (icon != null) {
      g.drawImage(icon, x, y, 0);
    }
    
    int cx = g.getClipX();
    int cy = g.getClipY();
    int cw = g.getClipWidth();
    int ch = g.getClipHeight();
    
    // The caption strip's width follows the shared iconSize: 25 plus the side insets once any
    // instance exists.
    g.clipRect(x - Theme.insets.left, y + iconSize, iconSize + Theme.insets.left + Theme.insets.right, renderer
      .lineHeight() + Theme.insets.top + Theme.insets.bottom);
    
    if (scrolling) {
      renderer.drawStringAligned(g, label, scrollX + x - Theme.insets.left, y + iconSize + gap, 20);
    }
    else
    {
      renderer.drawStringAligned(g, label, x + ((iconSize - textWidth) / 2), y + iconSize + gap, 20);
    }
    
    g.setClip(cx, cy, cw, ch);
  }
}
