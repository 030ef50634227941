/*
 * Handles a scrolling list whose rows are MenuGroup widgets, navigated like a grid. Up and down
 * move between rows and keep the column where the new row has it. Left and right move within a row
 * first and spill into the neighbouring row at its edge. Fire reports the selected row. Movement
 * wraps from the last row to the first and back. Key handling only queues pendingScroll, and
 * update moves scrollOffset toward it at most 20 pixels per call, clamped to 0..scrollMax. Every
 * row must be a MenuGroup, because the casts require it.
 */
package app.ui;

import app.ui.tvlib.controller.AppController;

public class SelectableList extends ScrollList {

    /**
     * The action id sent on fire; it is set by cinitclone and nulled by clears.
     */
    private static String selectAction;

    static {
        Static.regClass(104);
        cinitclone();
    }

    public static void cinitclone() {
        selectAction = "button_list_select";
    }

    public SelectableList(int x, int y, Listener parent) {
        super(x, y, parent);
    }

    public boolean onKey(int key) {
        if (selected == null) {
            // With no selected row every key is consumed and nothing changes.
            return true;
        }

        // The height is read from the row selected before the move, and the scroll queued below
        // uses it.
        int height = selected.getHeight();

        if (key == AppController.KEY_DOWN) {
            selected.resetScroll();
            // The selection moves down only when the current row's bottom is already in view;
            // otherwise this press only scrolls.
            if (selected.getY() + selected.getHeight() <= scrollOffset + viewHeight) {
                if (selected.getNext() != null) {
                    // The column is carried over only when the next row has that index; otherwise
                    // the next row keeps its own selection.
                    int selectedIndex = ((MenuGroup) selected).getSelected();
                    selected = (Widget) selected.getNext();
                    MenuGroup group;
                    if ((group = (MenuGroup) selected).isValidIndex(selectedIndex)) {
                        group.select(selectedIndex);
                    }
                } else {
                    int selectedIndex = ((MenuGroup) selected).getSelected();
                    selected = (Widget) items.getFirst();
                    MenuGroup group;
                    if ((group = (MenuGroup) selected).isValidIndex(selectedIndex)) {
                        group.select(selectedIndex);
                    }
                }
            }
            int selectedEnd = selected.getY() + selected.getHeight();
            int viewTop = viewHeight + scrollOffset;
            if (selectedEnd > viewTop) {
                int remain;
                // The queued scroll is capped at scrollStep when the row's bottom lies further
                // than that below the view.
                if ((remain = selectedEnd - viewTop) > scrollStep) {
                    pendingScroll += scrollStep;
                } else {
                    pendingScroll += remain;
                }
            }

            // Any nonzero queued scroll is replaced by the previous row's height, so one press
            // scrolls by one row; for example, a 70-pixel row gives pendingScroll 70.
            if (pendingScroll != 0) {
                pendingScroll = height;
            }
            // After wrapping to the first row, which lies above the view, the offset jumps
            // straight to 0 with nothing queued.
            if (selected.getY() < scrollOffset) {
                pendingScroll = scrollOffset = 0;
            }
            return true;
        } else if (key == AppController.KEY_UP) {
            if (selected.getY() >= scrollOffset) {
                selected.resetScroll();
                if (selected.getAbove() != null) {
                    int selectedIndex = ((MenuGroup) selected).getSelected();
                    selected = (Widget) selected.getAbove();
                    MenuGroup group;
                    if ((group = (MenuGroup) selected).isValidIndex(selectedIndex)) {
                        group.select(selectedIndex);
                    }
                } else {
                    int selectedIndex = ((MenuGroup) selected).getSelected();
                    selected = (Widget) items.getLast();
                    MenuGroup group;
                    if ((group = (MenuGroup) selected).isValidIndex(selectedIndex)) {
                        group.select(selectedIndex);
                    }
                }
            }
            // Same capping as the down case, in the negative direction, when the new row's top is
            // above the view.
            if (selected.getY() < scrollOffset) {
                int remain;
                if ((remain = scrollOffset - selected.getY()) > scrollStep) {
                    pendingScroll -= scrollStep;
                } else {
                    pendingScroll -= remain;
                }
            }

            if (pendingScroll != 0) {
                pendingScroll = -height;
            }
            int selectedEnd = selected.getY() + selected.getHeight();
            // After wrapping to the last row, whose bottom lies below the view, the offset jumps
            // straight to scrollMax.
            if (selectedEnd > scrollOffset + viewHeight) {
                pendingScroll = 0;
                scrollOffset = this.scrollMax;
            }
            return true;
        } else if (key == AppController.KEY_RIGHT) {
            // The row handles right itself until its edge. There it has already reset its own
            // index to 0, so the next row is selected at column 0.
            if (selected.onKey(key)) {
                return true;
            } else {
                if (selected.getY() + selected.getHeight() <= scrollOffset + viewHeight) {
                    if (selected.getNext() != null) {
                        int index = ((MenuGroup) selected).getSelected();
                        selected = (Widget) selected.getNext();
                        MenuGroup group;
                        if ((group = (MenuGroup) selected).isValidIndex(index)) {
                            group.select(index);
                        }
                    } else {
                        int index = ((MenuGroup) selected).getSelected();
                        selected = (Widget) items.getFirst();
                        MenuGroup group;
                        if ((group = (MenuGroup) selected).isValidIndex(index)) {
                            group.select(index);
                        }
                    }
                }
                int selectedEnd = selected.getY() + selected.getHeight();
                if (selectedEnd > scrollOffset + viewHeight) {
                    int remain;
                    if ((remain = selectedEnd - (viewHeight + scrollOffset)) > scrollStep) {
                        pendingScroll += scrollStep;
                    } else {
                        pendingScroll += remain;
                    }
                }

                if (pendingScroll != 0) {
                    pendingScroll = height;
                }
                if (selected.getY() < scrollOffset) {
                    pendingScroll = scrollOffset = 0;
                }
                return true;
            }
        } else if (key == AppController.KEY_LEFT) {
            if (selected.onKey(key)) {
                return true;
            } else {
                if (selected.getAbove() != null) {
                    int index = ((MenuGroup) selected).getSelected();
                    selected = (Widget) selected.getAbove();
                    MenuGroup group;
                    // On spilling left, the new row selects its last column, but only if the index
                    // the old row wrapped to (its last) is valid in the new row.
                    if ((group = (MenuGroup) selected).isValidIndex(index)) {
                        group.select(((MenuGroup) selected).getCount() - 1);
                    }
                } else {
                    int index = ((MenuGroup) selected).getSelected();
                    selected = (Widget) items.getLast();
                    MenuGroup group;
                    if ((group = (MenuGroup) selected).isValidIndex(index)) {
                        group.select(((MenuGroup) selected).getCount() - 1);
                    }
                }
                if (selected.getY() < scrollOffset) {
                    int remain;
                    if ((remain = scrollOffset - selected.getY()) > scrollStep) {
                        pendingScroll -= scrollStep;
                    } else {
                        pendingScroll -= remain;
                    }
                }

                if (pendingScroll != 0) {
                    pendingScroll = -height;
                }
                int selectedEnd = selected.getY() + selected.getHeight();
                if (selectedEnd > scrollOffset + viewHeight) {
                    pendingScroll = 0;
                    scrollOffset = this.scrollMax;
                }
                return true;
            }
        } else if (key == AppController.KEY_FIRE) {
            // The selected row is sent as the only parameter, to the list's listener or, if there
            // is none, to the current screen.
            if (listener != null) {
                listener.onAction(selectAction, new Object[]{selected});
            } else {
                AppController.getCurrentScreen().onAction(selectAction, new Object[]{selected});
            }
            return true;
        }

        return false;
    }

    public void update(int dt) {
        // Moves a queued scroll at most 20 pixels per call; for example, pendingScroll -45 becomes
        // -25, then -5, then 0 over three calls, each step shifting scrollOffset the same way and
        // clamping it to 0..scrollMax.
        if (this.pendingScroll != 0) {
            int distance = this.pendingScroll;
            int direction = 1;
            if (this.pendingScroll < 0) {
                distance = -this.pendingScroll;
                direction = -1;
            }
            int step;
            if ((step = distance - 20) > 0) {
                step = 20;
            } else {
                step = distance;
            }

            scrollOffset += direction * step;
            this.pendingScroll = direction * (distance - step);
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            } else if (this.scrollOffset > this.scrollMax) {
                this.scrollOffset = this.scrollMax;
            }
            updateScrollbar();
        }

        // dt is passed on to the selected cell's scroll.
        if (this.selected != null) {
            this.selected.scroll(dt);
        }
    }

    public static void clears() {
        selectAction = null;
    }

}
