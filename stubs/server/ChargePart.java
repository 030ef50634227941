// A stand-in for the top-up (billing) part of the game server: it never takes payment, so every scratch card is refused as unpaid.
package server;

import java.io.IOException;

import app.Network;
import app.ui.ListMessage;

/**
 * Scratch cards (34: type, number, serial and, for a gift, the recipient) are answered by 92 with
 * the refusal's text and the number of the attempt; nobody's coins change.
 */
final class ChargePart implements StandInServer.Part {

    private int attempts;

    public boolean answer(StandInServer server, StandInServer.User user, int type, byte[] body) throws IOException {
        if (type != Network.SUBMIT_CARD) {
            return false;
        }
        Object[] card = Network.decode(body, "ssss");
        String text = "Thẻ " + card[0] + " số " + card[1] + " (seri " + card[2] + ")"
                + (card[3] == null ? "" : " tặng " + card[3]) + " chưa được thanh toán: máy chủ thử không nạp Koin.";
        StandInServer.send(user.out, 92, ListMessage.newBuilder().addStringValue(text).addIntValue(++attempts).build());
        return true;
    }

    public void gone(StandInServer server, StandInServer.User user) {
    }

    public boolean seated(StandInServer server, Table table, StandInServer.User user) {
        return false;
    }
}
