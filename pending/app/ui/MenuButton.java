// PENDING: the map screens issue (networked city maps and their sprites) will write it
package app.ui;

/**
 * A labelled spot on a map that fires "game_action_barrier" with its action and two values when
 * the own player uses it.
 */
public class MenuButton extends Sprite {

    public MenuButton(int id, int x, int y) {
        super(id, x, y, 0, 0);
    }

    public void configure(String action, int a, int b, String label) {
        throw new RuntimeException("pending: map barrier buttons");
    }
}
