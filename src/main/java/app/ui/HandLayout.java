/*
 * Lays out and draws one player's seat at a card table on a MIDP Graphics canvas: hand, top,
 * played and discard cards are placed in rows or columns by the seat style (0 top, 3 right, 6
 * bottom, 9 left), with the seat name and, once a result arrives, a score text. Game events arrive
 * as method calls (onUpdate, addCard, addDiscard, playCard, moveCards, applyGroups, showDelta).
 * Each one changes the card vectors, then calls relayout to recompute every card's x and y, and
 * for the played row markGroups to re-detect sets and runs. Moving cards and labels are not drawn
 * here; they are handed to the RoundController host as effects. The inherited mode field picks
 * what paint shows, so relayout and a fitting mode must both be in place before the next paint.
 * markGroups also writes the host's state, and showDelta scans the host's player list.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import net.obbera.Session;
import app.ui.tvlib.controller.Config;

/**
 * One seat on screen. It relies on fields and methods it does not declare (mode, style, title,
 * shortTitle, checked, locked, originX, originY, itemWidth, itemHeight, drawItem, setNumber,
 * layoutPositions), so they come from MenuItem3.
 */
public final class HandLayout extends MenuItem3 {
    /**
     * Names collected by the group form of addCard. Each such call first pulls every pending name
     * out of played, then re-appends the whole set sorted. Only reset empties this list, so the
     * set keeps growing across calls.
     */
    public Vector pendingNames;
    /**
     * One Vector of card names per group-form addCard call. markGroups swaps an entry for the
     * names of the detected set or run that holds its key card. applyGroups on the own seat clears
     * it, and so does reset.
     */
    private Vector groups;
    /**
     * Key card name of each entry in groups, in the same order. allGroupsMatched requires every
     * one of them to sit in a marked group.
     */
    private Vector groupNames;

    /**
     * Cards of the hand row or column. showDelta, called on any seat, may take a card out of this
     * list on another seat.
     */
    public Vector handCards;
    /**
     * Cards drawn only in mode 2. In modes 3 and 4, discards take their place on the same row.
     */
    private Vector topCards;
    /**
     * Supplies findPlayer, the players list, the effect queue and the state that markGroups
     * switches between 4 and 5.
     */
    private RoundController host;
    /**
     * While true, the name is drawn with valueFont and only on blinkOn frames; while false, it is
     * drawn steadily with labelFont.
     */
    private boolean highlighted;
    private boolean blinkOn;
    // the seat of this device's user
    private boolean isSelf;

    /**
     * Text anchor points set by layoutPositions; paint reads them in every mode that draws text.
     */
    private int scoreX;
    private int scoreY;
    private int nameX;
    private int nameY;
    /**
     * Milliseconds collected by addPulse since the last blink toggle; pulseCount counts the
     * toggles done since setHighlighted last switched on.
     */
    private int pulseAccum;
    private int pulseCount;
    /**
     * At the bottom seat this is the main row that markGroups scans. Adjacency in this Vector
     * decides which cards form a group, so insertion position matters. At other seats onUpdate
     * fills it with revealed cards.
     */
    public Vector played;
    /**
     * Cards given the discard state 4 at side seats, or received through applyGroups from a seat
     * that is not this user's. relayout places them on the row of topCards.
     */
    private Vector discards;

    // round result shown beside the name, and the highlighted card among the played ones
    private int score;
    public Card3 focusCard;

    /**
     * Builds the seat from PlayerData. Each id in the three id vectors indexes Card3.names to get
     * the card code, then layout runs before the display mode is chosen.
     */
    public HandLayout(PlayerData data, RoundController host) {
        this(data.name, data.look, data.number, data.style, data.bottom, data.player, data.locked, host);
        for (int i = 0; i < data.topCardIds.size(); i++) {
            int id = ((Integer) data.topCardIds.elementAt(i)).intValue();
            topCards.addElement(newCard(Card3.names[id]));
        }
        for (int i = 0; i < data.handCardIds.size(); i++) {
            int id = ((Integer) data.handCardIds.elementAt(i)).intValue();
            handCards.addElement(newCard(Card3.names[id]));
        }
        for (int i = 0; i < data.playedCardIds.size(); i++) {
            int id = ((Integer) data.playedCardIds.elementAt(i)).intValue();
            played.addElement(newCard(Card3.names[id]));
        }
        // Card coordinates must exist before the first paint draws the cards.
        relayout();
        // Mode 3 wins whenever any played card exists. Otherwise mode 2 is used for a seat with
        // cards or a locked seat, for example an empty but locked seat. A seat with neither stays
        // in mode 1, the plain item look.
        mode = 1;
        if (played.size() > 0) {
            mode = 3;
        } else if (handCards.size() > 0 || topCards.size() > 0 || locked) {
            mode = 2;
        }
    }

    /**
     * Shared setup. itemWidth 18 and itemHeight 21 are the steps between overlapping neighbours:
     * 18 pixels apart in a horizontal row, 21 in a vertical column. Every card Vector starts empty
     * so later code can index without null checks.
     */
    private HandLayout(String title, Anchor anchor, int number, int style, boolean checked, boolean marked, boolean locked, RoundController host) {
        super(title, anchor, number, style, checked, marked, "");
        itemWidth = 18;
        itemHeight = 21;
        this.host = host;
        this.locked = locked;
        // Compares the seat title with the session's user name; this decides own-seat behaviour in
        // onUpdate, applyGroups and showDelta.
        isSelf = title.equals(Session.instance.username);
        mode = 1;
        pendingNames = new Vector();
        groups = new Vector();
        groupNames = new Vector();
        played = new Vector();
        handCards = new Vector();
        topCards = new Vector();
        discards = new Vector();
    }

    /**
     * Empties every card list and the group bookkeeping for a new round. mode, checked,
     * highlighted and the blink counters keep their values, so the caller must set a mode again.
     */
    public final void reset() {
        score = 0;
        focusCard = null;
        locked = false;
        topCards.removeAllElements();
        groupNames.removeAllElements();
        handCards.removeAllElements();
        played.removeAllElements();
        discards.removeAllElements();
        groups.removeAllElements();
        pendingNames.removeAllElements();
    }

