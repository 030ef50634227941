/*
 * Collects the list entries and the two optional strings for MeldState. MeldState copies every
 * value and flag through the static accessors without any required-field check. The list Vector is
 * created empty in the constructor and grows only through addListPhom.
 */
package app.ui;

import java.util.Vector;

/*
* Phỏm
* */

public final class MeldStateBuilder {
    private Vector listPhom;
    private boolean      hasListPhom;
    private String userHa;
    private boolean      hasUserHa;
    private String turn;
    private boolean      hasTurn;

    MeldStateBuilder() {
        this.listPhom = new Vector();
        this.hasListPhom = false;
        this.hasUserHa = false;
        this.hasTurn = false;
    }

    /**
     * Appends in call order, so entries keep the order in which parseFrom read them. A null
     * argument is stored as given.
     */
    public final MeldStateBuilder addListPhom(final ListMessage listMessage) {
        if (!this.hasListPhom) {
            this.hasListPhom = true;
        }
        this.listPhom.addElement(listMessage);
        return this;
    }

    public final MeldStateBuilder setUserHa(final String userHa) {
        this.userHa = userHa;
        this.hasUserHa = true;
        return this;
    }

    public final MeldStateBuilder setTurn(final String turn) {
        this.turn = turn;
        this.hasTurn = true;
        return this;
    }

    /**
     * Passes this builder itself. The built MeldState shares the list Vector, so adding entries
     * afterward changes the built message too.
     */
    public final MeldState build() {
        return new MeldState(this);
    }

    static Vector getListPhom(final MeldStateBuilder meldStateBuilder) {
        return meldStateBuilder.listPhom;
    }

    static String getUserHa(final MeldStateBuilder meldStateBuilder) {
        return meldStateBuilder.userHa;
    }

    static boolean hasUserHa(final MeldStateBuilder meldStateBuilder) {
        return meldStateBuilder.hasUserHa;
    }

    static String getTurn(final MeldStateBuilder meldStateBuilder) {
        return meldStateBuilder.turn;
    }

    static boolean hasTurn(final MeldStateBuilder meldStateBuilder) {
        return meldStateBuilder.hasTurn;
    }
}
