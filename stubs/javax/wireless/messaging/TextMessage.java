// Stand-in for the Wireless Messaging API (JSR 120) on MicroEmulator, which lacks it: sending records the message and reports it sent; nothing is paid by it.
package javax.wireless.messaging;

/** A message carrying text. */
public interface TextMessage extends Message {
    void setPayloadText(String text);

    String getPayloadText();
}
