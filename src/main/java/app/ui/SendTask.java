package app.ui;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one SMS on its own thread and reports "sms_completed" or "sms_error" to the listener.
 */
public final class SendTask extends Thread {
    private final String text;
    private final String address;
    private final Listener listener;

    public SendTask(String text, String address, Listener listener) {
        this.text = text;
        this.address = address;
        this.listener = listener;
    }

    public void run() {
        MessageConnection connection = null;
        String result = "sms_completed";
        try {
            connection = (MessageConnection) Connector.open("sms://" + address);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
        } catch (Throwable e) {
            e.printStackTrace();
            result = "sms_error";
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                }
            }
        }
        // The listener, when not null, hears the result on this thread, after the connection is
        // closed.
        if (listener != null) {
            listener.onAction(result, null);
        }
    }
}
