/*
 * Singleton SMS send callback that prints each stage of a send to the console and shows a closable
 * dialog when a send fails or finishes; the message id is ignored and isLogging always returns
 * false.
 */
package unnamed;

import com.mg.ola.UiFactory;

public class SmsStatusListener implements SmsSendCallback {
	private static SmsStatusListener instance;
	
	private SmsStatusListener() {
		
	}
	
	public static SmsStatusListener getInstance() {
		if (instance == null) {
			instance = new SmsStatusListener();
		}
		
		return instance;
	}
	
	public boolean isLogging() {
		return false;
	}

	public void onSendFailed(int id) {
		System.out.println("[smsSendUnsuccess]");
		
		UiFactory.createCloseDialog("Không gửi được tin nhắn!").display();
	}

	public void onSendStarted(int id) {
		System.out.println("[smsSending]...");
	}

	public void onSendDone(int id) {
		System.out.println("[smsSent]");
		
		UiFactory.createCloseDialog("Đã gửi tin nhắn!").display();
	}

}
