/*
 * Builds the user-facing Vietnamese strings for online status, gifts, VIP purchases and transfers,
 * group invites and block or remove confirmations, with money and day counts formatted through
 * TextFormat. It also wraps and unwraps tags in a '#', ESC, tag, '#' marker and turns byte counts
 * into kilobyte progress text.
 */
package com.mg.ola;

import unnamed.Strings;

public class Messages extends Strings {
	public static final String onlineStatus(String user, boolean online) {
		return online ? (user + " vừa online!") : (user + " vừa offline!");
	}
	
	public static final String quotedText(String intro, String text) {
		return "\"" + text + "\"";
	}
	
	public static final String receivedGiftMessage(String user, long coins) {
		return ("Bạn vừa NHẬN được từ @" + user + ": " + TextFormat
				.formatMoney(coins) + "!");
	}
	
	public static final String inviteToGroupMessage(String user) {
		return user
				+ " muốn mời bạn tham gia chat nhóm. Bạn có đồng ý không? ";
	}
	
	/**
	 * The day count shown comes from cost, which daysFromMillis treats as milliseconds: 172800000
	 * gives 2.
	 */
	public static final String vipBoughtMessage(String user, short vip, long cost, long day) {
		return "Bạn vừa mua VIP thành công. Số ngày được cộng thêm là: "
				+ TextFormat.daysFromMillis(cost) + "!";
	}
	
	public static final String vipSentMessage(String user, short vip, long cost) {
		return "Bạn vừa gửi VIP cho nick @" + user
				+ " với số ngày là: " + TextFormat.daysFromMillis(cost)
				+ "!";
	}
	
	public static final String vipReceivedMessage(String user, short vip, long cost) {
		return ("Bạn vừa nhận được VIP từ nick @" + user
				+ " với số ngày là: " + TextFormat.daysFromMillis(cost) + "!");
	}
	
	public static final String coinsForDaysMessage(long price, int days) {
		return TextFormat.formatMoney(price) + " trong " + days + " ngày ";
	}
	
	public static final String blockConfirmMessage(String user) {
		return "Bạn có muốn chặn thông điệp từ @" + user + " không?";
	}
	
	public static final String removeFriendConfirm(String user) {
		return "Bạn có muốn xóa @" + user + " ra khỏi danh sách?";
	}
	
	/**
	 * "ab" becomes the 5-character string '#', ESC, 'a', 'b', '#', and stripTag drops the first
	 * two characters and the last one to give "ab" back.
	 */
	public static final String wrapTag(String tag) {
		return new StringBuffer().append('#').append('\u001B').append(tag)
				.append('#').toString();
	}

	public static final String stripTag(String tag) {
		return tag.substring(2, tag.length() - 1);
	}
	
	/**
	 * Sizes are shifted right by 10 (divided by 1024, rounded down), but any non-zero size under 1
	 * KB shows as 1: fwd 500 and total 3000 give " 1/2Kb ".
	 */
	public static final String formatSizeKb(int fwd, int total) {
		int i1 = fwd >> 10;
		int i2 = total >> 10;
		if (i1 == 0 && fwd > 0) {
			i1 = 1;
		}
		if (i2 == 0 && total > 0) {
			i2 = 1;
		}

		StringBuffer sb = new StringBuffer();
		sb.append(' ');
		sb.append(i1);
		sb.append('/');
		sb.append(i2);
		sb.append("Kb ");

		return sb.toString();
	}

	// the names the callers use for stripTag() and removeFriendConfirm()

	public static final String toMediaPath(String tag) {
		return stripTag(tag);
	}

	public static final String deleteConfirmText(String user) {
		return removeFriendConfirm(user);
	}
}
