package app.ui;

/**
 * Link of the intrusive list kept by ItemList: each node knows its neighbours.
 */
public class ItemListNode {
    ItemListNode next;
    ItemListNode previous;

    public final ItemListNode getNext() {
        return next;
    }

    public final ItemListNode getAbove() {
        return previous;
    }
}
