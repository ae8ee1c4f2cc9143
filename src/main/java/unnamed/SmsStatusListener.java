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
		
		TimedDialog _instance = UiFactory.createCloseDialog("Không gửi được tin nhắn!");
		_instance.display();
	}

	public void onSendStarted(int id) {
		System.out.println("[smsSending]...");
	}

	public void onSendDone(int id) {
		System.out.println("[smsSent]");
		
		TimedDialog _instance = UiFactory.createCloseDialog("Đã gửi tin nhắn!");
		_instance.display();
	}

}
