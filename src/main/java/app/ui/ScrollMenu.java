/*
 * Holds the shared state of a horizontally scrolling tab strip: the ListEntry2 items, the selected
 * index, and a pixel scroll offset that selectNext and selectPrevious keep in step. It also holds
 * a command bar with a close command, and subclasses supply paint.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;
import java.util.Vector;

public abstract class ScrollMenu
{
	public  int margin = 10;
	public  int top = 10;
	/**
	 * width and height are computed once from margin and top, so width is screenWidth - 20 by
	 * default, and a later change to margin does not resize them.
	 */
	public  int width = Config.screenWidth - ( margin << 1 );
	public  int height = Config.screenHeight - ( top << 1 ) - Theme.softBarHeight;

	public  int scrollOffset = 0;
	public  int selected=0;
	public  Font font = Config.getFont();

	public  Vector items = new Vector();
	public  CommandBar commands = new CommandBar();

	public ScrollMenu()
	{
		commands.setRightCommand(new Command2(9999, "Đóng"));
	}


    public abstract void paint(Graphics g, int w, int h);
    public void onSelect(int idx)
    {

    }

	public int getSelected()
	{

		return selected;
	}

	public void onEnter()
	{

	}


	public void selectNext()
	{
		selected ++;

		if(selected > items.size() -1 )
		{
			selected = items.size() - 1;
			return;
		}

		 int edge = scrollOffset;

		 // edge becomes the right end of the selected item plus its 15-pixel gap. For example,
		 // with items 50 wide, width 200 and offset 0, selecting index 3 gives 260, so the strip
		 // shifts left by 65.
		 for(int i = 0 ; i <= selected ; i++)
		 	edge += ((ListEntry2) items.elementAt(i)).getItemWidth() + 15;

		// scroll left once the selected item passes the right edge
		if( edge > width )
		{
			 scrollOffset -= (((ListEntry2) items.elementAt(selected)).getItemWidth() + 15);
		}
	}

	public void selectPrevious()
	{
		selected --;

		if(selected <= 0 )
		{
			selected = 0;
			scrollOffset = 0;
			return;
		}

		 int edge = scrollOffset;

		 // the same 15 px gap as selectNext
		 for(int i = 0 ; i < selected ; i++)
		 	edge += ((ListEntry2) items.elementAt(i)).getItemWidth() + 15;

		// scroll right just enough to bring the selected item's left edge to the margin
		if( edge < margin )
		{
			scrollOffset += margin - edge;
		}
	}



    public boolean onKeyPressed(int key)
    {
        return false;
    }
}
