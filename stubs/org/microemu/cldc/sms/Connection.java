// Stand-in for the Wireless Messaging API (JSR 120) on MicroEmulator, which lacks it: sending records the message and reports it sent; nothing is paid by it.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * MicroEmulator's Connector opens "sms://number" through org.microemu.cldc.sms.Connection. Each
 * sent message is kept in {@link #SENT} as "number|text" and printed.
 */
public class Connection implements ClosedConnection, MessageConnection {

    /** The messages sent so far, "number|text". */
    public static final Vector SENT = new Vector();

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection c = new Connection();
        c.address = name.startsWith("sms://") ? name.substring("sms://".length()) : name;
        return c;
    }

    public Message newMessage(String type) {
        // The type is ignored, always a text message; WMA throws IllegalArgumentException for an
        // unknown type.
        return new Text(address);
    }

    public void send(Message message) throws IOException {
        String record = message.getAddress() + "|" + ((TextMessage) message).getPayloadText();
        SENT.addElement(record);
        System.out.println("SMS stand-in, recorded as sent: " + record);
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private final String address;
        private String text = "";

        Text(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }
    }
}
