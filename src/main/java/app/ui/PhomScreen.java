/*
 * Turns round messages into seat changes and sends the player's choices back to the server.
 * onMessage reads each tagged message, updates the HandLayout seats in the inherited players
 * vector and calls setState, which picks the soft keys. onSoftKey and the arrow keys send requests
 * through Session.instance.network. When a card flight ends, onEvent puts that card into its seat.
 * The players vector, self, state and playing are all inherited, and every handler here casts
 * seats to HandLayout.
 */
package app.ui;

import java.util.Vector;

import app.ui.tvlib.controller.AppController;
import net.obbera.Session;

/**
 * The Phỏm table: a HandLayout seat per player, the own one at the bottom. It is the seats'
 * RoundController: state 0 no round or another player's turn, 2 the own turn to draw or eat, 4
 * the own turn to lay down, send or discard (5 once nine cards are marked, when laying down wins).
 * The round comes as events 9 deal, 10 turn, 11 draw, 12 discard, 13 eat, 14 lay down (MeldState),
 * 15 cards sent (SendCardMessage) and 16 a seat's result; the seats' card flights report back
 * through onEvent (CommandWidget move 1 discard, 2 eat, 3 draw, 5 send).
 */
public final class PhomScreen extends RoundController {

    /**
     * The screen opens on the table menu; seats arrive later through message type 5.
     */
    public PhomScreen() {
        showTableMenu();
    }

    /**
     * The seats; turn is the index of the seat whose turn it is, -1 when no round is on.
     */
    public final void loadPlayers(PlayerData[] players, int turn) {
        // The seats are rebuilt from scratch, so no seat from an earlier table survives a reload.
        this.players.removeAllElements();
        for (int i = 0; i < players.length; i++) {
            HandLayout seat = new HandLayout(players[i], this);
            seat.setStyle(players[i].style);
            this.players.addElement(seat);
            // Only the seat at index turn is lit, so a turn of -1 lights no seat.
            seat.setHighlighted(i == turn);
            if (seat.title.equals(Session.instance.username)) {
                self = seat;
            }
        }
        // State 0 also refreshes the soft keys, so Start can show at once if the own seat is
        // checked.
        setState(0);
    }

    /** The soft keys follow the state. */
    public final void setState(int state) {
        // super runs first so that the state field is already updated when the keys are picked.
        super.setState(state);
        if (state == 2) {
            softKeys.setKeys(new SoftKey[] {new SoftKey(2, "Bốc"), new SoftKey(3, "Ăn")});
        } else if (state == 4 || state == 5) {
            softKeys.setKeys(new SoftKey[] {new SoftKey(4, "Đánh"), new SoftKey(5, state == 5 ? "Ù" : "Hạ")});
        } else if (!playing && self != null && self.checked) {
            softKeys.setKeys(new SoftKey[] {new SoftKey(1, "Bắt đầu")});
        } else {
            softKeys.clearKeys();
        }
    }

    public final void onSoftKey(int code) {
        // The cases below read self as a HandLayout.
        HandLayout seat = (HandLayout) self;
        switch (code) {
        case 1:
            Session.instance.network.sendStartGame();
            break;
        case 2:
            Session.instance.network.drawCard();
            break;
        case 3:
            Session.instance.network.eatCard();
            break;
        case 4:
            // A focused card whose state is 3 is never sent as a discard.
            if (seat.focusCard != null && seat.focusCard.state != 3) {
                Session.instance.network.discardCard(Card3.idOf(seat.focusCard.name));
            }
            break;
        case 5: {
            // The eaten cards must lie in the melds laid down.
            if (!seat.allGroupsMatched()) {
                showError("Phải hạ cả những cây đã ăn");
                return;
            }
            // Each marked group becomes one ListMessage of card ids, so the server gets one entry
            // per meld.
            Vector groups = seat.collectGroups();
            Vector melds = new Vector();
            for (int i = 0; i < groups.size(); i++) {
                melds.addElement(ListMessage.newBuilder().setIntValues((Vector) groups.elementAt(i)).build());
            }
            Session.instance.network.layDown(melds);
            break;
        }
        }
    }

