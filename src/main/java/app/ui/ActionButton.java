package app.ui;

/**
 * A mannequin or counter on a map that the own player uses (tid picks what it does): in the shop
 * (tid 5) it wears the catalogue's clothes in turn, in the salon (tid 6) its hair styles, and each
 * use puts on the next one for the player to buy.
 */
public class ActionButton extends Player2 {
    public int tid;
    /** The item the mannequin wears now; 0 before the first use. */
    private int itemId = 0;

    public ActionButton(int id, int x, int y, Avatar avatar, int tid) {
        super(id, x, y, avatar);
        this.tid = tid;
        fixed = true;
    }

    /** Puts on the next catalogue item of this counter's kind and answers its id (0 when none). */
    public int next() {
        java.util.Vector items = FrameFactory.getInstance().getItems();
        // An id not in the catalogue, such as the starting 0, gives -1, so the search starts at
        // the first item.
        int start = indexOf(items, itemId) + 1;
        for (int i = 0; i < items.size(); i++) {
            // Wraps around the list once, so the current item is picked again only when it is the
            // only match.
            ItemInfo item = (ItemInfo) items.elementAt((start + i) % items.size());
            // The salon (tid 6) takes only "toc" items; any other tid takes only the non-"toc"
            // ones.
            if ("toc".equals(item.getType()) == (tid == 6)) {
                itemId = item.getId();
                avatar.applyItem(itemId);
                return itemId;
            }
        }
        return 0;
    }

    private static int indexOf(java.util.Vector items, int id) {
        for (int i = 0; i < items.size(); i++) {
            if (((ItemInfo) items.elementAt(i)).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
