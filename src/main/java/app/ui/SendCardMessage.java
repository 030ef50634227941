/*
 * Describes cards sent to several recipients: a list of CardRecipient entries plus required
 * username and turn strings, encoded as repeated field 1 and fields 2 and 3. parseFrom decodes
 * each field-1 entry with CardRecipient.parseField into its own builder and appends the result. It
 * finally runs the constructor, which rejects the message unless username and turn were both read.
 * The list may be empty. A static descriptor set at load serves the outer and nested parses until
 * clears.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class SendCardMessage extends AbstractMessage {
    /**
     * Replaces the shared descriptor. The static block calls it at load, and it restores a
     * descriptor after clears.
     */
    public static void cinitclone() {
        SendCardMessage.descriptor = DescriptorProvider.newInstance();
    }
    private static MessageDescriptor descriptor;
    private final Vector lstSendCard;
    private final String     username;
    private final String turn;

    static {
        Static.regClass(82);
        cinitclone();
    }

    /**
     * Both strings are required. lstSendCard is taken as the builder's Vector, possibly empty,
     * without any check.
     */
    SendCardMessage(final SendCardMessageBuilder sendCardMessageBuilder) {
        if (SendCardMessageBuilder.hasUsername(sendCardMessageBuilder) && SendCardMessageBuilder.hasTurn(sendCardMessageBuilder)) {
            this.lstSendCard = SendCardMessageBuilder.getLstSendCard(sendCardMessageBuilder);
            this.username = SendCardMessageBuilder.getUsername(sendCardMessageBuilder);
            this.turn = SendCardMessageBuilder.getTurn(sendCardMessageBuilder);
            return;
        }
        // Reports both required flags, for example " username:true turn:false" when only field 2
        // arrived.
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

    public final int getSerializedSize() {
        int size = 0;
        size += StringSizer.computeStringSize(2, this.username);
        size += StringSizer.computeStringSize(3, this.turn);
        // Arguments must equal those passed to writeRepeated in writeTo.
        size += FieldSizeCalculator.sizeRepeated(1, 8, this.lstSendCard);
        return size;
    }

    public final void writeTo(final CodedOutputStream codedOutputStream) throws UnsupportedEncodingException {
        // Written in field-number order. username and turn are always present once construction
        // succeeded, so neither write is conditional.
        codedOutputStream.writeRepeated(1, 8, this.lstSendCard);
        codedOutputStream.writeString(2, this.username);
        codedOutputStream.writeString(3, this.turn);
    }

    /**
     * Reads until readTag returns zero or less and skips unknown numbers. A repeated field
     * 2 or 3 overwrites the earlier value, while field 1 appends.
     */
    public static SendCardMessage parseFrom(final byte[] data) {
        final CodedInputStream codedInputStream = new CodedInputStream(data, SendCardMessage.descriptor);
        int tag = codedInputStream.readTag();
        final SendCardMessageBuilder sendCardMessageBuilder = new SendCardMessageBuilder();
        while (tag > 0) {
            boolean handled = true;
            switch (tag) {
                default: {
                    handled = false;
                    break;
                }
                case 1: {
                    // Each entry is one embedded CardRecipient. Its nested loop stops at the first
                    // tag CardRecipient.parseField does not handle, including zero.
                    final Vector entries = codedInputStream.readRepeatedBytes(1);
                    for (int j = 0; j < entries.size(); ++j) {
                        final byte[] entryData = (byte[]) entries.elementAt(j);
                        final CardRecipientBuilder cardRecipientBuilder = CardRecipient.newBuilder();
                        final CodedInputStream entryInput = new CodedInputStream(entryData, SendCardMessage.descriptor);
                        int entryTag = 0;
                        boolean more = true;
                        while (more) {
                            entryTag = entryInput.readTag();
                            more = CardRecipient.parseField(entryInput, cardRecipientBuilder, entryTag);
                        }
                        // Calls the CardRecipient constructor directly, which throws if the entry
                        // had no toUser.
                        sendCardMessageBuilder.addLstSendCard(new CardRecipient(cardRecipientBuilder));
                    }
                    break;
                }
                case 2: {
                    sendCardMessageBuilder.setUsername(codedInputStream.readString());
                    break;
                }
                case 3: {
                    sendCardMessageBuilder.setTurn(codedInputStream.readString());
                    break;
                }
            }
            if (!handled) {
                codedInputStream.skipField();
            }
            tag = codedInputStream.readTag();
        }
        // Throws when username or turn was never read.
        return new SendCardMessage(sendCardMessageBuilder);
    }

    /**
     * parseFrom then gives CodedInputStream a null descriptor until cinitclone runs again.
     */
    public static void clears() {
        SendCardMessage.descriptor = null;
    }
}