    /**
     * Left and right move the focus along the own cards; up sends the focused card into the
     * melds of the next seat that has laid down.
     */
    protected final boolean handleExtraKey(int key) {
        HandLayout seat = (HandLayout) self;
        // Returning false for other keys, or when there are no own cards, lets the caller handle
        // the key.
        if (seat == null || seat.played.size() == 0 || (key != AppController.KEY_LEFT && key != AppController.KEY_RIGHT && key != AppController.KEY_UP)) {
            return false;
        }
        // The focus index is -1 when the focused card is not among the played cards.
        int i = seat.played.indexOf(seat.focusCard);
        if (key == AppController.KEY_UP) {
            if (state >= 4 && seat.focusCard != null) {
                // k counts from 1 round the table starting at the next seat, so the own seat is
                // never picked; the first seat in mode 3 gets the card.
                for (int k = 1; k < players.size(); k++) {
                    HandLayout other = (HandLayout) players.elementAt((players.indexOf(seat) + k) % players.size());
                    if (other.mode == 3) {
                        Vector ids = new Vector();
                        ids.addElement(new Integer(Card3.idOf(seat.focusCard.name)));
                        Session.instance.network.sendCards(other.title, ids);
                        break;
                    }
                }
            }
            // Up is used up even when no seat could take the card.
            return true;
        }
        // Left adds size-1 to step back with wrap-around: with 5 cards and focus 0, (0+4)%5 gives
        // 4, the last card.
        i = (i + (key == AppController.KEY_LEFT ? seat.played.size() - 1 : 1)) % seat.played.size();
        seat.focusCard = (Card3) seat.played.elementAt(i);
        return true;
    }

    /** A card flight ended: the card lands where its move puts it. */
    public final void onEvent(Event event) {
        // Events that are not card flights go on to the base controller.
        if (!(event.getSource() instanceof CommandWidget)) {
            super.onEvent(event);
            return;
        }
        CommandWidget flight = (CommandWidget) event.getSource();
        HandLayout seat = (HandLayout) findPlayer(flight.playerName);
        // A flight for a name that has no seat is dropped.
        if (seat == null) {
            return;
        }
        switch (flight.move) {
        case 1:
            seat.addHandCard(flight.card.name);
            break;
        case 2:
            // An eaten card goes into the own hand flagged true, but onto the top pile of any
            // other seat.
            if (seat == self) {
                seat.addCard(flight.card.name, true);
            } else {
                seat.addTopCard(flight.card.name);
            }
            break;
        case 3:
            seat.addCard(flight.card.name, false);
            break;
        case 5:
            seat.addDiscard(flight.card.name);
            break;
        }
    }

