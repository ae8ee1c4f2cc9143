/*
 * Stand-in for WMA (JSR-120) javax.wireless.messaging.Message: MicroEmulator 2.0.4 has no messaging API.
 * Only what SmsReceiver uses. MicroEmulator has no "sms" connection either, so sending fails there.
 */
package javax.wireless.messaging;

public interface Message {
}
