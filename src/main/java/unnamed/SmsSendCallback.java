package unnamed;

// Progress of an SMS handed to SmsSender; the int is the command id the SMS was queued with.
public interface SmsSendCallback {
   /**
    * SmsSender prints each number and text only while this returns true.
    */
   boolean isLogging();

   void onSendStarted(int id);

   void onSendDone(int id);

   void onSendFailed(int id);
}
