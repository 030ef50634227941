// Stand-in for the Wireless Messaging API (JSR 120) on MicroEmulator, which lacks it: sending records the message and reports it sent; nothing is paid by it.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/** The connection Connector.open("sms://number") returns. */
public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
