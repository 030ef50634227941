// PENDING: the map screens issue (networked city maps and their sprites) will write it
package app.ui;

/**
 * A server-run character on a map, shown with a title.
 */
public class BotPlayer extends Player2 {
    public String title;

    public BotPlayer(int id, int x, int y, Avatar avatar, String title) {
        super(id, x, y, avatar);
        this.title = title;
    }
}
