/*
 * Shows a titled, underlined group of ProgressRow2 entries with one selected index that wraps at
 * both ends. setEntries places each entry below the current height, so layout and y should be
 * settled before it runs. Entries must be set before any navigation or painting.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

public final class MenuList extends Widget
{
  public String title;
  private Font renderer = app.ui.tvlib.controller.Config.secondaryFont();
  private ProgressRow2[] entries;
  private int selected = 0;

  public MenuList(String title)
  {
    this.title = title;
    // Called before any entries exist, so the height covers only the title line and the header
    // inset.
    layout();
  }
  

  public final void layout()
  {
    height = (renderer.lineHeight() + Theme.headerInsets.top);
    if (entries != null) {
      for (int i = 0; i < entries.length; i++)
        this.height += entries[i].getRowHeight();
    }
  }
  
  // Stacks the entries below the title.
  public final void setEntries(Vector entries)
  {
    this.entries = new ProgressRow2[entries.size()];
    entries.copyInto(this.entries);
    
    // Example: with y at 40, height 20 and 25 px rows, the entries start at 60, 85 and 110.
    int currentY = height + y;
    for (int i = 0; i < this.entries.length; i++) {
      this.entries[i].setYOffset(currentY);
      currentY += this.entries[i].getRowHeight();
    }
  }
  
  public final int getSelected()
  {
    return selected;
  }
  
  public final boolean isValid(int index)
  {
    if ((index > entries.length - 1) || (index < 0)) {
      return false;
    }
    return true;
  }
  
  public final ProgressRow2 getSelectedEntry()
  {
    return entries[selected];
  }
  
  public final void next()
  {
    // From the last index, next wraps to 0; previous wraps from 0 to the last index.
    if (++selected > entries.length - 1) { selected = 0;
    }
  }
  public final void previous() {
    if (--selected < 0) selected = (entries.length - 1);
  }
  public final void selectLast() {
    selected = (entries.length - 1);
  }
  public final int lastIndex() {
    return entries.length - 1;
  }
  public final void selectFirst()
  {
    selected = 0;
  }
  
  public final void paint(Graphics g, boolean selected)
  {
    renderer.drawString(g, title, Theme.headerInsets.left, y);
    g
      .setColor(7340032);
    g.drawLine(Theme.headerInsets.left, y + Theme.headerInsets.bottom + 
      renderer.lineHeight(), app.ui.tvlib.controller.Config.screenWidth - Theme.headerInsets.left, 
      y + Theme.headerInsets.bottom + renderer.lineHeight());
    
    for (int i = 0; i < entries.length;) {
      // Each entry is highlighted only when this list is selected and the entry is at the selected
      // index.
      entries[i].paint(g, getY(), 
        (selected) && (i == this.selected));i++;
    }
  }

  public final void paintOverlay(Graphics g, boolean selected, int y) {}
}
