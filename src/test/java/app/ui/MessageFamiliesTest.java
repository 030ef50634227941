/*
 * Round-trips several message kinds through CodedOutputStream and their static parseFrom: a
 * builder-made message with nested repeated entries, one with repeated messages and a required
 * int, and plain list, string and int messages. The bytes helper writes each message and checks
 * the written length against getSerializedSize before any parse. The refused helper runs a parse
 * that must throw InvalidProtocolBufferException and fails the test if it returns normally.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Each message family writes and parses back, and a missing required field is refused. */
public class MessageFamiliesTest {

    /**
     * Serialises one message and checks that writeTo produced exactly getSerializedSize bytes, so
     * a size computation that disagrees with the written fields fails here, before any parse.
     */
    private static byte[] bytes(AbstractMessage message) throws Exception {
        CodedOutputStream output = new CodedOutputStream();
        message.writeTo(output);
        byte[] bytes = output.toByteArray();
        assertEquals(message.getSerializedSize(), bytes.length);
        return bytes;
    }

    /**
     * Passes only when the parse throws InvalidProtocolBufferException; a normal return reaches
     * fail, whose AssertionError this handler does not catch, and any other exception propagates
     * too.
     */
    private static void refused(Runnable parse) {
        try {
            parse.run();
            fail("a message without its required field was accepted");
        } catch (InvalidProtocolBufferException expected) {
        }
    }

    @Test
    public void builderFamilyWithNestedEntries() throws Exception {
        SendCardMessageBuilder builder = new SendCardMessageBuilder();
        builder.addLstSendCard(new CardRecipient(CardRecipient.newBuilder().setToUser("Bình").addCardId(3).addCardId(-7)));
        builder.setUsername("An").setTurn("Bình");
        SendCardMessage back = SendCardMessage.parseFrom(bytes(new SendCardMessage(builder)));
        assertEquals("An", back.getUsername());
        assertEquals("Bình", back.getTurn());
        CardRecipient to = (CardRecipient) back.getLstSendCard().elementAt(0);
        assertEquals("Bình", to.getToUser());
        // A negative card id must survive the round trip; the second entry, -7, comes back as an
        // Integer element.
        assertEquals(new Integer(-7), to.getCardIds().elementAt(1));

        // Only field 2 is written, holding a string, and the parse of these bytes is expected to
        // be refused because a required field is absent.
        final CodedOutputStream noTurn = new CodedOutputStream();
        noTurn.writeString(2, "An");
        refused(new Runnable() {
            public void run() {
                SendCardMessage.parseFrom(noTurn.toByteArray());
            }
        });
    }

    @Test
    public void tableFamilyWithRepeatedMessagesAndARequiredInt() throws Exception {
        TableBalanceBuilder builder = new TableBalanceBuilder();
        builder.addTable(new TableEntry(TableEntry.newBuilder())).addTable(new TableEntry(TableEntry.newBuilder()));
        builder.setBalance(123456);
        TableBalance back = TableBalance.parseFrom(bytes(new TableBalance(builder)));
        assertEquals(123456, back.getBalance());
        // Two empty TableEntry values are enough to check the repeated count; no field inside an
        // entry is compared.
        assertEquals(2, back.getTables().size());

        refused(new Runnable() {
            public void run() {
                // An empty array carries no balance, the required int this parse is expected to
                // refuse.
                TableBalance.parseFrom(new byte[0]);
            }
        });
    }

    @Test
    public void listAndSingleValueFamily() throws Exception {
        // Repeated ints and strings keep the order they were added in, so index 1 holds the second
        // value of each.
        ListMessage list = ListMessage.parseFrom(bytes(ListMessage.newBuilder().addIntValue(5).addIntValue(-1)
                .addStringValue("Chào").addStringValue("Tiến lên").build()));
        assertEquals(new Integer(-1), list.getIntValues().elementAt(1));
        assertEquals("Tiến lên", list.getStringValues().elementAt(1));
        assertEquals("Phỏm", StringMessage.parseFrom(bytes(StringMessage.newBuilder().setValue("Phỏm").build())).getValue());
        assertEquals(300, SingleIntMessage.parseFrom(bytes(SingleIntMessage.newBuilder().setValue(300).build())).getValue());

        // Both single-value messages treat their value as required: zero bytes must be refused
        // rather than parsed to a default.
        refused(new Runnable() {
            public void run() {
                StringMessage.parseFrom(new byte[0]);
            }
        });
        refused(new Runnable() {
            public void run() {
                SingleIntMessage.parseFrom(new byte[0]);
            }
        });
    }
}
