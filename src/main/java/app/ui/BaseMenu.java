/*
 * Screen base that shows a ScrollList of Widgets below the title and routes keys and time to it. A
 * key goes to the base screen first and reaches the list only if the base screen did not take it.
 * A "list_select" action from the list becomes onItemSelected, and the back command returns to
 * parent through the navigator.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

/**
 * A titled screen holding one scrolling list of rows. Choosing a row (FIRE) calls
 * onItemSelected; the right soft key "Trở lại" goes back to the parent screen.
 */
public abstract class BaseMenu extends BaseScreen2 {
    /**
     * onEvent compares each Command2's code against this value to recognise the back command.
     */
    private static final int CMD_BACK = 0;
    protected ScrollList list;

    public BaseMenu(String title) {
        // The list starts at Layout.top and takes the screen height left above the bottom gap.
        this.list = new ScrollList(Layout.top, Config.screenHeight - Layout.top - Layout.bottomGap, this);
        super.setSubtitle(title);
        super.setRightCommand(new Command2(CMD_BACK, "Trở lại"));
        super.addListener(this);
    }

    /**
     * Replaces all rows, then resets, lays out and refreshes the list, so scrolling starts over
     * with the new contents.
     */
    public final void setItems(Vector items) {
        this.list.clearItems();
        for (int i = 0; i < items.size(); i++) {
            this.list.addItem((Widget) items.elementAt(i));
        }
        this.list.reset();
        this.list.layout();
        this.list.refresh();
    }

    public abstract void onItemSelected(Widget item);

    public void drawContent(Graphics g) {
        this.list.paint(g);
    }

    public boolean onKeyPressed(int key) {
        if (super.onKeyPressed(key)) {
            return true;
        }

        return this.list.onKey(key);
    }

    public void tick(int dt) {
        super.tick(dt);
        this.list.update(dt);
    }

    public void onAction(String id, Object[] params) {
        super.onAction(id, params);
        if ("list_select".equals(id)) {
            this.onItemSelected((Widget) params[0]);
        }
    }

    public void onEvent(Event e) {
        super.onEvent(e);
        if (e.getSource() instanceof Command2 && ((Command2) e.getSource()).getCode() == CMD_BACK) {
            AppController.navigator.show(this.parent);
        }
    }
}
