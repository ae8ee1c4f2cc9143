package unnamed;

import com.mg.ola.Ola5MIDlet;
import java.util.Vector;
import javax.microedition.midlet.MIDlet;

// Queues SMS and sends them one at a time, reporting each one to the callback.
// The build has no messaging API, so each SMS is handed to the phone with an "sms:" platform request.
public class SmsReceiver implements Runnable {
   private static SmsReceiver instance;
   private Vector queue = new Vector();
   private SmsSendCallback callback;
   private Thread worker;

   public static SmsReceiver getInstance() {
      if(instance == null) {
         instance = new SmsReceiver();
      }

      return instance;
   }

   public void setCallback(SmsSendCallback callback) {
      this.callback = callback;
   }

   public static void enqueueSms(String destination, String body, short commandId) {
      SmsReceiver receiver = getInstance();
      synchronized(receiver.queue) {
         receiver.queue.addElement(new Object[]{destination, body, new Integer(commandId)});
         if(receiver.worker == null) {
            receiver.worker = new Thread(receiver);
            receiver.worker.start();
         }
      }
   }

   public void run() {
      while(true) {
         Object[] sms;
         synchronized(this.queue) {
            if(this.queue.isEmpty()) {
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
            ((MIDlet)Ola5MIDlet.getInstance()).platformRequest("sms:" + sms[0] + "?body=" + sms[1]);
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
