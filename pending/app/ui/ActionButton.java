// PENDING: the map screens issue (networked city maps and their sprites) will write it
package app.ui;

/**
 * A mannequin or counter on a map that the own player uses (tid picks what it does).
 */
public class ActionButton extends Player2 {
    public int tid;

    public ActionButton(int id, int x, int y, Avatar avatar, int tid) {
        super(id, x, y, avatar);
        this.tid = tid;
    }
}
