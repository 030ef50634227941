/*
 * Draws one row of an area list: an icon, a numbered label, a colored bar and a status word, where
 * the bar and status both follow a crowd level of 0, 1 or 2. The constructor fixes these values
 * once, and layout and paint both read the shared static rowHeight. The static font and rowHeight
 * are set by cinitclone from the class initializer and reset by clears, so cinitclone must run
 * again after clears before any row is laid out or painted.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

public final class AreaItem extends Widget
{
    private String label;
    private String status;
    private int color;
    private int seatDivisor;
    public int index;
    public int crowdLevel;
    private Font statusFont;
    private static Font font;
    private static int rowHeight;

    static 
    {
        Static.regClass(96);
        cinitclone();
    }
    /**
     * rowHeight is the shared font's line height plus 10 pixels of padding, for example 14 + 10 =
     * 24.
     */
    public static void cinitclone() 
    {
         font = Config.getFont();
		rowHeight = 10 + font.lineHeight();
    }

    public AreaItem(int id, int index, int crowdLevel)
    {
        super();
        statusFont = Config.secondaryFont();
        
        this.index = index;
        this.crowdLevel = crowdLevel;
        
        // The label counts from one, so index 0 shows as "Khu 1".
        this.label = new StringBuffer().append("Khu ").append(index + 1).toString();

        // the crowd level decides the label, bar length and bar color
        switch(crowdLevel)
        {
            case 1:
                this.status = "Vừa";
                this.seatDivisor = 2;
                this.color = 0xffd800;
                break;

            case 2:
                this.status = "Đầy";
                this.seatDivisor = 1;
                this.color = 0xff6a00;
                break;

            case 0:
                this.status = "Vắng";
                this.seatDivisor = 4;
                this.color = 0xff21;
                break;
        }
    }

    public void layout()
    {
        this.height = rowHeight;
    }

    public void paint(Graphics g, boolean hasFocus)
    {
        if(hasFocus)
        {
            g.setColor(0x990000);
            g.fillRect(0, this.y, Config.screenWidth - 29  - 12, height);
            g.setColor(0x330001);
            // The inner rectangle is inset by one pixel on every side of the outer one, which
            // leaves a one-pixel frame around the focused row.
            g.fillRect(1, this.y + 1, Config.screenWidth - 2 - 29  - 12, height - 2);
        }

        int centerY = this.y + rowHeight / 2;

        g.drawImage(Theme.areaIcon, 15, centerY, 3);
        font.drawStringAligned(g, this.label, 29, (centerY - font.lineHeight() / 2) + 3, 6);

        g.setColor(color);
        // The bar spans (screenWidth - 120) pixels divided by seatDivisor, so on a 240-wide screen
        // it is 30, 60 or 120 pixels for crowd levels 0, 1 and 2.
        g.fillRect(29, centerY + 2 + 3, (Config.screenWidth - 2 - 29 * 2 - 60)/ this.seatDivisor, 5);
        statusFont.drawStringAligned(g, this.status, Config.screenWidth - Theme.insets.right - 29  - 12, centerY, 10);

        g.setColor(0x5A3816);
        g.drawLine(2, this.y + rowHeight, Config.screenWidth - 4 - 29 - 15, this.y + rowHeight);
    }

    public void paintOverlay(Graphics g, boolean hasFocus, int offsetY) {}

    public static void clears()
    {
        font = null;
        rowHeight = 0;
    }
}
