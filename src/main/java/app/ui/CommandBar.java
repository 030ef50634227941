/*
 * Draws the bottom soft-key bar and routes key presses either to plain commands or into cascading
 * pop-up menus built from MenuList2 and MenuItem2. With no menu open, the soft keys dispatch their
 * command or open a non-empty menu, and the fire key dispatches the centre command. Once a menu is
 * open, inMenu and leftSide steer every later key press and paint through that menu's tree. The
 * open path is held in the items themselves: a MenuItem2 flagged selected has its submenu shown.
 * currentItem walks that chain from the root to find where the keys act. Chosen leaves and
 * commands become Event objects, and dispatch sends each one to the last registered listener or to
 * the current screen.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class CommandBar {
    private Command2 centerCommand;
    private Command2 rightCommand;
    private Command2 leftCommand;
    /**
     * Captions shown on the two soft keys while the left menu is open; the right menu passes its
     * own literal captions to drawSoftKeys.
     */
    private String leftCaption = "Ch\u1ECDn", rightCaption = "H\u1EE7y";
    /**
     * Passed to Config.drawSoftKeys on every paint path, open menu included.
     */
    public boolean showSoftKeys = true;
    public boolean visible = true;
    /**
     * inMenu switches both paint and handleKey into menu mode; leftSide records which root menu,
     * leftMenu or rightMenu, is open.
     */
    private boolean inMenu = false, leftSide;
    /**
     * Soft-key captions shown while no menu is open, recomputed by the menu and command setters.
     */
    private String leftLabel = "", rightLabel = "";
    private MenuList2 leftMenu, rightMenu;
    /**
     * Only the most recently added listener receives events; while this is empty, events go to the
     * current screen.
     */
    private Vector listeners = new Vector();
    
    public CommandBar() {
        listeners.removeAllElements();
    }

    public final void paint(Graphics g) {
        // A hidden bar still shows its menu once the soft key opened it.
        if (visible == false && inMenu == false) {
            return;
        }
        if (inMenu == true) {
            // The left menu cascade grows upward from the bottom-left corner, with y holding the
            // bottom edge of the frame being drawn.
            if (leftSide == true) {
                Config.drawSoftKeys(g, leftCaption, rightCaption, showSoftKeys);
                int x = 6;
                int y = Config.screenHeight - Theme.softBarHeight - 8;
                MenuList2 menu = leftMenu;
                // Rows are one line plus 2 pixels apart. The root frame adds 9 pixels, so 3 items
                // with a 14-pixel line give rowHeight 16 and frameHeight 57.
                int rowHeight = Config.mainFont().lineHeight() + 2;
                int frameHeight = menu.getItems().size() * rowHeight + 9;
                // Draws the root list, then each open submenu in turn, and stops at the first
                // selected item that is a leaf or whose submenu is closed.
                while (menu != null) {
                    g.setColor(16763904);
                    // A rounded rectangle 2 pixels larger on each side, drawn first, shows around
                    // the inner fill as the frame border.
                    g.fillRoundRect(x - 2, y - frameHeight - 2, menu.getWidth() + 4, frameHeight + 4, 15, 15);
                    g.setColor(16737792);
                    g.fillRoundRect(x, y - frameHeight, menu.getWidth(), frameHeight, 15, 15);
                    g.setColor(16724736);
                    // Rows stack upward from the bottom edge, with row i starting at y - (size -
                    // i) * rowHeight. The highlight bar sits on the selected row, moved up a few
                    // pixels to match the text.
                    g.fillRect(x + 2, y - (menu.getItems().size() - menu.getIndex()) * rowHeight - 3 - 2, menu.getWidth() - 4, Config.mainFont().lineHeight() + 2);
                    for (int i = 0; i < menu.getItems().size(); i++) {
                        if (menu.getIndex() == i) {
                            g.setColor(16777215);
                            // The selected row's text gets its own colour. Text is inset 6 pixels
                            // from the frame and offset by half a row to sit mid-row.
                            Config.mainFont().drawStringAligned(
                                g, 
                                ((MenuItem2) menu.getItems().elementAt(i)).toString(), 
                                x + 3 + 3, 
                                y - (menu.getItems().size() - i) * rowHeight - 2 - 3 + rowHeight / 2, 
                                6);
                        } else {
                            g.setColor(0);
                            Config.mainFont().drawStringAligned(
                                g, ((MenuItem2) menu.getItems().elementAt(i))
                                    .toString(), 
                                x + 3 + 3, 
                                y - (menu.getItems().size() - i) * rowHeight - 2 - 3 + rowHeight / 2, 
                                6);
                        }
                        // Items with a submenu get a ">" marker at the frame's right edge.
                        if (((MenuItem2) menu.getItems().elementAt(i))
                                .getSubmenu() != null) {
                            Config.mainFont().drawStringAligned(
                                g, ">", 
                                x + menu.getWidth() - 3, 
                                y - (menu.getItems().size() - i) * rowHeight - 2 - 3 + rowHeight / 2, 
                                10);
                        }
                    }
                    if (menu.getSelected().getSubmenu() == null) {
                        break;
                    }
                    if (menu.getSelected().isSelected() == false) {
                        break;
                    }
                    // The next frame overlaps its parent by 2 pixels and is pulled left so it fits
                    // the screen width, but never closer than 5 pixels to the left edge. For
                    // example, x 6 with width 100 on a 240-wide screen with a 120-wide submenu
                    // gives min(104, 120) = 104.
                    x = Math.max(
                        5, 
                        Math.min(
                            x + menu.getWidth() - 2, 
                            Config.screenWidth - menu.getSelected().getSubmenu().getWidth()));
                    // This lines the submenu's top up with the selected parent row, clamped above
                    // the soft bar. For size 4, index 1, submenu size 2, rowHeight 20 and y 300,
                    // the new bottom is 300 - 20 - 2 = 278. The top is then 238, beside the parent
                    // row's top at 240.
                    y = Math.min(
                        y - (menu.getItems().size() - menu.getIndex() - menu.getSelected().getSubmenu().getItems().size()) * rowHeight - 2, 
                        Config.screenHeight - Theme.softBarHeight);
                    menu = menu.getSelected().getSubmenu();
                    // Submenu frames use 6 pixels of extra height instead of the root's 9.
                    frameHeight = menu.getItems().size() * rowHeight + 6;
                }
            } else {
                Config.drawSoftKeys(g, "H\u1EE7y", "Ch\u1ECDn", showSoftKeys);
                // Right-side menus hang from the right screen edge. Here x is the right edge, and
                // rows are exactly one line high, with no extra spacing.
                int x = Config.screenWidth;
                int y = Config.screenHeight - Theme.softBarHeight;
                MenuList2 menu = rightMenu;
                while (menu != null) {
                    g.setColor(16737792);
                    // The frame is a plain filled rectangle with a drawn outline in a second
                    // colour, and it has no rounded border.
                    g.fillRect(x - menu.getWidth(), y - menu.getItems().size() * Config.mainFont().lineHeight() - 2, menu.getWidth(), menu.getItems().size() * Config.mainFont().lineHeight());
                    g.setColor(16763904);
                    g.drawRect(x - menu.getWidth(), y - menu.getItems().size() * Config.mainFont().lineHeight() - 2, menu.getWidth(), menu.getItems().size() * Config.mainFont().lineHeight());
                    g.setColor(5608175);
                    g.fillRect(x - menu.getWidth(), y - (menu.getItems().size() - menu.getIndex()) * Config.mainFont().lineHeight() - 2, menu.getWidth(), Config.mainFont().lineHeight() + 2);
                    g.setColor(5608175);
                    g.drawRect(x - menu.getWidth(), y - (menu.getItems().size() - menu.getIndex()) * Config.mainFont().lineHeight() - 2, menu.getWidth(), Config.mainFont().lineHeight() + 2);
                    for (int i = 0; i < menu.getItems().size(); i++) {
                        // The ">" for submenu items is placed at the frame's right edge, which
                        // equals x.
                        if (((MenuItem2) menu.getItems().elementAt(i)).getSubmenu() != null) {
                            Config.mainFont().drawStringAligned(
                                g, ">", 
                                x - menu.getWidth() + menu.getWidth(),
                                y - (menu.getItems().size() - i) * Config.mainFont().lineHeight(),
                                8);
                        }
                        Config.mainFont().drawString(
                            g, 
                            menu.getItems().elementAt(i).toString(), 
                            x - menu.getWidth() + 3,
                            y - (menu.getItems().size() - i)* Config.mainFont().lineHeight());
                    }
                    if (menu.getSelected().getSubmenu() == null) {
                        break;
                    }
                    if (menu.getSelected().isSelected() == false) {
                        break;
                    }
                    // The submenu's right edge moves 2 pixels in from the parent's and is clamped
                    // to the screen the same way as the left cascade.
                    x = Math.max(5, Math.min(x - menu.getWidth() + menu.getWidth() - 2, Config.screenWidth - menu.getSelected().getSubmenu().getWidth()));
                    y = Math.min(y - (menu.getItems().size() - menu.getIndex() - menu.getSelected().getSubmenu().getItems().size()) * Config.mainFont().lineHeight() - 2, Config.screenHeight - Theme.softBarHeight);
                    menu = menu.getSelected().getSubmenu();
                }
            }
        } else {
            // With no menu open, the bar shows the labels derived from the setters and the centre
            // command's caption, centred horizontally.
            Config.drawSoftKeys(g, leftLabel, rightLabel, showSoftKeys);
            if (centerCommand != null) {
                Config.mainFont().drawStringAligned(g, centerCommand.getCaption(), Config.screenWidth / 2, Config.screenHeight - Theme.centerLabelOffset, 3);
            }
        }
    }

    /**
     * Returns true when the bar consumed the key, so the caller should not handle it again.
     */
    public final boolean handleKey(int keyCode) {
        if (inMenu == false) {
            if (keyCode == AppController.KEY_LEFT_SOFT) {
                // A non-empty menu takes precedence over the side's command. The key is consumed
                // even when neither exists.
                if (leftMenu != null && leftMenu.getItems().size() > 0) {
                    leftSide = true;
                    leftMenu.setIndex(0);
                    inMenu = true;
                } else if (leftCommand != null) {
                    dispatch(leftCommand);
                }
                return true;
            } else if (keyCode == AppController.KEY_RIGHT_SOFT) {
                if (rightMenu != null && rightMenu.getItems().size() > 0) {
                    leftSide = false;
                    rightMenu.setIndex(0);
                    inMenu = true;
                } else if (rightCommand != null) {
                    dispatch(rightCommand);
                }
                return true;
            } else if (keyCode == AppController.KEY_FIRE && centerCommand != null) {
                dispatch(centerCommand);
                return true;
            }
            return false;
        } else {
            // While a menu is open, each key handled below is consumed. Any other key reaches the
            // final return false.
            switch (keyCode) {
                // The key on the menu's own side confirms; the opposite soft key closes the whole
                // menu, each open level too, without dispatching.
                case AppController.KEY_RIGHT_SOFT:
                    // The closing loop recomputes currentItem on every pass, so it collapses the
                    // deepest open level first. It stops once the current item lies in the root
                    // list, whose parent item is null.
                    if (leftSide == false) activate();
                    else {
                        while (currentItem().getParent().getParent() != null) currentItem().getParent().getParent().setSelected(false);
                        inMenu = false;
                    }
                    return true;
                case AppController.KEY_LEFT_SOFT:
                    if (leftSide) activate();
                    else {
                        while (currentItem().getParent().getParent() != null) currentItem().getParent().getParent().setSelected(false);
                        inMenu = false;
                    }
                    return true;
                case AppController.KEY_FIRE:
                    activate();
                    return true;
                // Right opens the current item's submenu at its first row; on a leaf it does
                // nothing but is still consumed.
                case AppController.KEY_RIGHT:
                    if (currentItem().getSubmenu() != null) {
                        currentItem().getSubmenu().setIndex(0);
                        currentItem().setSelected(true);
                    }
                    return true;
                // Left closes only the innermost open level. In the root list it does nothing, and
                // the menu stays open.
                case AppController.KEY_LEFT:
                    if (currentItem().getParent().getParent() != null) {
                        currentItem().getParent().getParent().setSelected(false);
                    }
                    return true;
                // Down wraps from the last row to the first, so with 3 rows index 2 becomes 0.
                case AppController.KEY_DOWN: {
                    MenuList2 list = currentItem().getParent();
                    if (list.getIndex() < list.getItems().size() - 1) {
                        list.setIndex(list.getIndex() + 1);
                    } else {
                        list.setIndex(0);
                    }
                    return true;
                }
                // Up wraps from the first row to the last, so with 3 rows index 0 becomes 2.
                case AppController.KEY_UP: {
                    MenuList2 list = currentItem().getParent();
                    if (list.getIndex() > 0) {
                        list.setIndex(list.getIndex() - 1);
                    } else {
                        list.setIndex(list.getItems().size() - 1);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Confirms the item under the cursor: a submenu item opens its list at row 0, and a leaf is
     * dispatched and closes the menu.
     */
    private void activate() {
        MenuItem2 item = currentItem();
        if (item.getSubmenu() != null) {
            item.getSubmenu().setIndex(0);
            item.setSelected(true);
        } else {
            // Clears every open flag from the root down before dispatching. Opening a menu later
            // only resets the root index, so leftover flags would reopen old submenus.
            if (leftSide) {
                MenuItem2 mi = leftMenu.getSelected();
                while (mi.getSubmenu() != null) {
                    if (mi.isSelected() == false) {
                        break;
                    }
                    mi.setSelected(false);
                    mi = mi.getSubmenu().getSelected();
                }
            } else {
                MenuItem2 mi = rightMenu.getSelected();
                while (mi.getSubmenu() != null) {
                    if (mi.isSelected() == false) {
                        break;
                    }
                    mi.setSelected(false);
                    mi = mi.getSubmenu().getSelected();
                }
            }
            dispatch(item);
            inMenu = false;
        }
    }
    
    /**
     * Wraps a command or menu item in an Event. A few reserved ids are handled here and never
     * delivered.
     */
    private void dispatch(Object object) {
        Event e = new Event(object);
        if (e.getSource() instanceof MenuItem2) {
            // A menu item with id -99 does not reach listeners. It puts a confirmation dialog on
            // the current screen, whose left action "exit" makes Dialog.handleKey exit through the
            // navigator, and whose right action is "close".
            if (((MenuItem2) e.getSource()).getId() == -99) {
                Listener listener = AppController.getCurrentScreen();
                listener.setDialog(
                    Config.createDialog(
                        "B\u1EA1n c\u00F3 ch\u1EAFc ch\u1EAFn mu\u1ED1n tho\u00E1t kh\u00F4ng?", 
                        listener, 
                        "C\u00F3", "exit", "Kh\u00F4ng", "close", 1));
                return;
            } else if (((MenuItem2) e.getSource()).getId() == -999) {
                return;
            }
        } else if (e.getSource() instanceof Command2) {
            // A command with code -99 gets the same confirmation dialog as the menu item case.
            if (((Command2) e.getSource()).getCode() == -99) {
                Listener listener = AppController.getCurrentScreen();
                listener.setDialog(Config.createDialog(
                    "B\u1EA1n c\u00F3 ch\u1EAFc ch\u1EAFn mu\u1ED1n tho\u00E1t kh\u00F4ng?", 
                    listener, "C\u00F3", "exit", "Kh\u00F4ng", "close", 1));
                return;
            }
        }
        // Registered listeners replace the current-screen fallback entirely, and only the newest
        // one is called.
        if (listeners.size() == 0) {
            AppController.getCurrentScreen().onEvent(e);
        } else {
            int n = listeners.size() - 1;
            if (n >= 0) ((EventListener) listeners.elementAt(n)).onEvent(e);
        }
    }

    /**
     * Follows the selected item of each open level, starting at the root of the active side. It
     * stops at a leaf or at an item whose submenu is not open, and that item is where the
     * navigation keys act.
     */
    private MenuItem2 currentItem() {
        if (leftSide) {
            MenuItem2 mi = leftMenu.getSelected();
            while (mi.getSubmenu() != null) {
                if (mi.isSelected() == false) {
                    break;
                }
                mi = mi.getSubmenu().getSelected();
            }
            return mi;
        } else {
            MenuItem2 mi = rightMenu.getSelected();
            while (mi.getSubmenu() != null) {
                if (mi.isSelected() == false) {
                    break;
                }
                mi = mi.getSubmenu().getSelected();
            }
            return mi;
        }
    }

    /**
     * Listeners cannot be removed, so the newest one keeps receiving every event from then on.
     */
    public final void addListener(EventListener listener) {
        listeners.addElement(listener);
    }

    public final boolean isInMenu() {
        return inMenu;
    }

    /**
     * The soft label becomes "Menu" for a menu with items, otherwise the left command's caption,
     * otherwise empty; a null menu is accepted.
     */
    public final void setLeftMenu(MenuList2 menu) {
        leftMenu = menu;
        if (leftMenu != null && leftMenu.getItems().size() > 0) {
            leftLabel = "Menu";
        } else if (leftCommand != null) {
            leftLabel = leftCommand.getCaption();
        } else {
            leftLabel = "";
        }
    }

    public final void setRightMenu(MenuList2 menu) {
        rightMenu = menu;
        if (rightMenu != null && rightMenu.getItems().size() > 0) {
            rightLabel = "Menu";
        } else if (rightCommand != null) {
            rightLabel = rightCommand.getCaption();
        } else {
            rightLabel = "";
        }
    }

    /**
     * With a non-null command, a non-empty menu's "Menu" label still wins over the command
     * caption; a null command clears the label.
     */
    public final void setLeftCommand(Command2 command) {
        leftCommand = command;
        if (leftCommand != null) if (leftMenu == null || ((leftMenu != null && leftMenu.getItems().size() == 0))) leftLabel = leftCommand.getCaption();
        if (leftMenu != null && leftMenu.getItems().size() > 0) leftLabel = "Menu";
        if (command == null) leftLabel = "";
    }

    /**
     * The centre command is drawn and dispatched on fire only while no menu is open.
     */
    public final void setCenterCommand(Command2 command) {
        centerCommand = command;
    }

    public final void setRightCommand(Command2 command) {
        rightCommand = command;
        if (rightCommand != null) if (rightMenu == null || ((rightMenu != null && rightMenu
                .getItems().size() == 0))) rightLabel = rightCommand.getCaption();
        if (rightMenu != null && rightMenu.getItems().size() > 0) rightLabel = "Menu";
        if (command == null) rightLabel = "";
    }

}
