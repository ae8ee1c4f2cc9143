/*
 * Stand-in for WMA (JSR-120) javax.wireless.messaging.MessageConnection: MicroEmulator 2.0.4 has no messaging
 * API. Only what SmsSender uses; Connector.open("sms://...") finds the stand-in org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