    public final boolean onMessage(TaggedData tagged) {
        switch (tagged.getType()) {
        case 5: {
            // data[0] holds the seats and data[1] holds the index of the seat whose turn it is.
            Object[] data = tagged.getData();
            loadPlayers((PlayerData[]) data[0], ((Integer) data[1]).intValue());
            return true;
        }
        case 9: {
            ListMessage msg = (ListMessage) tagged.getTag();
            Vector ids = msg.getIntValues();
            String[] names = new String[ids.size()];
            for (int i = 0; i < names.length; i++) {
                // Card ids are indexes into Card3.names.
                names[i] = Card3.names[((Integer) ids.elementAt(i)).intValue()];
            }
            for (int i = 0; i < players.size(); i++) {
                HandLayout seat = (HandLayout) players.elementAt(i);
                // Every seat is cleared and set to mode 2, but only the own hand receives the
                // dealt names.
                seat.reset();
                seat.mode = 2;
            }
            playing = true;
            ((HandLayout) self).setCards(names);
            return true;
        }
        case 10: {
            ListMessage msg = (ListMessage) tagged.getTag();
            String name = (String) msg.getStringValues().elementAt(0);
            for (int i = 0; i < players.size(); i++) {
                HandLayout seat = (HandLayout) players.elementAt(i);
                seat.setHighlighted(seat.title.equals(name));
            }
            // On the own turn, the first int gives the new state; on anyone else's turn the state
            // is 0.
            setState(self.title.equals(name) ? ((Integer) msg.getIntValues().elementAt(0)).intValue() : 0);
            if (state == 4) {
                ((HandLayout) self).markGroups();
            }
            return true;
        }
        case 11: {
            ListMessage msg = (ListMessage) tagged.getTag();
            // A draw message with no card id leaves the own hand as it is.
            if (msg.getIntValues().size() > 0) {
                ((HandLayout) self).drawFromDeck(Card3.names[((Integer) msg.getIntValues().elementAt(0)).intValue()]);
            }
            return true;
        }
        case 12:
        case 13: {
            ListMessage msg = (ListMessage) tagged.getTag();
            // In both types, string 0 is the seat and int 0 is the card; type 13 also passes ints
            // 1 to 3 to showDelta.
            HandLayout seat = (HandLayout) findPlayer((String) msg.getStringValues().elementAt(0));
            Vector ints = msg.getIntValues();
            String card = Card3.names[((Integer) ints.elementAt(0)).intValue()];
            if (tagged.getType() == 12) {
                seat.playCard(card);
            } else {
                seat.showDelta(card, ((Integer) ints.elementAt(1)).intValue(), ((Integer) ints.elementAt(2)).intValue(),
                        ((Integer) ints.elementAt(3)).intValue());
            }
            return true;
        }
        case 14: {
            MeldState meld = (MeldState) tagged.getTag();
            Vector groups = new Vector();
            for (int i = 0; i < meld.getListPhom().size(); i++) {
                // Each meld's int values become one group of card ids for that seat.
                groups.addElement(((ListMessage) meld.getListPhom().elementAt(i)).getIntValues());
            }
            ((HandLayout) findPlayer(meld.getUserHa())).applyGroups(groups);
            return true;
        }
        case 15: {
            SendCardMessage sent = (SendCardMessage) tagged.getTag();
            HandLayout seat = (HandLayout) findPlayer(sent.getUsername());
            for (int i = 0; i < sent.getLstSendCard().size(); i++) {
                CardRecipient to = (CardRecipient) sent.getLstSendCard().elementAt(i);
                // Each recipient entry moves its card ids from the sender's seat to the seat named
                // by toUser.
                seat.moveCards(to.getCardIds(), to.getToUser());
            }
            return true;
        }
        case 16: {
            ListMessage msg = (ListMessage) tagged.getTag();
            Vector ints = msg.getIntValues();
            UpdateMessage update = new UpdateMessage();
            // String 1 is the card; ints 0 to 2 are result, score and delta, and the rest are card
            // ids, so ints [1, 50, -10, 7, 12] give cardIds 7 and 12.
            update.card = (String) msg.getStringValues().elementAt(1);
            update.result = ((Integer) ints.elementAt(0)).intValue();
            update.score = ((Integer) ints.elementAt(1)).intValue();
            update.delta = ((Integer) ints.elementAt(2)).intValue();
            for (int i = 3; i < ints.size(); i++) {
                update.cardIds.addElement(ints.elementAt(i));
            }
            HandLayout seat = (HandLayout) findPlayer((String) msg.getStringValues().elementAt(0));
            seat.setHighlighted(false);
            seat.onUpdate(update);
            // A result ends the round, so state 0 can offer Start again.
            playing = false;
            setState(0);
            return true;
        }
        }
        // Types not handled here go to the base controller.
        return super.onMessage(tagged);
    }

    public final void tick(int elapsedTime) {
        // After the base tick, each seat's pulse moves on by the same elapsed time.
        super.tick(elapsedTime);
        for (int i = 0; i < players.size(); i++) {
            ((HandLayout) players.elementAt(i)).addPulse(elapsedTime);
        }
    }
}
