/*
 * Holds one shared sender whose queue accepts SMS from any thread through enqueueSms and is
 * drained in order by a single worker thread. The worker is started only when none is running and
 * ends itself once it finds the queue empty. Each entry is an array of number, text and command
 * id; for each one the worker calls onSendStarted, then onSendDone or onSendFailed on the callback
 * set with setCallback, and prints the entry first when the callback reports logging on.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// Queues SMS and sends them one at a time through the phone's messaging API (WMA), reporting each one to the callback.
public class SmsSender implements Runnable {
   private static SmsSender instance;
   /**
    * Entries are Object[]{number, text, Integer command id}; the vector itself is also the lock
    * that guards both the queue and the worker field.
    */
   private Vector queue = new Vector();
   private SmsSendCallback callback;
   private Thread worker;

   public static SmsSender getInstance() {
      if(instance == null) {
         instance = new SmsSender();
      }

      return instance;
   }

   public void setCallback(SmsSendCallback callback) {
      this.callback = callback;
   }

   public static void enqueueSms(String text, String number, short commandId) {
      SmsSender sender = getInstance();
      synchronized(sender.queue) {
         sender.queue.addElement(new Object[]{number, text, new Integer(commandId)});
         // Testing and setting worker under the same lock that run uses for its empty check means
         // an entry added just as the worker exits still gets a new thread.
         if(sender.worker == null) {
            sender.worker = new Thread(sender);
            sender.worker.start();
         }
      }
   }

   public void run() {
      while(true) {
         Object[] sms;
         synchronized(this.queue) {
            if(this.queue.isEmpty()) {
               // Clearing worker inside the lock lets the next enqueueSms start a fresh thread.
               this.worker = null;
               return;
            }

            sms = (Object[])this.queue.elementAt(0);
            this.queue.removeElementAt(0);
         }

         int id = ((Integer)sms[2]).intValue();
         if(this.callback != null && this.callback.isLogging()) {
            System.out.println("[SmsReceiver] " + sms[0] + " " + sms[1]);
         }

         if(this.callback != null) {
            this.callback.onSendStarted(id);
         }

         try {
            // Any exception from opening, building or sending ends in onSendFailed; the finally
            // closes the connection whether or not send throws.
            MessageConnection connection = (MessageConnection)Connector.open("sms://" + sms[0]);
            try {
               TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
               message.setPayloadText((String)sms[1]);
               connection.send(message);
            } finally {
               connection.close();
            }
            if(this.callback != null) {
               this.callback.onSendDone(id);
            }
         } catch (Exception e) {
            if(this.callback != null) {
               this.callback.onSendFailed(id);
            }
         }
      }
   }
}
