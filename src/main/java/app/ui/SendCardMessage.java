package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class SendCardMessage extends AbstractMessage {
    public static void cinitclone() {
        SendCardMessage.descriptor = DescriptorProvider.newInstance();
    }
    private static MessageDescriptor descriptor;
    /**
     * CardRecipient entries in arrival order; the list may be empty. username and turn are
     * required.
     */
    private final Vector lstSendCard;
    private final String     username;
    private final String turn;

    static {
        Static.regClass(82);
        cinitclone();
    }

    /**
     * Throws InvalidProtocolBufferException listing the username and turn flags when either is
     * missing. The list is the builder's own Vector, not a copy.
     */
    SendCardMessage(final SendCardMessageBuilder sendCardMessageBuilder) {
        if (SendCardMessageBuilder.hasUsername(sendCardMessageBuilder) && SendCardMessageBuilder.hasTurn(sendCardMessageBuilder)) {
            this.lstSendCard = SendCardMessageBuilder.getLstSendCard(sendCardMessageBuilder);
            this.username = SendCardMessageBuilder.getUsername(sendCardMessageBuilder);
            this.turn = SendCardMessageBuilder.getTurn(sendCardMessageBuilder);
            return;
        }
        throw new InvalidProtocolBufferException(new StringBuffer( "Not all required fields were included (false = not included in message), ").append( " username:").append(SendCardMessageBuilder.hasUsername( sendCardMessageBuilder)).append( " turn:").append(SendCardMessageBuilder.hasTurn( sendCardMessageBuilder)).toString());
    }

    public final Vector getLstSendCard() {
        return this.lstSendCard;
    }

    public final String getUsername() {
        return this.username;
    }

    public final String getTurn() {
        return this.turn;
    }

    public final String toString() {
        String s = "";
        s = new StringBuffer( String.valueOf(s)).append(this.getClass().getName()).append("(").toString();
        s = new StringBuffer( String.valueOf(s)).append("lstSendCard = ").append(this.lstSendCard).append("   ").toString();
        s = new StringBuffer( String.valueOf(s)).append("username = ").append(this.username).append("   ").toString();
        s = new StringBuffer( String.valueOf(s)).append("turn = ").append(this.turn).append("   ").toString();
        s = new StringBuffer( String.valueOf(s)).append(")").toString();
        return s;
    }

    /**
     * Must total the same fields writeTo emits. Both strings are always counted, since the
     * constructor guarantees they were set.
     */
    public final int getSerializedSize() {
        int n = 0;
        final String username = this.username;
        n += StringSizer.computeStringSize(2, username);
        final String turn = this.turn;
        n += StringSizer.computeStringSize(3, turn);
        // Arguments must equal those passed to writeRepeated in writeTo.
        n += FieldSizeCalculator.sizeRepeated(1, 8, this.lstSendCard);
        return n;
    }

    public final void writeTo(final CodedOutputStream codedOutputStream) throws UnsupportedEncodingException {
        codedOutputStream.writeRepeated(1, 8, this.lstSendCard);
        codedOutputStream.writeString(2, this.username);
        codedOutputStream.writeString(3, this.turn);
    }

    /**
     * Reads until readTag returns zero or less and skips unknown numbers. A repeated field
     * 2 or 3 overwrites the earlier value, while field 1 appends.
     */
    public static SendCardMessage parseFrom(final byte[] array) {
        final CodedInputStream codedInputStream = new CodedInputStream(array, SendCardMessage.descriptor);
        final CodedInputStream codedInputStream2 = codedInputStream;
        final CodedInputStream codedInputStream3 = codedInputStream;
        int i = codedInputStream.readTag();
        final SendCardMessageBuilder sendCardMessageBuilder = new SendCardMessageBuilder();
        while (i > 0) {
            boolean handled = true;
            switch (i) {
                default: {
                    handled = false;
                    break;
                }
                case 1: {
                    final Vector entries = codedInputStream2.readRepeatedBytes(1);
                    for (int j = 0; j < entries.size(); ++j) {
                        final byte[] array2 = (byte[]) entries.elementAt(j);
                        final CardRecipientBuilder cardRecipientBuilder = CardRecipient.newBuilder();
                        final CodedInputStream codedInputStream4 = new CodedInputStream(array2, SendCardMessage.descriptor);
                        int k = 0;
                        boolean more = true;
                        // Stops at the first field number CardRecipient.parseField does not
                        // handle.
                        while (more) {
                            final CodedInputStream codedInputStream5 = codedInputStream4;
                            final CardRecipientBuilder cardRecipientBuilder2 = cardRecipientBuilder;
                            final CodedInputStream codedInputStream6 = codedInputStream5;
                            k = codedInputStream5.readTag();
                            more = CardRecipient.parseField(codedInputStream6, cardRecipientBuilder2, k);
                        }
                        // The constructor throws if this entry has no toUser, which aborts the
                        // whole parse, not just this entry.
                        sendCardMessageBuilder.addLstSendCard(new CardRecipient(cardRecipientBuilder));
                    }
                    break;
                }
                case 2: {
                    final SendCardMessageBuilder sendCardMessageBuilder2 = sendCardMessageBuilder;
                    final CodedInputStream codedInputStream7 = codedInputStream2;
                    sendCardMessageBuilder2.setUsername(codedInputStream7.readString());
                    break;
                }
                case 3: {
                    final SendCardMessageBuilder sendCardMessageBuilder3 = sendCardMessageBuilder;
                    final CodedInputStream codedInputStream8 = codedInputStream2;
                    sendCardMessageBuilder3.setTurn(codedInputStream8.readString());
                    break;
                }
            }
            if (!handled) {
                codedInputStream2.skipField();
            }
            i = codedInputStream2.readTag();
        }
        return new SendCardMessage(sendCardMessageBuilder);
    }

    public static void clears() {
        SendCardMessage.descriptor = null;
    }
}
