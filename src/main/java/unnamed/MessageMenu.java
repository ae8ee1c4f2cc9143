/*
 * Singleton that acts on a chosen item in a message view. onSelect acts at once on the item's type
 * (download, open link, log in as a name) or shows an options list. onItemActivated always shows
 * options for the type. Both store the item set and index, which onOptionSelected later reads to
 * run the chosen action or copy text into Config2.clipboard.
 */
package unnamed;

import com.mg.ola.UiFactory;

public class MessageMenu implements SelectMenuListener, SelectionListener {
	private static MessageMenu instance;
	
	private ItemSet itemSet;
	
	private int index;

	private MessageMenu() {

	}

	public static MessageMenu getInstance() {
		if (instance == null) {
			instance = new MessageMenu();
		}

		return instance;
	}

	/**
	 * Types handled: 1 downloads the item's media, 3 opens its text as a link, 5 starts a login
	 * with its text, 4 treats the text as a nick, and any other type offers only copying all
	 * content.
	 */
	public void onSelect(SelectableList source, ItemSet obj, int index) {
		this.itemSet = obj;
		this.index = index;
		
		MainCanvas _instance = MainCanvas.getInstance();
		int offsetX = 0;
		int offsetY = 0;

		// The list's origin is used when a source is given, otherwise the item set's own offsets;
		// together with the item's position they place the progress indicator.
		if (source != null) {
			offsetX = source.getOriginX();
			offsetY = source.getOriginY();
		} else {
			offsetX = obj.getOffsetX();
			offsetY = obj.getOffsetY();
		}
		
		Item item = obj.getItem(index);
		
		int type = item.getType();
		
		if (type == 1) {
			IconPainter _item = (IconPainter) item;
			
			_instance.downloadMedia(_item.media.url, _item.media.mediaType, 0, 0, (short) 5);
		} else if (type == 3) {		
			// The indicator sits at the item's center: with offsetX 10, item x 20 and width 40,
			// the x value is 10 + 20 + (40 >> 1) = 50.
			com.mg.ola.MainCanvas.showProgress(offsetX + item.getX() + (item.getWidth() >> 1), offsetY + item.getY() + (item.getHeight() >> 1), 2);	
				
			_instance.openLink(Config2.userName, obj.getText(obj.getItem(index).getRowIndex(), index));
		} else if (type == 5) {
			com.mg.ola.MainCanvas.showProgress(offsetX + item.getX() + (item.getWidth() >> 1), offsetY + item.getY() + (item.getHeight() >> 1), 1);
			
			_instance.startLogin(obj.getText(obj.getItem(index).getRowIndex(), index));
		} else if (type == 4) {
			String str = obj.getText(obj.getItem(index).getRowIndex(), index);

			if (StringUtil.isEmpty(str)) {
				return;
			}

			// A leading '@' is removed, so "@abc" becomes "abc"; a lone "@" becomes empty and
			// returns below.
			if (str.charAt(0) == '@') {
				str = str.substring(1);
			}

			if (StringUtil.isEmpty(str)) {
				return;
			}
			
			// The user's own name is opened directly; any other nick gets the same options that
			// onItemActivated shows for type 4.
			if (StringUtil.isEqual(str, Config2.userName)) {
				_instance.startLogin(str);
			} else {
				UiFactory.createOptionsScreen(this, null, null,
					new String[] { "Xem ME", "Chat", "Sao chép toàn bộ nội dung", "Sao chép tên Nick" }).show();
			}
		} else {
			UiFactory.createOptionsScreen(this, null, null, new String[] { "Sao chép toàn bộ nội dung" }).show();
		}
	}
	
	public void onItemActivated(SelectableList source, ItemSet obj, int index) {
		this.itemSet = obj;
		this.index = index;
		
		int type = obj.getItem(index).getType();
		
		if (type == 1) {
			UiFactory.createOptionsScreen(this, null, null, new String[] { "Tải Media", "Sao chép toàn bộ nội dung", "Sao chép Media" }).show();
		} else if (type == 3) {
			UiFactory.createOptionsScreen(this, null, null, new String[] { "Mở link", "Sao chép toàn bộ nội dung", "Sao chép Link"}).show();
		} else if (type == 5) {
			UiFactory.createOptionsScreen(this, null, null, new String[] { "Xem Clan", "Sao chép toàn bộ nội dung", "Sao chép tên Clan" }).show();
		} else if (type == 4) {
			UiFactory.createOptionsScreen(this, null, null, new String[] { "Xem ME", "Chat", "Sao chép toàn bộ nội dung", "Sao chép tên Nick" }).show();
		} else {
			UiFactory.createOptionsScreen(this, null, null, new String[] { "Sao chép toàn bộ nội dung" }).show();
		}
	}

	public void onOptionSelected(int id, String action) {
		MainCanvas _instance = MainCanvas.getInstance();
		
		// Depends on itemSet and index stored by an earlier onSelect or onItemActivated call, so
		// one of them must run first.
		Item item = this.itemSet.getItem(index);
		
		String value = this.itemSet.getText(item.getRowIndex(), index);
		
		if (StringUtil.isEmpty(value)) {
			return;
		}
		
		// The '@' prefix is removed only for types 4 and 5; link and media text are copied as they
		// stand.
		if (item.getType() == 4) {
			if (value.charAt(0) == '@') {
				value = value.substring(1);
			}
		} else if (item.getType() == 5) {
			if (value.charAt(0) == '@') {
				value = value.substring(1);
			}
		}
		
		if (StringUtil.isEmpty(value)) {
			return;
		}
		
		if (action.equals("Xem ME") || action.equals("Xem Clan")) {
			// The progress indicator is placed at the horizontal center and bottom edge of the
			// screen.
			com.mg.ola.MainCanvas.showProgress(Config2.screenWidth >> 1, Config2.screenHeight, 1);
			
			_instance.startLogin(value);
		} else if (action.equals("Chat")) {
			_instance.openContact(value, 0);
		} else if (action.equals("Xem thông tin")) {
			_instance.sendToServer(value);
		} else if (action.equals("Sao chép toàn bộ nội dung")) {
			// Copies the whole item set's text and ignores the single item's value.
			Config2.clipboard = this.itemSet.getAllText();
		} else if (action.equals("Sao chép tên Nick")) {
			Config2.clipboard = value;
		} else if (action.equals("Sao chép tên Clan")) {
			Config2.clipboard = value;
		} else if (action.equals("Sao chép Media")) {
			Config2.clipboard = value;
		} else if (action.equals("Sao chép Link")) {
			Config2.clipboard = value;
		} else if (action.equals("Tải Media")) {
			IconPainter media_item = (IconPainter) item;
			
			_instance.downloadMedia(media_item.media.url, media_item.media.mediaType, Config2.screenWidth, Config2.screenHeight, (short) 5);
		} else if (action.equals("Mở link")) {
			com.mg.ola.MainCanvas.showProgress(Config2.screenWidth >> 1, Config2.screenHeight, 2);
			
			_instance.openLink(Config2.userName, this.itemSet.getText(itemSet.getItem(id).getRowIndex(), id));
		}
	}
}
