package app.ui;

/**
 * Card table whose round runs through numbered states; the seats (HandLayout) read the state and
 * move it between 4 and 5 as the marked cards change.
 */
public abstract class RoundController extends TableScreen2 {
    public int state;

    /**
     * Takes any value unchecked. The seats move it between 4 and 5.
     */
    public void setState(int state) {
        this.state = state;
    }
}
