// PENDING: the card-table issues (8-10) will write the list-of-rows table (Triệu phú, and Caro's base)
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A table whose seats are ListRow2 rows: the Triệu phú table, and the base of the Caro
 * RoomScreen. It holds the room, the chat input, the popup and the round timer.
 */
public class BaseScreen extends BaseScreen2 implements Lifecycle {
    public Vector rows = new Vector();
    public int ante;
    protected Room room;
    protected InputDialog chatInput;
    protected PagedListPopup pagedPopup;
    protected Vector animations = new Vector();
    protected boolean inGame;
    protected int coins;
    protected int timeLeft;
    protected int elapsed;
    protected int state;

    public BaseScreen() {
    }

    public final void setRoom(Room room) {
        this.room = room;
    }

    public final void loadPlayers(TrieuPhuData[] players, int myId, int isTurn, int unmovedTime, BetInfo betInfo) {
        throw new RuntimeException("pending: BaseScreen.loadPlayers, seating the Triệu phú players");
    }

    public final void setInfo(String info) {
        throw new RuntimeException("pending: BaseScreen.setInfo, the table's info line");
    }

    protected final ListRow2 findRow(String name) {
        throw new RuntimeException("pending: BaseScreen.findRow, the row of a player");
    }

    protected final void drawHeader(Graphics g) {
        throw new RuntimeException("pending: BaseScreen.drawHeader");
    }

    protected final void drawFooter(Graphics g) {
        throw new RuntimeException("pending: BaseScreen.drawFooter");
    }

    protected void layoutPlayer(ListRow2 row) {
        throw new RuntimeException("pending: BaseScreen.layoutPlayer, placing a row");
    }

    public void setState(int state) {
        throw new RuntimeException("pending: BaseScreen.setState, the table's round state");
    }

    public void onShow() {
        throw new RuntimeException("pending: BaseScreen.onShow, listening to the table events");
    }

    public void onHide() {
        throw new RuntimeException("pending: BaseScreen.onHide");
    }

    public boolean onMessage(TaggedData msg) {
        throw new RuntimeException("pending: BaseScreen.onMessage, the table events");
    }
}
