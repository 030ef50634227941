/*
 * Handles keys for a vertical scrolling list whose rows are CardList widgets, and animates its
 * scrolling. Up and down move the selection between rows, wrapping at both ends, and carry the
 * current column over when the new row has it. Left and right go to the row first and move to
 * another row only when the row does not use the key. Key handling sets pendingScroll, or jumps
 * scrollOffset at once after a wrap, and update drains pendingScroll into scrollOffset by at most
 * 20 px per call, clamped to 0 to scrollMax. Fire sends selectEvent with the selected row to the
 * listener, or to the current screen when there is none.
 */
package app.ui;

import app.ui.tvlib.controller.AppController;

public final class ListScreen extends ScrollList {
    /**
     * Static action name: set by cinitclone and set to null by clears, in which case fire sends a
     * null name.
     */
    private static String selectEvent;

    static {
        Static.regClass(9);
        cinitclone();
    }

    public static void cinitclone() {
        selectEvent = "table_list_select";
    }

    public ListScreen(int startY, int height, Listener listener) {
        super(startY, height, listener);
    }

    public final boolean onKey(int key) {
        // With no selection every key is consumed and nothing happens.
        if (this.selected == null) {
            return true;
        }

        // Taken before the selection moves, so the scroll distance set below is the height of the
        // row being left.
        int selectedHeight = this.selected.getHeight();
        CardList list;
        int column;
        if (key == AppController.KEY_DOWN) {
            this.selected.resetScroll();
            // The selection moves down only when the current row is fully visible; otherwise it
            // stays and the list just scrolls further.
            if (this.selected.getY() + this.selected.getHeight() <= this.scrollOffset + this.viewHeight) {
                if (this.selected.getNext() != null) {
                    // The column index carries over; if the new row has no such index it keeps its
                    // own selection.
                    column = ((CardList) this.selected).getSelected();
                    this.selected = (Widget) this.selected.getNext();
                    if ((list = (CardList) this.selected).isValidIndex(column)) {
                        list.setSelected(column);
                    }
                } else {
                    // wrap around to the first entry
                    column = ((CardList) this.selected).getSelected();
                    this.selected = (Widget) items.getFirst();
                    list = (CardList) this.selected;
                    if (list.isValidIndex(column)) {
                        list.setSelected(column);
                    }
                }
            }

            int itemEnd = this.selected.getY() + this.selected.getHeight();
            if (itemEnd > this.scrollOffset + this.viewHeight) {
                // Example: scrollOffset 0, viewHeight 200, row ending at 260, scrollStep 40 gives
                // remaining 60, which is over the step, so pendingScroll grows by 40.
                int remaining = itemEnd - (this.viewHeight + this.scrollOffset);
                if (remaining > this.scrollStep) {
                    this.pendingScroll += this.scrollStep;
                } else {
                    this.pendingScroll += remaining;
                }
            }

            if (this.pendingScroll != 0) {
                // Any nonzero pending value is then overwritten with the old row's height, so the
                // step above only decides whether the list scrolls at all.
                this.pendingScroll = selectedHeight;
            }

            // After wrapping to the first row, that row lies above the view, so the list jumps
            // straight to the top and the pending scroll is cancelled.
            if (this.selected.getY() < this.scrollOffset) {
                this.scrollOffset = 0;
                this.pendingScroll = 0;
            }

            return true;
        } else if (key == AppController.KEY_UP) {
            this.selected.resetScroll();
            // Unlike down, up always moves the selection, whether or not the row is fully visible.
            if (this.selected.getAbove() != null) {
                column = ((CardList) this.selected).getSelected();
                this.selected = (Widget) this.selected.getAbove();
                if ((list = (CardList) this.selected).isValidIndex(column)) {
                    list.setSelected(column);
                }
            } else {
                // wrap around to the last entry
                column = ((CardList) this.selected).getSelected();
                this.selected = (Widget) items.getLast();
                list = (CardList) this.selected;
                if (list.isValidIndex(column)) {
                    list.setSelected(column);
                }
            }

            if (this.selected.getY() < this.scrollOffset) {
                int topDiff = this.scrollOffset - this.selected.getY();
                if (topDiff > this.scrollStep) {
                    this.pendingScroll -= this.scrollStep;
                } else {
                    this.pendingScroll -= topDiff;
                }
            }

            if (this.pendingScroll != 0) {
                // As for down, any upward scroll becomes exactly the old row's height, negated.
                this.pendingScroll = -selectedHeight;
            }

            int itemEnd = this.selected.getY() + this.selected.getHeight();
            // After wrapping to the last row, which lies below the view, the list jumps straight
            // to scrollMax.
            if (itemEnd > this.scrollOffset + this.viewHeight) {
                this.pendingScroll = 0;
                this.scrollOffset = this.scrollMax;
            }

            return true;
        } else if (key == AppController.KEY_RIGHT) {
            // The row gets the key first, for example to move within its own entries; only an
            // unused key moves the selection, as down does but without resetScroll.
            if (this.selected.onKey(key)) {
                return true;
            }

            if (this.selected.getY() + this.selected.getHeight() <= this.scrollOffset + this.viewHeight) {
                if (this.selected.getNext() != null) {
                    column = ((CardList) this.selected).getSelected();
                    this.selected = (Widget) this.selected.getNext();
                    if ((list = (CardList) this.selected).isValidIndex(column)) {
                        list.setSelected(column);
                    }
                } else {
                    column = ((CardList) this.selected).getSelected();
                    this.selected = (Widget) items.getFirst();
                    list = (CardList) this.selected;
                    if (list.isValidIndex(column)) {
                        list.setSelected(column);
                    }
                }
            }

            int itemEnd = this.selected.getY() + this.selected.getHeight();
            if (itemEnd > this.scrollOffset + this.viewHeight) {
                int remaining = itemEnd - (this.viewHeight + this.scrollOffset);
                if (remaining > this.scrollStep) {
                    this.pendingScroll += this.scrollStep;
                } else {
                    this.pendingScroll += remaining;
                }
            }

            if (this.pendingScroll != 0) {
                this.pendingScroll = selectedHeight;
            }

            if (this.selected.getY() < this.scrollOffset) {
                this.scrollOffset = 0;
                this.pendingScroll = 0;
            }

            return true;
        } else if (key == AppController.KEY_LEFT) {
            // As with right, the row gets the key first; otherwise this acts like up without
            // resetScroll.
            if (this.selected.onKey(key)) {
                return true;
            }

            if (this.selected.getAbove() != null) {
                column = ((CardList) this.selected).getSelected();
                this.selected = (Widget) this.selected.getAbove();
                // The old column is only checked for validity; the new row is then set to its last
                // entry, for example index 3 in a row of 4.
                if ((list = (CardList) this.selected).isValidIndex(column)) {
                    list.setSelected(list.getCount() - 1);
                }
            } else {
                column = ((CardList) this.selected).getSelected();
                this.selected = (Widget) items.getLast();
                list = (CardList) this.selected;
                if (list.isValidIndex(column)) {
                    list.setSelected(list.getCount() - 1);
                }
            }

            if (this.selected.getY() < this.scrollOffset) {
                int topDiff = this.scrollOffset - this.selected.getY();
                if (topDiff > this.scrollStep) {
                    this.pendingScroll -= this.scrollStep;
                } else {
                    this.pendingScroll -= topDiff;
                }
            }

            if (this.pendingScroll != 0) {
                this.pendingScroll = -selectedHeight;
            }

            int itemEnd = this.selected.getY() + this.selected.getHeight();
            if (itemEnd > this.scrollOffset + this.viewHeight) {
                this.pendingScroll = 0;
                this.scrollOffset = this.scrollMax;
            }

            return true;
        } else if (key == AppController.KEY_FIRE) {
            if (this.listener != null) {
                // The payload is a one-element array holding the selected row.
                this.listener.onAction(selectEvent, new Object[]{this.selected});
            } else {
                AppController.getCurrentScreen().onAction(selectEvent, new Object[]{this.selected});
            }

            return true;
        } else {
            // Other keys are left to the caller.
            return false;
        }
    }

    public final void update(int delta) {
        if (!this.isSet()) {
            return;
        }

        if (this.pendingScroll != 0) {
            // Example: pendingScroll -50 gives magnitude 50 and sign -1, so this call moves 20 px
            // up and leaves -30; the next calls leave -10 and then 0.
            int absPending = this.pendingScroll;
            int sign = 1;
            if (this.pendingScroll < 0) {
                absPending = -this.pendingScroll;
                sign = -1;
            }

            // scroll at most 20 pixels per update
            int actualStep;
            if ((actualStep = absPending - 20) > 0) {
                actualStep = 20;
            } else {
                actualStep = absPending;
            }

            this.scrollOffset += sign * actualStep;
            this.pendingScroll = sign * (absPending - actualStep);
            // Clamping does not clear pendingScroll, so the remainder keeps draining against the
            // limit on later calls.
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            } else if (this.scrollOffset > this.scrollMax) {
                this.scrollOffset = this.scrollMax;
            }

            this.updateScrollbar();
        }

        // The selected row advances its own scroll on every call, even when the list is not
        // scrolling.
        if (this.selected != null) {
            this.selected.scroll(delta);
        }
    }

    public static void clears() {
        selectEvent = null;
    }
}
