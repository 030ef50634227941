/*
 * Carries a list of embedded list messages plus two optional strings, userHa and turn, encoded as
 * repeated field 1 and string fields 2 and 3. parseFrom reads each field into a MeldStateBuilder,
 * decoding every field-1 entry through ListMessage.readField. build never rejects the result,
 * since no field is required. The has-flags copied from the builder decide whether fields 2 and 3
 * are printed, counted and written. A static descriptor set at class load is shared by parseFrom
 * and its nested readers until clears nulls it.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/*
* Phỏm
* */

public final class MeldState extends AbstractMessage {
    /**
     * Installs a new descriptor. The static block runs it at load, and it is needed again after
     * clears before parsing.
     */
    public static void cinitclone() {
        MeldState.descriptor = DescriptorProvider.newInstance();
    }
    private static MessageDescriptor descriptor;
    private final Vector listPhom;
    private final String userHa;
    /**
     * Decides whether field 2 is printed, counted and written.
     */
    private final boolean    hasUserHa;
    private final String turn;
    private final boolean      hasTurn;

    static {
        Static.regClass(62);
        cinitclone();
    }

    public static MeldStateBuilder newBuilder() {
        return new MeldStateBuilder();
    }

    /**
     * There is no required-field check, so an empty message builds. listPhom is the builder's own
     * Vector.
     */
    MeldState(MeldStateBuilder meldStateBuilder) {

        this.listPhom = MeldStateBuilder.getListPhom(meldStateBuilder);
        userHa = MeldStateBuilder.getUserHa(meldStateBuilder);
        hasUserHa = MeldStateBuilder.hasUserHa(meldStateBuilder);

        turn = MeldStateBuilder.getTurn(meldStateBuilder);
        hasTurn = MeldStateBuilder.hasTurn(meldStateBuilder);
    }

    public final Vector getListPhom() {
        return listPhom;
    }

    public final String getUserHa() {
        return userHa;
    }

    public final String getTurn() {
        return turn;
    }

    public final String toString() {
        String str = "";
        str = new StringBuffer(String.valueOf(str)).append(this.getClass().getName()).append("(").toString();
        str = new StringBuffer(String.valueOf(str)).append("listPhom = ").append(this.listPhom).append("   ").toString();

        if (this.hasUserHa) {
            str = new StringBuffer(String.valueOf(str)).append("userHa = ").append(this.userHa).append("   ").toString();
        }
        if (this.hasTurn) {
            str = new StringBuffer(String.valueOf(str)).append("turn = ").append(this.turn).append("   ").toString();
        }
        str = new StringBuffer(String.valueOf(str)).append(")").toString();
        return str;
    }

    /**
     * Sums the same fields writeTo emits. The additions run in a different order from the writes,
     * which does not affect the total. The arguments to sizeRepeated must stay equal to those
     * given to writeRepeated.
     */
    public final int getSerializedSize() {
        int size = 0;
        if (this.hasUserHa) {
            size += StringSizer.computeStringSize(2, this.userHa);
        }
        if (this.hasTurn) {
            size += StringSizer.computeStringSize(3, this.turn);
        }
        size += FieldSizeCalculator.sizeRepeated(1, 8, this.listPhom);
        return size;
    }

    public final void writeTo(final CodedOutputStream codedOutputStream) throws UnsupportedEncodingException {
        // Fields 2 and 3 are written only when their setters ran, mirroring the conditional terms
        // in getSerializedSize.
        codedOutputStream.writeRepeated(1, 8, this.listPhom);
        if (this.hasUserHa) {
            codedOutputStream.writeString(2, this.userHa);
        }
        if (this.hasTurn) {
            codedOutputStream.writeString(3, this.turn);
        }
    }

    /**
     * Reads until readTag returns zero or less and skips unknown numbers. A later copy of
     * field 2 or 3 overwrites the earlier one.
     */
    public static MeldState parseFrom(final byte[] data) {
        final CodedInputStream codedInputStream = new CodedInputStream(data, MeldState.descriptor);
        int tag = codedInputStream.readTag();
        // Each setter also raises its has-flag, and MeldState copies those flags.
        final MeldStateBuilder meldStateBuilder = new MeldStateBuilder();
        while (tag > 0) {
            boolean handled = true;
            switch (tag) {
                default: {
                    handled = false;
                    break;
                }
                case 1: {
                    // Every entry is parsed on its own stream and appended, so repeated field 1
                    // accumulates, unlike fields 2 and 3.
                    final Vector entries = codedInputStream.readRepeatedBytes(1);
                    for (int j = 0; j < entries.size(); ++j) {
                        final byte[] entryData = (byte[]) entries.elementAt(j);
                        final ListMessageBuilder listMessageBuilder = ListMessage.newBuilder();
                        final CodedInputStream entryInput = new CodedInputStream(entryData, MeldState.descriptor);
                        int entryTag = 0;
                        boolean more = true;
                        // Reading stops at the first tag that ListMessage.readField reports as not
                        // handled.
                        while (more) {
                            entryTag = entryInput.readTag();
                            more = ListMessage.readField(entryInput, listMessageBuilder, entryTag);
                        }
                        meldStateBuilder.addListPhom(listMessageBuilder.build());
                    }
                    break;
                }
                case 2: {
                    meldStateBuilder.setUserHa(codedInputStream.readString());
                    break;
                }
                case 3: {
                    meldStateBuilder.setTurn(codedInputStream.readString());
                    break;
                }
            }
            if (!handled) {
                codedInputStream.skipField();
            }
            tag = codedInputStream.readTag();
        }
        // build cannot throw for missing fields, because the MeldState constructor checks none.
        return meldStateBuilder.build();
    }

    /**
     * parseFrom then gives CodedInputStream a null descriptor until cinitclone runs again.
     */
    public static void clears() {
        MeldState.descriptor = null;
    }
}
