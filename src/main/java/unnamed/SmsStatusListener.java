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

	public void onSendDone(int id) {
		System.out.println("[smsSendUnsuccess]");
		
		MIDletScreen _instance = UiFactory.createWaitDialog("Không gửi được tin nhắn!");
		_instance.display();
	}

	public void onSendStarted(int id) {
		System.out.println("[smsSending]...");
	}

	public void onSendFailed(int id) {
		System.out.println("[smsSent]");
		
		MIDletScreen _instance = UiFactory.createWaitDialog("Đã gửi tin nhắn!");
		_instance.display();
	}

}
