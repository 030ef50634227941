package app.ui;

/**
 * Doubly linked list of widgets, in the order they were added.
 */
public final class ItemList {
    private ItemListNode first;
    private ItemListNode last;

    public final ItemListNode getFirst() {
        return first;
    }

    public final ItemListNode getLast() {
        return last;
    }

    /**
     * Appends the item at the end; an item already in this list is moved to the end.
     */
    public final void add(Widget item) {
        for (ItemListNode node = first; node != null; node = node.next) {
            if (node == item) {
                if (item.previous == null) first = item.next; else item.previous.next = item.next;
                if (item.next == null) last = item.previous; else item.next.previous = item.previous;
                break;
            }
        }
        item.next = null;
        item.previous = last;
        if (last == null) {
            first = item;
        } else {
            last.next = item;
        }
        last = item;
    }

    public final void clear() {
        first = null;
        last = null;
    }
}
