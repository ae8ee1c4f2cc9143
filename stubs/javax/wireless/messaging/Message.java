/*
 * Stand-in for WMA (JSR-120) javax.wireless.messaging.Message: MicroEmulator 2.0.4 has no messaging API.
 * Only what SmsSender uses; the "sms" connection is the stand-in org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface Message {
}
