/*
 * Renders one 50 px list row with an icon, a title followed by its value in brackets, a
 * right-aligned price and a subtitle that pans back and forth when it is too wide. cinitclone sets
 * the shared fonts when the class loads. layout must run before paint and scroll, because it
 * measures the subtitle and decides whether it pans. scroll drives the pan offset and a flash
 * toggle, and a focus change rewinds the pan through reset.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Image;

public final class CardItem extends Widget
{
  private int id;
  private int value;
  private Image icon;
  private String title;
  private int price;
  private String subtitle;
  private static Font renderer;
  private static Font counter;
  private boolean flash = false;
  private int flashTicks = 0;
  
  /**
   * Shared by all rows: layout overwrites the 95 set in cinitclone.
   */
  private static int maxWidth;
  private boolean scrolling = false;
  private int textWidth;
  private int scrollX = 0;
  private boolean scrollMoving = false;
  /**
   * Pan direction is -1 for left and +1 for right; each moving call shifts the subtitle by twice
   * this value.
   */
  private int scrollStep = -1;
  private int idleTicks;
  private boolean waiting = false;

  public static void cinitclone()
  {
    renderer = app.ui.tvlib.controller.Config.getFont();
    counter = app.ui.tvlib.controller.Config.secondaryFont();
    maxWidth = 95;
  }
  
  public CardItem(int id, Image icon, String title, int value, int price, String subtitle)
  {
    this.id = id;
    this.value = value;
    this.icon = icon;
    this.title = title;
    this.price = price;
    this.subtitle = subtitle;
  }
  
  public final int getId()
  {
    return id;
  }
  
  public final int getValue()
  {
    return value;
  }
  

  public final void layout()
  {
    height = 50;
    
    textWidth = renderer.stringWidth(subtitle);
    
    // Subtitles wider than the screen width minus 140 pan; on a 240 px screen, the limit is 100
    // px.
    maxWidth = (app.ui.tvlib.controller.Config.screenWidth - 60 - 80);
    if (textWidth > maxWidth) {
      scrolling = true;
    }
  }
  
  public final void paint(Graphics g, boolean selected)
  {
    g.setColor(5912598);
    g.drawLine(2, y + 50, app.ui.tvlib.controller.Config.screenWidth - 4 - 56 + 5, y + 50);
    if (selected) {
      g.setColor(10027008);
      g.fillRect(0, y, app.ui.tvlib.controller.Config.screenWidth - 56 + 5, height);
      g.setColor(3342337);
      g.fillRect(1, y + 1, app.ui.tvlib.controller.Config.screenWidth - 2 - 56 + 5, height - 2);
    }
    
    if (icon != null) {
      g.drawImage(icon, 15, y + 20, 
        3);
    }
    
    // The title sits half a line above the row's midline at y + 25, and the subtitle half a line
    // below it.
    counter.drawStringAligned(g, title + "(" + value + ")", 46, y + 25 - renderer.lineHeight() / 2, 6);
    

    counter.drawStringAligned(g, String.valueOf(price), app.ui.tvlib.controller.Config.screenWidth - (Theme.insets.right << 1) - 56 + 5, y + 25 - counter
      .lineHeight() / 2, 10);
    
    if (scrolling) {
      // With scrollX at 0, this matches the fixed subtitle position of 46 px, so panning starts
      // from where the text rests.
      renderer.drawStringAligned(g, subtitle, scrollX + 56 - 10, y + 25 + renderer.lineHeight() / 2, 6);
    }
    else {
      renderer.drawStringAligned(g, subtitle, 46, y + 25 + renderer
        .lineHeight() / 2, 6);
    }
  }
  
  public final void paintOverlay(Graphics g, boolean selected, int y) {}
  
  // Toggles the flash state every 300 ms and scrolls a long subtitle back and forth.
  public final void scroll(int timeElapsed)
  {
    // The flash toggles after more than 300 ms have built up, even when the subtitle does not pan.
    flashTicks += timeElapsed;
    if (flashTicks > 300) {
      flash = (!flash);
      flashTicks = 0;
    }
    
    if (!scrolling) return;
    // While moving, the subtitle reverses and pauses once its right end comes inside maxWidth plus
    // the right inset or its offset passes the right inset.
    if (scrollMoving) {
      scrollX += (scrollStep << 1);
      int rx = scrollX + textWidth;
      rx += Theme.insets.left;
      if ((rx < maxWidth + Theme.insets.right) || (scrollX > Theme.insets.right))
      {
        scrollStep = (-scrollStep);
        scrollMoving = false;
        idleTicks = 0;
      }
    }
    else {
      // After more than 500 ms of pause, movement resumes in the reversed direction.
      idleTicks += timeElapsed;
      if (idleTicks > 500) {
        scrollMoving = true;
      }
    }
  }
  
  /**
   * Rewinds the pan to its resting offset and leftward direction; scrolling keeps the value that
   * layout set.
   */
  private void reset() {
    scrollMoving = false;
    idleTicks = 0;
    waiting = false;
    scrollX = 0;
    scrollStep = -1;
  }
  
  public final void onFocus()
  {
    reset();
  }
  
  public final void resetScroll()
  {
    reset();
  }
  
  public static void clears()
  {
    renderer = null;
    counter = null;
    maxWidth = 0;
  }
  
  // Register with Static, then initialise the statics.
  static { Static.regClass(90);
    
    cinitclone();
  }
}