    /**
     * Draws by mode, then by seat style. Mode 1 shows the inherited item, mode 2 shows cards plus
     * the checked tick, mode 3 shows cards without the tick, and mode 4 adds the score text. The
     * anchors 17, 6 and 10 are the MIDP sums HCENTER|TOP, LEFT|VCENTER and RIGHT|VCENTER, which
     * keep text beside the cards on each side.
     */
    public final void paint(Graphics g) {
        if (mode == 1) {
            drawItem(g);
        } else if (mode == 2) {
            if (style == 6) {
                // seat below
                for (int i = 0; i < handCards.size(); i++) {
                    // Later items are painted over earlier ones, so each overlapping card covers
                    // the left part of the card after it.
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = 0; i < played.size(); i++) {
                    Card3 c = (Card3) played.elementAt(i);
                    // Only the card equal to focusCard gets the selected look.
                    c.paint(g, c == focusCard);
                }
                // The tick sits 10 pixels above the name, centred; at the top seat it goes 14
                // pixels below instead.
                if (checked) {
                    g.drawImage(Theme.tickImage, nameX, nameY - 10, 17);
                }
                if (highlighted) {
                    // A highlighted name appears only on blinkOn frames, so it flashes at the rate
                    // addPulse sets.
                    if (blinkOn) {
                        MenuItem3.valueFont.drawStringAligned(g, shortTitle, nameX, nameY, 17);
                    }
                } else {
                    MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 17);
                }
            } else if (style == 9) {
                // seat left
                for (int i = 0; i < topCards.size(); i++) {
                    Card3 c = (Card3) topCards.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = 0; i < handCards.size(); i++) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.paint(g, false);
                }
                if (checked) {
                    g.drawImage(Theme.tickImage, nameX, nameY - 10, 6);
                }
                if (highlighted) {
                    if (blinkOn) {
                        MenuItem3.valueFont.drawStringAligned(g, shortTitle, nameX, nameY, 6);
                    }
                } else {
                    MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 6);
                }
            } else if (style == 3) {
                // seat right
                for (int i = 0; i < handCards.size(); i++) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = 0; i < topCards.size(); i++) {
                    Card3 c = (Card3) topCards.elementAt(i);
                    c.paint(g, false);
                }
                if (checked) {
                    g.drawImage(Theme.tickImage, nameX, nameY - 10, 10);
                }
                if (highlighted) {
                    if (blinkOn) {
                        MenuItem3.valueFont.drawStringAligned(g, shortTitle, nameX, nameY, 10);
                    }
                } else {
                    MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 10);
                }
            } else {
                // seat top
                for (int i = handCards.size() - 1; i >= 0; i--) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = topCards.size() - 1; i >= 0; i--) {
                    Card3 c = (Card3) topCards.elementAt(i);
                    c.paint(g, false);
                }
                if (checked) {
                    g.drawImage(Theme.tickImage, nameX, nameY + 14, 17);
                }
                if (highlighted) {
                    if (blinkOn) {
                        MenuItem3.valueFont.drawStringAligned(g, shortTitle, nameX, nameY, 17);
                    }
                } else {
                    MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 17);
                }
            }
        } else if (mode == 3) {
            // Same layout as mode 2 but with no tick. At the side and top seats, discards replace
            // topCards.
            if (style == 6) {
                // seat below
                for (int i = 0; i < handCards.size(); i++) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = 0; i < played.size(); i++) {
                    Card3 c = (Card3) played.elementAt(i);
                    c.paint(g, c == focusCard);
                }
                if (highlighted) {
                    if (blinkOn) {
                        MenuItem3.valueFont.drawStringAligned(g, shortTitle, nameX, nameY, 17);
                    }
                } else {
                    MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 17);
                }
            } else if (style == 9) {
                // seat left
                for (int i = 0; i < discards.size(); i++) {
                    Card3 c = (Card3) discards.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = 0; i < handCards.size(); i++) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.paint(g, false);
                }
                if (highlighted) {
                    if (blinkOn) {
                        MenuItem3.valueFont.drawStringAligned(g, shortTitle, nameX, nameY, 6);
                    }
                } else {
                    MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 6);
                }
            } else if (style == 3) {
                // seat right
                for (int i = 0; i < handCards.size(); i++) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = 0; i < discards.size(); i++) {
                    Card3 c = (Card3) discards.elementAt(i);
                    c.paint(g, false);
                }
                if (highlighted) {
                    if (blinkOn) {
                        MenuItem3.valueFont.drawStringAligned(g, shortTitle, nameX, nameY, 10);
                    }
                } else {
                    MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 10);
                }
            } else {
                // seat top
                for (int i = handCards.size() - 1; i >= 0; i--) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = discards.size() - 1; i >= 0; i--) {
                    Card3 c = (Card3) discards.elementAt(i);
                    c.paint(g, false);
                }
                if (highlighted) {
                    if (blinkOn) {
                        MenuItem3.valueFont.drawStringAligned(g, shortTitle, nameX, nameY, 17);
                    }
                } else {
                    MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 17);
                }
            }
        } else if (mode == 4) {
            // Score label. -1 gives no text, 0 and 1000 each give a fixed word, and any other
            // value is shown in parentheses, for example 25 becomes "(25)".
            String text = "";
            if (score == -1) {
                text = "";
            } else if (score == 0) {
                text = "(Ù)";
            } else if (score == 1000) {
                text = "(Cháy)";
            } else {
                text = "(" + score + ")";
            }
            if (style == 6) {
                // seat below
                for (int i = 0; i < handCards.size(); i++) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = 0; i < played.size(); i++) {
                    Card3 c = (Card3) played.elementAt(i);
                    c.paint(g, c == focusCard);
                }
                MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 17);
                MenuItem3.valueFont.drawStringAligned(g, text, scoreX, scoreY, 17);
            } else if (style == 9) {
                // seat left
                for (int i = 0; i < discards.size(); i++) {
                    Card3 c = (Card3) discards.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = 0; i < played.size(); i++) {
                    Card3 c = (Card3) played.elementAt(i);
                    c.paint(g, false);
                }
                MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 6);
                // scoreX for this seat was already moved 4 pixels left of the name, so the net
                // offset is 2 pixels left.
                MenuItem3.valueFont.drawStringAligned(g, text, scoreX + 2, scoreY, 6);
            } else if (style == 3) {
                // seat right
                for (int i = 0; i < played.size(); i++) {
                    Card3 c = (Card3) played.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = 0; i < discards.size(); i++) {
                    Card3 c = (Card3) discards.elementAt(i);
                    c.paint(g, false);
                }
                MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 10);
                MenuItem3.valueFont.drawStringAligned(g, text, scoreX, scoreY, 10);
            } else {
                // seat top
                for (int i = played.size() - 1; i >= 0; i--) {
                    Card3 c = (Card3) played.elementAt(i);
                    c.paint(g, false);
                }
                for (int i = discards.size() - 1; i >= 0; i--) {
                    Card3 c = (Card3) discards.elementAt(i);
                    c.paint(g, false);
                }
                MenuItem3.labelFont.drawStringAligned(g, shortTitle, nameX, nameY, 17);
                MenuItem3.valueFont.drawStringAligned(g, text, scoreX, scoreY, 17);
            }
        }
    }

    /**
     * Applies a round result for this seat. Other seats reveal their cards into played and lay
     * them out, then the seat switches to mode 4, queues a placing image and a score-change label,
     * and records the result card as a top card. Any exception is printed and swallowed, so steps
     * already done stay applied.
     */
    public final void onUpdate(UpdateMessage data) {
        try {
            if (!isSelf) {
                int index;
                for (int i = 0; i < data.cardIds.size(); i++) {
                    index = ((Integer) data.cardIds.elementAt(i)).intValue();
                    played.addElement(newCardById(index));
                }
                // Only the top, right and left styles place revealed cards here; style 6 relies on
                // the own seat not passing the isSelf check above.
                switch (style) {
                case 0:
                    if (played.size() > 0) {
                        // Centred row on the hand-row height. If Card3.width were 30 and the
                        // screen 176 wide, 4 cards give totalW 30 + 3*18 = 84 and startX 46, so x
                        // runs 46, 64, 82, 100. A row wider than the screen is pinned to x 0.
                        int totalW = Card3.width + (played.size() - 1) * itemWidth;
                        int startX = (Config.screenWidth - totalW) / 2;
                        if (startX < 0) {
                            startX = 0;
                        }
                        int py = 33 - Card3.height + 26;
                        for (int i = 0; i < played.size(); i++) {
                            Card3 c = (Card3) played.elementAt(i);
                            c.x = startX + i * itemWidth;
                            c.y = py;
                        }
                    }
                    break;
                case 3:
                    if (played.size() > 0) {
                        int totalH = Card3.height + (played.size() - 1) * itemHeight;
                        int px = Config.screenWidth - Card3.width - 14;
                        // Vertical centring uses the height above the bottom bar, and a column
                        // taller than that starts at y 0.
                        int py = (Config.screenHeight - Theme.bottomBarHeight - totalH) / 2;
                        if (py < 0) {
                            py = 0;
                        }
                        for (int i = 0; i < played.size(); i++) {
                            Card3 c = (Card3) played.elementAt(i);
                            c.x = px;
                            c.y = py + i * itemHeight;
                        }
                    }
                    break;
                case 9:
                    if (played.size() > 0) {
                        int totalH = Card3.height + (played.size() - 1) * itemHeight;
                        int py = (Config.screenHeight - Theme.bottomBarHeight - totalH) / 2;
                        if (py < 0) {
                            py = 0;
                        }
                        for (int i = 0; i < played.size(); i++) {
                            Card3 c = (Card3) played.elementAt(i);
                            c.x = 14;
                            c.y = py + i * itemHeight;
                        }
                    }
                    break;
                }
            }
            // Mode 4 is set for every seat, own or not, before the effects are queued.
            mode = 4;
            // Results 1 to 3 each pick a placing image; any other value queues none.
            if (data.result == 1) {
                // The image starts at the seat origin and ends 40 pixels above it.
                ImageWidget eff = new ImageWidget(originX, originY, originX, originY - 40, 3500, Theme.firstPlaceImage);
                host.addEffect(eff);
            } else if (data.result == 2) {
                ImageWidget eff = new ImageWidget(originX, originY, originX, originY - 40, 3500, Theme.secondPlaceImage);
                host.addEffect(eff);
            } else if (data.result == 3) {
                ImageWidget eff = new ImageWidget(originX, originY, originX, originY - 40, 3500, Theme.thirdPlaceImage);
                host.addEffect(eff);
            }
            // Added after mode 4 is set; the top row is not drawn in mode 4, but addTopCard still
            // runs relayout.
            addTopCard(data.card);
            if (isSelf) {
                // The own seat also stores the card on the session.
                Session.instance.topCard = data.card;
            }
            score = data.score;
            // With no change in score, no label is queued; score has already been stored.
            if (data.delta == 0) {
                return;
            }
            // Only positive values get a sign added, since negatives already print with their
            // minus: 5 gives "+5" and -3 gives "-3".
            String delta = (data.delta > 0 ? "+" : "") + data.delta;
            // The label starts 20 pixels below the origin and rises 40, following the same path as
            // the placing image but 20 pixels lower.
            TextLabel fx = new TextLabel(originX, originY + 20, originX, originY - 40 + 20, 3500, Config.effectFont, delta);
            host.addEffect(fx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search through every stored group Vector for a card name.
     */
    public final boolean hasGroup(String name) {
        for (int i = 0; i < groups.size(); i++) {
            Vector group = (Vector) groups.elementAt(i);
            if (group.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first played card whose name matches and returns it, or null when nothing
     * matches. Focus then moves to the new first played card, even if the removed card was not
     * focused; an emptied row clears focus.
     */
    private Card3 removeCard(String cardName) {
        if (played.size() != 0) {
            Card3 found = null;
            for (int i = 0; i < played.size(); i++) {
                Card3 c = (Card3) played.elementAt(i);
                if (c.name.equals(cardName)) {
                    found = c;
                    break;
                }
            }
            if (found != null) {
                played.removeElement(found);
                if (played.size() > 0) {
                    focusCard = (Card3) played.elementAt(0);
                } else {
                    focusCard = null;
                }
                return found;
            }
        }
        return null;
    }

    /**
     * The top seat puts new cards at the front, matching its reverse paint order; the other seats
     * append. relayout then re-centres the whole row.
     */
    public final void addTopCard(String cardName) {
        if (style == 0) {
            topCards.insertElementAt(newCard(cardName), 0);
        } else {
            topCards.addElement(newCard(cardName));
        }
        relayout();
    }

    public final void addHandCard(String cardName) {
        if (style == 0) {
            handCards.insertElementAt(newCard(cardName), 0);
        } else {
            handCards.addElement(newCard(cardName));
        }
        relayout();
    }

    /**
     * At the bottom seat a discarded card joins the played row in state 4, and groups are
     * re-detected. collectGroups and hasEnoughMarked both skip state 4. Other seats keep it in
     * discards, which relayout places on the top-card row.
     */
    public final void addDiscard(String cardName) {
        switch (style) {
        case 6:
            Card3 c = newCard(cardName);
            c.state = 4;
            played.addElement(c);
            relayout();
            markGroups();
            break;
        default:
            c = newCard(cardName);
            c.state = 4;
            discards.addElement(c);
            break;
        }
        // Runs for every style; at the bottom seat this repeats the relayout done inside the case.
        relayout();
    }

    /**
     * Adds a card to the played row. The plain form inserts it before the first card already in
     * state 3, or at the end when none is, so applied groups stay to the right. The group form
     * rebuilds the pending set as one sorted block at the end of played and records it in groups
     * and groupNames. Both forms then re-lay out and re-mark groups.
     */
    public final void addCard(String cardName, boolean isGroup) {
        try {
            if (!isGroup) {
                int pos;
                // pos stops at the first state-3 card; if none exists it equals played.size() and
                // the insert appends.
                for (pos = 0; pos < played.size(); pos++) {
                    Card3 c = (Card3) played.elementAt(pos);
                    if (c.state == 3) {
                        break;
                    }
                }
                played.insertElementAt(newCard(cardName), pos);
            } else {
                // Old pending cards are taken out first so the set is not duplicated. Example:
                // pending holds A and the call adds B; A is removed, the list becomes A, B, and
                // both are appended in sortKey order.
                for (int i = 0; i < pendingNames.size(); i++) {
                    String pending = (String) pendingNames.elementAt(i);
                    removeCard(pending);
                }
                pendingNames.addElement(cardName);
                Vector sorted = sortNames(pendingNames);
                for (int i = 0; i < sorted.size(); i++) {
                    String name = (String) sorted.elementAt(i);
                    Card3 c = newCard(name);
                    if (c.name.equals(cardName)) {
                        // Only the newly added card of the set is flagged.
                        c.flagged = true;
                    }
                    played.addElement(c);
                }
                // The new name becomes the key for this group entry; markGroups later swaps the
                // entry for the detected group that holds this name.
                groupNames.addElement(cardName);
                groups.addElement(sorted);
            }
            relayout();
            markGroups();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new Vector of the names in ascending Card3.sortKey order using a pairwise exchange
     * sort. The argument is left unchanged, and an empty input gives an empty Vector.
     */
    private static Vector sortNames(Vector names) {
        String[] arr = new String[names.size()];
        names.copyInto(arr);
        int n = arr.length;
        for (int i = 0; i < n - 1; i++) {
            for (int j = i + 1; j < n; j++) {
                if (Card3.sortKey(arr[i]) > Card3.sortKey(arr[j])) {
                    String tmp = arr[i];
                    arr[i] = arr[j];
                    arr[j] = tmp;
                }
            }
        }
        Vector result = new Vector();
        for (int i = 0; i < n; i++) {
            result.addElement(arr[i]);
        }
        return result;
    }

    /**
     * Appends the given codes to played without clearing it; the first code becomes focusCard. A
     * null array changes nothing.
     */
    public final void setCards(String[] initialCards) {
        if (initialCards == null) {
            return;
        }
        for (int i = 0; i < initialCards.length; i++) {
            String name = initialCards[i];
            Card3 c;
            if (i == 0) {
                c = newCard(name);
                played.addElement(c);
                focusCard = c;
            } else {
                Card3 card = newCard(name);
                played.addElement(card);
            }
        }
        relayout();
        markGroups();
    }

    /**
     * Point just off-screen on this seat's side, used as the start of card animations from hidden
     * hands: above the top edge, past the right edge, or left of x 0, centred along that edge. The
     * bottom seat and unknown styles give null.
     */
    private Point seatPosition() {
        switch (style) {
        case 0:
            return new Point((Config.screenWidth - Card3.width) / 2, -Card3.height);
        case 3:
            return new Point(Config.screenWidth, (Config.screenHeight - Theme.bottomBarHeight - Card3.height) / 2);
        case 6:
            return null;
        case 9:
            return new Point(-Card3.width, (Config.screenHeight - Theme.bottomBarHeight - Card3.height) / 2);
        }
        return null;
    }

    /**
     * Where the next hand card would sit. The row is computed for the current count, then one step
     * further. Example for style 0 with 3 cards: the row width is width + 36 and the slot is 54
     * pixels right of its start. Once the card is added and relayout re-centres a row, the row
     * shifts by half a step.
     */
    public final Point nextSlot() {
        switch (style) {
        case 0:
            int topW = Card3.width + (handCards.size() - 1) * itemWidth;
            int topX = (Config.screenWidth - topW) / 2;
            int topY = 33 - Card3.height + 26;
            return new Point(topX + handCards.size() * itemWidth, topY);
        case 3:
            int rightH = Card3.height + (handCards.size() - 1) * itemHeight;
            int rightX = Config.screenWidth - Card3.width - 14;
            int rightY = (Config.screenHeight - Theme.bottomBarHeight - rightH) / 2;
            return new Point(rightX, rightY + handCards.size() * itemHeight);
        case 6:
            int bottomW = Card3.width + (handCards.size() - 1) * itemWidth;
            int bottomX = (Config.screenWidth - bottomW) / 2;
            // The same height as the bottom hand row in relayout, which is 26 pixels above the
            // played row.
            int bottomY = Config.screenHeight - Theme.bottomBarHeight - 33 - 26;
            return new Point(bottomX + handCards.size() * itemWidth, bottomY);
        case 9:
            int leftH = Card3.height + (handCards.size() - 1) * itemHeight;
            int leftX = 14;
            int leftY = (Config.screenHeight - Theme.bottomBarHeight - leftH) / 2;
            return new Point(leftX, leftY + handCards.size() * itemHeight);
        }
        return null;
    }

    /**
     * Next free slot after the played row of the bottom seat, at that row's height; every other
     * style gives null.
     */
    private Point deckSlot() {
        switch (style) {
        case 6:
            int bottomW = Card3.width + (played.size() - 1) * itemWidth;
            int bottomX = (Config.screenWidth - bottomW) / 2;
            int bottomY = Config.screenHeight - Theme.bottomBarHeight - 33;
            return new Point(bottomX + played.size() * itemWidth, bottomY);
        }
        return null;
    }

    /**
     * Places the name label (nameX, nameY) and the score text (scoreX, scoreY) beside each seat's
     * cards. The score text goes below the name, except at the bottom seat, where it goes above.
     */
    protected final void layoutPositions() {
        // The base class positions come first; each case then sets name and score points, and
        // styles other than these four leave them unchanged.
        super.layoutPositions();
        switch (style) {
        case 0:
            nameX = Config.screenWidth / 2;
            nameY = 59 + MenuItem3.labelFont.lineHeight() + 3;
            scoreX = nameX;
            scoreY = nameY + MenuItem3.labelFont.lineHeight() + 2;
            return;
        case 3:
            nameX = Config.screenWidth - (Card3.width + 14 + 3 + 2);
            nameY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
            scoreX = nameX;
            scoreY = nameY + MenuItem3.labelFont.lineHeight() + 2;
            return;
        case 6:
            nameX = Config.screenWidth / 2;
            nameY = Config.screenHeight - (59 + MenuItem3.labelFont.lineHeight() + 3 + Theme.bottomBarHeight);
            scoreX = nameX;
            scoreY = nameY - MenuItem3.labelFont.lineHeight() - 2;
            return;
        case 9:
            nameX = Card3.width + 14 + 3;
            nameY = (Config.screenHeight - Theme.bottomBarHeight) / 2;
            // paint adds 2 back for this seat, so the score sits 2 pixels left of the name.
            scoreX = nameX - 4;
            scoreY = nameY + MenuItem3.labelFont.lineHeight() + 2;
            return;
        }
    }

    /**
     * Only the bottom seat reacts. A command-3 effect is queued from the card position centred in
     * the area above the bottom bar to deckSlot. The card is not added to played here, so
     * markGroups sees the row as it was before the draw.
     */
    public final void drawFromDeck(String cardName) {
        switch (style) {
        case 6:
            Point target = deckSlot();
            CommandWidget anim = new CommandWidget(3,
                    (Config.screenWidth - Card3.width) / 2,
                    (Config.screenHeight - Card3.height - Theme.bottomBarHeight) / 2,
                    target.pointX, target.pointY, 700, cardName, title, host);
            host.addEffect(anim);
            markGroups();
            break;
        }
    }

    /**
     * Sends cards, given as Card3.names indices, from this seat to the seat named toSeat. An empty
     * list or an unknown seat does nothing.
     */
    public final void moveCards(Vector indices, String toSeat) {
        if (indices.size() == 0) {
            return;
        }
        HandLayout dest = (HandLayout) host.findPlayer(toSeat);
        if (dest == null) {
            return;
        }
        for (int i = 0; i < indices.size(); i++) {
            int idx = ((Integer) indices.elementAt(i)).intValue();
            String cardName = Card3.names[idx];
            // The bottom seat takes each card out of played and animates it from its current spot
            // to the destination's next hand slot. Other seats animate from off-screen to the
            // destination's next discard slot. Targets come from the destination's list sizes at
            // call time, and nothing in this loop grows them.
            switch (style) {
            case 6:
                Card3 c = removeCard(cardName);
                // A name not found in played queues no effect, but the row is still re-laid out.
                if (c != null) {
                    Point destPoint = dest.nextSlot();
                    CommandWidget anim = new CommandWidget(5, c.x, c.y,
                            destPoint.pointX, destPoint.pointY, 700, c.name, dest.title, host);
                    host.addEffect(anim);
                    markGroups();
                }
                relayout();
                break;
            default:
                Point startPoint = seatPosition();
                Point destPoint2 = dest.destDiscardPoint();
                CommandWidget anim2 = new CommandWidget(5, startPoint.pointX, startPoint.pointY,
                        destPoint2.pointX, destPoint2.pointY, 700, cardName, dest.title, host);
                host.addEffect(anim2);
                break;
            }
        }
    }

    /**
     * Queues a command-1 effect that moves the card into this seat's next hand slot. The bottom
     * seat removes it from played and starts at the card's position; other seats start off-screen.
     */
    public final void playCard(String cardName) {
        switch (style) {
        case 6:
            Card3 c = removeCard(cardName);
            if (c != null) {
                Point dest = nextSlot();
                CommandWidget anim = new CommandWidget(1, c.x, c.y, dest.pointX, dest.pointY, 700, c.name, title, host);
                host.addEffect(anim);
                markGroups();
            }
            break;
        default:
            Point src = seatPosition();
            Point dest2 = nextSlot();
            CommandWidget anim2 = new CommandWidget(1, src.pointX, src.pointY, dest2.pointX, dest2.pointY, 700, cardName, title, host);
            host.addEffect(anim2);
            break;
        }
    }

    /**
     * Next slot after the discards row, built from the same row geometry relayout uses for
     * discards; the bottom seat uses the played-row slot.
     */
    private Point destDiscardPoint() {
        switch (style) {
        case 0:
            int topW = Card3.width + (discards.size() - 1) * itemWidth;
            int topX = (Config.screenWidth - topW) / 2;
            int topY = 33 - Card3.height;
            return new Point(topX + discards.size() * itemWidth, topY);
        case 3:
            int rightH = Card3.height + (discards.size() - 1) * itemHeight;
            int rightX = Config.screenWidth - Card3.width;
            int rightY = (Config.screenHeight - Theme.bottomBarHeight - rightH) / 2;
            return new Point(rightX, rightY + discards.size() * itemHeight);
        case 6:
            return deckSlot();
        case 9:
            int leftH = Card3.height + (discards.size() - 1) * itemHeight;
            int leftX = 0;
            int leftY = (Config.screenHeight - Theme.bottomBarHeight - leftH) / 2;
            return new Point(leftX, leftY + discards.size() * itemHeight);
        }
        return null;
    }

    /**
     * True when every key name in groupNames belongs to a played card that is marked in a group
     * and not yet applied (state 3); true also when groupNames is empty.
     */
    public final boolean allGroupsMatched() {
        Vector playedNames = new Vector();
        for (int i = 0; i < played.size(); i++) {
            Card3 c = (Card3) played.elementAt(i);
            if (c.state != 3 && c.group != 0) {
                playedNames.addElement(c.name);
            }
        }
        boolean allMatched = true;
        for (int i = 0; i < groupNames.size(); i++) {
            String groupName = (String) groupNames.elementAt(i);
            if (!playedNames.contains(groupName)) {
                allMatched = false;
                break;
            }
        }
        return allMatched;
    }

    /**
     * Applies groups given as Vectors of Card3.names indices and switches to mode 3. The own seat
     * rebuilds those cards at the end of played in state 3, refocuses the first card and forgets
     * its pending group bookkeeping. Other seats copy the cards into discards. When there is
     * nothing to show, a no-meld image is queued.
     */
    public final void applyGroups(Vector groupIndices) {
        mode = 3;
        if (isSelf) {
            // All cards are removed before any is re-added, so a card listed in two groups cannot
            // be removed after its copy was appended.
            for (int i = 0; i < groupIndices.size(); i++) {
                Vector group = (Vector) groupIndices.elementAt(i);
                for (int j = 0; j < group.size(); j++) {
                    int idx = ((Integer) group.elementAt(j)).intValue();
                    String name = Card3.names[idx];
                    removeCard(name);
                }
            }
            for (int i = 0; i < groupIndices.size(); i++) {
                Vector group = (Vector) groupIndices.elementAt(i);
                for (int j = 0; j < group.size(); j++) {
                    int idx = ((Integer) group.elementAt(j)).intValue();
                    Card3 c = newCardById(idx);
                    c.state = 3;
                    played.addElement(c);
                }
            }
            relayout();
            markGroups();
            if (played.size() > 0) {
                focusCard = (Card3) played.elementAt(0);
            }
            groupNames.removeAllElements();
            groups.removeAllElements();
        } else {
            for (int i = 0; i < groupIndices.size(); i++) {
                Vector group = (Vector) groupIndices.elementAt(i);
                for (int j = 0; j < group.size(); j++) {
                    int idx = ((Integer) group.elementAt(j)).intValue();
                    String name = Card3.names[idx];
                    Card3 c = newCard(name);
                    discards.addElement(c);
                }
            }
        }
        relayout();
        // No image when any group was given. Otherwise the own seat needs at least one state-3
        // card, and other seats need a top card or discard. Example: an empty list for a seat with
        // no top cards and no discards shows the image.
        boolean fault = true;
        if (groupIndices.size() != 0) {
            fault = false;
        } else if (isSelf) {
            for (int i = 0; i < played.size(); i++) {
                Card3 c = (Card3) played.elementAt(i);
                if (c.state == 3) {
                    fault = false;
                    break;
                }
            }
        } else if (topCards.size() > 0 || discards.size() > 0) {
            fault = false;
        }
        if (fault) {
            ImageWidget eff = new ImageWidget(originX, originY, originX, originY - 40, 3500, Theme.noMeldImage);
            host.addEffect(eff);
        }
    }

    /**
     * Resolves a take: this seat's number becomes winnerScore. The first seat whose hand holds the
     * card loses it and gets newScore, and the card flies to this seat: to deckSlot for the own
     * seat, otherwise to the slot after this seat's top-card row. A take image is queued at this
     * seat, and a nonzero delta adds "+delta" here and "-delta" at the losing seat.
     */
    public final void showDelta(String cardName, int delta, int winnerScore, int newScore) {
        setNumber(winnerScore);
        Vector layouts = host.players;
        for (int i = 0; i < layouts.size(); i++) {
            HandLayout seat = (HandLayout) layouts.elementAt(i);
            Card3 c = null;
            // Every seat in host.players, this one included, is searched; only the first match is
            // handled because the loop breaks after it.
            if (seat.handCards.size() != 0) {
                Card3 found = null;
                for (int j = 0; j < seat.handCards.size(); j++) {
                    Card3 card = (Card3) seat.handCards.elementAt(j);
                    if (card.name.equals(cardName)) {
                        found = card;
                        break;
                    }
                }
                c = found;
                if (found != null) {
                    seat.handCards.removeElement(found);
                }
            }
            if (c != null) {
                seat.setNumber(newScore);
                Point end;
                // isSelf and style refer to this receiving seat, not to the seat that held the
                // card.
                if (isSelf) {
                    end = deckSlot();
                } else {
                    switch (style) {
                    case 0:
                        int topW = Card3.width + (topCards.size() - 1) * itemWidth;
                        int topX = (Config.screenWidth - topW) / 2;
                        int topY = 33 - Card3.height;
                        end = new Point(topX + topCards.size() * itemWidth, topY);
                        break;
                    case 3:
                        int rightH = Card3.height + (topCards.size() - 1) * itemHeight;
                        int rightX = Config.screenWidth - Card3.width;
                        int rightY = (Config.screenHeight - Theme.bottomBarHeight - rightH) / 2;
                        end = new Point(rightX, rightY + topCards.size() * itemHeight);
                        break;
                    case 6:
                        end = null;
                        break;
                    case 9:
                        int leftH = Card3.height + (topCards.size() - 1) * itemHeight;
                        int leftX = 0;
                        int leftY = (Config.screenHeight - Theme.bottomBarHeight - leftH) / 2;
                        end = new Point(leftX, leftY + topCards.size() * itemHeight);
                        break;
                    default:
                        end = null;
                        break;
                    }
                }
                CommandWidget anim = new CommandWidget(2, c.x, c.y, end.pointX, end.pointY, 700, c.name, title, host);
                host.addEffect(anim);
                ImageWidget eff = new ImageWidget(originX, originY, originX, originY - 40, 3500, Theme.takeImage);
                host.addEffect(eff);

                if (delta != 0) {
                    // The gain label sits 20 pixels above this seat's origin so it does not cover
                    // the take image.
                    TextLabel fx1 = new TextLabel(originX, originY - 20, originX, originY - 40 - 20, 3500, Config.effectFont, "+" + delta);
                    host.addEffect(fx1);
                    TextLabel fx2 = new TextLabel(seat.originX, seat.originY, seat.originX, seat.originY - 40, 3500, Config.effectFont, "-" + delta);
                    host.addEffect(fx2);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Sets x and y of every card for this seat's style. Rows are centred horizontally with step
     * itemWidth and columns centred above the bottom bar with step itemHeight, so n cards span
     * width + (n-1)*18 or height + (n-1)*21. Top cards and discards share one line, and the hand
     * line is set 14 or 26 pixels inward. Only discards and the bottom played row are pinned to 0
     * when they overflow.
     */
    public final void relayout() {
        switch (style) {
        case 0:
            if (topCards.size() > 0) {
                int totalW = Card3.width + (topCards.size() - 1) * itemWidth;
                int startX = (Config.screenWidth - totalW) / 2;
                // y is 33 - Card3.height, so only the lower 33 pixels of the top row are on
                // screen; the hand row below it is 26 pixels lower.
                int py = 33 - Card3.height;
                for (int i = 0; i < topCards.size(); i++) {
                    Card3 c = (Card3) topCards.elementAt(i);
                    c.x = startX + i * itemWidth;
                    c.y = py;
                }
            }
            if (handCards.size() > 0) {
                int totalW = Card3.width + (handCards.size() - 1) * itemWidth;
                int startX = (Config.screenWidth - totalW) / 2;
                int py = 33 - Card3.height + 26;
                for (int i = 0; i < handCards.size(); i++) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.x = startX + i * itemWidth;
                    c.y = py;
                }
            }
            if (discards.size() > 0) {
                int totalW = Card3.width + (discards.size() - 1) * itemWidth;
                int startX = (Config.screenWidth - totalW) / 2;
                if (startX < 0) {
                    startX = 0;
                }
                int py = 33 - Card3.height;
                for (int i = 0; i < discards.size(); i++) {
                    Card3 c = (Card3) discards.elementAt(i);
                    c.x = startX + i * itemWidth;
                    c.y = py;
                }
            }
            return;
        case 3:
            if (topCards.size() > 0) {
                int totalH = Card3.height + (topCards.size() - 1) * itemHeight;
                int px = Config.screenWidth - Card3.width;
                int py = (Config.screenHeight - Theme.bottomBarHeight - totalH) / 2;
                for (int i = 0; i < topCards.size(); i++) {
                    Card3 c = (Card3) topCards.elementAt(i);
                    c.x = px;
                    c.y = py + i * itemHeight;
                }
            }
            if (handCards.size() > 0) {
                int totalH = Card3.height + (handCards.size() - 1) * itemHeight;
                int px = Config.screenWidth - Card3.width - 14;
                int py = (Config.screenHeight - Theme.bottomBarHeight - totalH) / 2;
                for (int i = 0; i < handCards.size(); i++) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.x = px;
                    c.y = py + i * itemHeight;
                }
            }
            if (discards.size() > 0) {
                int totalH = Card3.height + (discards.size() - 1) * itemHeight;
                int px = Config.screenWidth - Card3.width;
                int py = (Config.screenHeight - Theme.bottomBarHeight - totalH) / 2;
                if (py < 0) {
                    py = 0;
                }
                for (int i = 0; i < discards.size(); i++) {
                    Card3 c = (Card3) discards.elementAt(i);
                    c.x = px;
                    c.y = py + i * itemHeight;
                }
            }
            return;
        // The bottom seat lays out played and hand cards only; with played empty the loops simply
        // do nothing, so no size check is needed.
        case 6: {
            int totalW = Card3.width + (played.size() - 1) * itemWidth;
            int startX = (Config.screenWidth - totalW) / 2;
            if (startX < 0) {
                startX = 0;
            }
            int py = Config.screenHeight - Theme.bottomBarHeight - 33;
            for (int i = 0; i < played.size(); i++) {
                Card3 c = (Card3) played.elementAt(i);
                c.x = startX + i * itemWidth;
                c.y = py;
            }
            totalW = Card3.width + (handCards.size() - 1) * itemWidth;
            startX = (Config.screenWidth - totalW) / 2;
            for (int i = 0; i < handCards.size(); i++) {
                Card3 c = (Card3) handCards.elementAt(i);
                c.x = startX + i * itemWidth;
                // The hand row sits 26 pixels above the played row, so both rows show in part.
                c.y = py - 26;
            }
            return;
        }
        case 9:
            if (topCards.size() > 0) {
                int totalH = Card3.height + (topCards.size() - 1) * itemHeight;
                int py = (Config.screenHeight - Theme.bottomBarHeight - totalH) / 2;
                for (int i = 0; i < topCards.size(); i++) {
                    Card3 c = (Card3) topCards.elementAt(i);
                    c.x = 0;
                    c.y = py + i * itemHeight;
                }
            }
            if (handCards.size() > 0) {
                int totalH = Card3.height + (handCards.size() - 1) * itemHeight;
                int py = (Config.screenHeight - Theme.bottomBarHeight - totalH) / 2;
                for (int i = 0; i < handCards.size(); i++) {
                    Card3 c = (Card3) handCards.elementAt(i);
                    c.x = 14;
                    c.y = py + i * itemHeight;
                }
            }
            if (discards.size() > 0) {
                int totalH = Card3.height + (discards.size() - 1) * itemHeight;
                int py = (Config.screenHeight - Theme.bottomBarHeight - totalH) / 2;
                if (py < 0) {
                    py = 0;
                }
                for (int i = 0; i < discards.size(); i++) {
                    Card3 c = (Card3) discards.elementAt(i);
                    c.x = 0;
                    c.y = py + i * itemHeight;
                }
            }
            return;
        }
    }

    /**
     * Builds the form that applyGroups takes: card ids of played cards that are neither applied
     * (state 3) nor discarded (state 4), bucketed by group mark 1, 2 and 3. Empty buckets are
     * dropped, so the result holds 0 to 3 Vectors in mark order, and cards with mark 0 are never
     * included.
     */
    public final Vector collectGroups() {
        Vector firstGroup = new Vector();
        Vector secondGroup = new Vector();
        Vector thirdGroup = new Vector();
        for (int i = 0; i < played.size(); i++) {
            Card3 c = (Card3) played.elementAt(i);
            if (c.state != 3) {
                if (c.state != 4) {
                    switch (c.group) {
                    case 1:
                        firstGroup.addElement(new Integer(Card3.idOf(c.name)));
                        break;
                    case 2:
                        secondGroup.addElement(new Integer(Card3.idOf(c.name)));
                        break;
                    case 3:
                        thirdGroup.addElement(new Integer(Card3.idOf(c.name)));
                        break;
                    }
                }
            }
        }
        Vector result = new Vector();
        if (firstGroup.size() != 0) {
            result.addElement(firstGroup);
        }
        if (secondGroup.size() != 0) {
            result.addElement(secondGroup);
        }
        if (thirdGroup.size() != 0) {
            result.addElement(thirdGroup);
        }
        return result;
    }

    /**
     * Re-detects groups in played from scratch. Scanning left to right, a card opens a set when at
     * least the next two cards share its rank, or a run when a same-suit slice of three or more
     * sorts into consecutive ranks. The first three groups found get marks 1 to 3, and any later
     * ones get 0. A stored group whose key card falls inside a detected group is replaced by that
     * group's names. The host state then flips between 4 and 5.
     */
    public final void markGroups() {
        for (int i = 0; i < played.size(); i++) {
            Card3 c = (Card3) played.elementAt(i);
            // Clearing first means cards no longer adjacent to a group lose old marks.
            c.group = 0;
        }
        int groupIndex = 0;
        // A group needs three cards, so the last two positions cannot start one.
        for (int i = 0; i < played.size() - 2; i++) {
            Card3 first = (Card3) played.elementAt(i);
            // count following cards of the same rank
            int sameRank = 0;
            for (int j = i + 1; j < played.size(); j++) {
                Card3 next = (Card3) played.elementAt(j);
                if (!next.rank.equals(first.rank)) {
                    break;
                }
                sameRank++;
            }
            // Example: ranks 5, 5, 5, 7 at index 0 give sameRank 2, so cards 0 to 2 get mark 1.
            // The scan then jumps past them and stops, because index 3 fails the loop bound.
            if (sameRank >= 2) {
                groupIndex++;
                int mark = 0;
                // Only the first three groups get a nonzero mark; a fourth stays 0 but is still
                // skipped over.
                if (groupIndex == 1) {
                    mark = 1;
                } else if (groupIndex == 2) {
                    mark = 2;
                } else if (groupIndex == 3) {
                    mark = 3;
                }
                for (int k = 0; k <= sameRank; k++) {
                    Card3 c = (Card3) played.elementAt(i + k);
                    c.group = mark;
                }
                String groupedName = null;
                for (int k = 0; k <= sameRank; k++) {
                    Card3 c = (Card3) played.elementAt(i + k);
                    if (groupNames.contains(c.name)) {
                        groupedName = c.name;
                        break;
                    }
                }
                if (groupedName != null) {
                    // The matching entry is removed and the new name list appended, so groups
                    // order follows detection order rather than the order of addCard calls.
                    for (int k = 0; k < groups.size(); k++) {
                        Vector group = (Vector) groups.elementAt(k);
                        if (group.contains(groupedName)) {
                            groups.removeElementAt(k);
                            Vector newGroup = new Vector();
                            for (int m = 0; m <= sameRank; m++) {
                                Card3 c = (Card3) played.elementAt(i + m);
                                newGroup.addElement(c.name);
                            }
                            groups.addElement(newGroup);
                            break;
                        }
                    }
                }
                // Together with the loop's own i++, this moves the scan to the first card after
                // the group.
                i += sameRank;
            } else {
                // longest run of consecutive ranks in one suit starting here
                int runLength = 0;
                // The slice grows one card at a time and stops at the first card of another suit.
                // runLength keeps the last end index whose sorted slice was consecutive, so a
                // non-consecutive middle does not stop a longer run from being found later.
                for (int j = i + 2; j < played.size(); j++) {
                    Vector cards = new Vector();
                    boolean mismatch = false;
                    String suit = first.suit;
                    for (int k = i; k <= j; k++) {
                        Card3 c = (Card3) played.elementAt(k);
                        if (!suit.equals(c.suit)) {
                            mismatch = true;
                            break;
                        }
                        cards.addElement(c.name);
                    }
                    if (mismatch) {
                        break;
                    }
                    Vector sorted = sortNames(cards);
                    boolean consecutive = true;
                    for (int k = 0; k < sorted.size() - 1; k++) {
                        String cur = (String) sorted.elementAt(k);
                        String next = (String) sorted.elementAt(k + 1);
                        // The first character of each sorted name is used as the rank, and each
                        // next one must equal Card3.nextRank of the one before. Example: same-suit
                        // cards 3, 5, 4 sort to 3, 4, 5, which is consecutive, so runLength is 2.
                        String curRank = String.valueOf(cur.charAt(0));
                        String nextRank = String.valueOf(next.charAt(0));
                        if (!nextRank.equals(Card3.nextRank(curRank))) {
                            consecutive = false;
                            break;
                        }
                    }
                    if (consecutive) {
                        runLength = j - i;
                    }
                }
                if (runLength >= 2) {
                    groupIndex++;
                    int mark = 0;
                    if (groupIndex == 1) {
                        mark = 1;
                    } else if (groupIndex == 2) {
                        mark = 2;
                    } else if (groupIndex == 3) {
                        mark = 3;
                    }
                    for (int k = 0; k <= runLength; k++) {
                        Card3 c = (Card3) played.elementAt(i + k);
                        c.group = mark;
                    }
                    String groupedName = null;
                    for (int k = 0; k <= runLength; k++) {
                        Card3 c = (Card3) played.elementAt(i + k);
                        if (groupNames.contains(c.name)) {
                            groupedName = c.name;
                            break;
                        }
                    }
                    if (groupedName != null) {
                        for (int k = 0; k < groups.size(); k++) {
                            Vector group = (Vector) groups.elementAt(k);
                            if (group.contains(groupedName)) {
                                groups.removeElementAt(k);
                                Vector newGroup = new Vector();
                                for (int m = 0; m <= runLength; m++) {
                                    Card3 c = (Card3) played.elementAt(i + m);
                                    newGroup.addElement(c.name);
                                }
                                groups.addElement(newGroup);
                                break;
                            }
                        }
                    }
                    i += runLength;
                }
            }
        }
        // Only in host states 4 and 5 does the group count drive the state: 5 when enough cards
        // are marked, else 4. Other states are left alone.
        switch (host.state) {
        case 4:
        case 5:
            if (hasEnoughMarked()) {
                host.setState(5);
            } else {
                host.setState(4);
            }
            break;
        }
    }

    /**
     * Counts grouped played cards that are not discarded (state 4); nine or more, for example
     * three groups of three, returns true.
     */
    public final boolean hasEnoughMarked() {
        int marked = 0;
        for (int i = 0; i < played.size(); i++) {
            Card3 c = (Card3) played.elementAt(i);
            if (c.state != 4) {
                if (c.group != 0) {
                    marked++;
                }
            }
        }
        if (marked >= 9) {
            return true;
        }
        return false;
    }

    /**
     * Single place where cards are built from a name code; newCardById below builds them from an
     * id.
     */
    private static Card3 newCard(String code) {
        return new Card3(code);
    }

    private static Card3 newCardById(int id) {
        return new Card3(id);
    }

    /**
     * The blink count restarts only when highlighting turns on from off, so repeated true calls do
     * not prolong the flashing.
     */
    public final void setHighlighted(boolean val) {
        if (val && highlighted != val) {
            pulseCount = 0;
        }
        highlighted = val;
    }

    /**
     * Advances the name blink by elapsed time. Each time more than 500 has built up, blinkOn flips
     * and pulseCount rises. Example: with steps of 100, the sixth call reaches 600 and toggles.
     * After six toggles blinkOn is forced true and stays, so a highlighted name ends visible.
     */
    public final void addPulse(int elapsed) {
        pulseAccum += elapsed;
        if (pulseCount >= 6) {
            if (!blinkOn) {
                blinkOn = true;
            }
            return;
        }
        if (pulseAccum > 500) {
            pulseCount++;
            pulseAccum = 0;
            blinkOn = !blinkOn;
        }
    }
}
