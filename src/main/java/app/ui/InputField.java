/*
 * Draws a single-line entry box near the bottom of the screen, with an input-mode label above its
 * right end and a cursor. It reads the text, cursor and mode state kept by InputDialog and shifts
 * the text left when the part before the cursor would overflow.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class InputField extends InputDialog
{
  private int rowY = app.ui.tvlib.controller.Config.screenHeight - Theme.footerHeight - 25;
  

  public InputField(String initialText)
  {
    super(initialText);
  }
  
  public final void draw(Graphics g, boolean selectable)
  {
    int rowHeight = 20;
    int boxWidth = app.ui.tvlib.controller.Config.screenWidth - 55;
    int leftMargin = 25;
    
    int fieldY = rowY;
    
    smallFont.lineHeight();
    int label_y = rowY - smallFont.lineHeight() - 2 - 3;
    
    // Input mode indicator
    String label = "a";
    // charSet 2 shows "A", 1 shows "0-9", and any other value shows "a".
    if (charSet == 2) {
      label = "A";
    } else if (charSet == 1) {
      label = "0-9";
    }
    smallFont.drawStringAligned(g, label, app.ui.tvlib.controller.Config.screenWidth - 5, label_y + 3, 24);
    

    int borderColor = 6513507;
    
    g.setColor(borderColor);
    g.drawRect(leftMargin, fieldY, boxWidth, rowHeight);
    

    g.setColor(1118481);
    g.fillRect(leftMargin + 1, fieldY + 1, boxWidth - 2, rowHeight - 2);
    

    int visibleWidth = boxWidth - 9;
    fieldY += 2;
    int x = leftMargin + 3;
    
    String content = text.toString();
    
    // Shift the text left so the cursor stays inside the box.
    int end = cursor;
    // The cursor is clamped to the text length before substring, so a cursor past the end measures
    // the whole text.
    if (end > content.length())
      end = content.length();
    String beforeCursor = content.substring(0, end);
    int textWidth = font.stringWidth(beforeCursor);
    // Example: with visibleWidth 176 and 200 px before the cursor, the text starts 24 px further
    // left, so the cursor lands at leftMargin + 3 + 176.
    if (textWidth >= visibleWidth) {
      x += visibleWidth - textWidth;
    }
    

    if (content.length() > 0) {
      g.setClip(leftMargin, fieldY, boxWidth, rowHeight);
      font.drawString(g, content, x, fieldY);
    }
    

    int cursorX = x + textWidth;
    if (!toolbarFocused) {
      g.setColor(16777215);
      drawCursor(g, cursorX, fieldY, font.lineHeight());
    }
    
    // The clip is set to the full screen rather than restored.
    g.setClip(0, 0, app.ui.tvlib.controller.Config.screenWidth, app.ui.tvlib.controller.Config.screenHeight);
  }
}
