/*
 * Stand-in for WMA (JSR-120) javax.wireless.messaging.TextMessage: MicroEmulator 2.0.4 has no messaging API.
 * Only what SmsSender uses.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String data);
}
