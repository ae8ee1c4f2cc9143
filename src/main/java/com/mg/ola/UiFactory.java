/*
 * Builds the app's themed widgets: buttons, text fields, check boxes, list views, frames, dialogs,
 * select menus, button bars, title bars and corner icons. Every image comes from the platform
 * object read once into theme, and the layout constants are fixed from Config2's screen width and
 * the normal font when the class loads, so both must be ready before first use. Frames, the
 * divider painter and the bottom bar are built lazily and cached in static fields, so callers
 * share one instance of each. Most dialogs end in createDialog or a TimedDialog constructor with
 * the action-sheet nine-patch background, and the block of short methods at the end only forwards
 * to the factories above.
 */
package com.mg.ola;

import javax.microedition.lcdui.Image;

import unnamed.SelectMenuListener;
import unnamed.MenuItemListener;
import unnamed.AnimatedSprite;
import unnamed.BottomBar;
import unnamed.CheckBox;
import unnamed.Config2;
import unnamed.FontManager;
import unnamed.ImageRegion;
import unnamed.ImageSource;
import unnamed.InsetFrameSkin;
import unnamed.Insets;
import unnamed.LabelItem;
import unnamed.LinearLayout;
import unnamed.ListView;
import unnamed.MainCanvas;
import unnamed.MenuItem;
import unnamed.MessageMenu;
import unnamed.NinePatchSkin;
import unnamed.PanelItem;
import unnamed.SelectMenu;
import unnamed.SelectableList;
import unnamed.Strings;
import unnamed.TextField;
import unnamed.TextFont;
import unnamed.TextLabel;
import unnamed.TimedDialog;
import unnamed.ScreenTitleBar;
import unnamed.GuiManager;
import unnamed.Widget;

public class UiFactory {
	/**
	 * Width constants are computed once at class load from Config2.screenWidth and do not follow
	 * later changes; with a 240 pixel screen, SIDE_MARGIN is 220, MENU_WIDTH 200, CONTENT_WIDTH
	 * and DIALOG_WIDTH 230, and INNER_WIDTH 220.
	 */
	public static final int SIDE_MARGIN = Config2.screenWidth - 20;
	public static final int MENU_WIDTH = SIDE_MARGIN - 20;
	public static final int CONTENT_WIDTH = Config2.screenWidth - 10;
	public static final int INNER_WIDTH = Config2.screenWidth - 20;
	/**
	 * Reading fontNormal here needs FontManager's fonts to exist when UiFactory is first loaded.
	 */
	public static final int BUTTON_OFFSET = FontManager.fontNormal.getHeight() + 10;
	public static final int BUTTON_HEIGHT = Config2.scale(80);
	public static final int DIALOG_WIDTH = Config2.screenWidth - 10;

	/**
	 * Captured once when the class loads; every factory below draws its images from this object,
	 * except getDivider, which asks GameState again.
	 */
	private static ImageSource theme = GameState.getPlatform();

	/**
	 * Lazily built caches: the getters create each object on first call and then return that same
	 * instance to every caller, so a change made to one reaches all widgets holding it.
	 */
	private static InsetFrameSkin defaultStyle;
	private static BottomBar panelStyle;
	private static InsetFrameSkin alternateStyle;
	private static PanelItem dividerStyle;

	// menuType selects the look of the button
	public static final MenuItem createButton(int menuType, String title, int commandId,
			MenuItemListener alistener) {
		// Types 1, 2, 8, 9, 12 and 13 build text LabelItems with three-part button images; 4, 5, 6
		// and 7 build icon-only LabelItems; 10 and 11 build plain MenuItems. Any other value skips
		// every branch and returns null, so callers must pass one of these numbers.
		MenuItem button = null;

		Image image = null;
		if (menuType == 1) {
			button = new LabelItem(title, commandId, alistener);
			button.setImages(theme.getPrimaryButtonLeft(), theme.getPrimaryButtonCenter(),
					theme.getPrimaryButtonRight());
			button.setFont(FontManager.fontWhite);
			button.setFrame(getDefaultFrame());
		} else if (menuType == 10) {
			button = new MenuItem(title, commandId, alistener);
			button.setImages(theme.getPrimaryButtonLeft(), theme.getPrimaryButtonCenter(),
					theme.getPrimaryButtonRight());
			button.setFont(FontManager.fontWhite);
		} else if (menuType == 2) {
			button = new LabelItem(title, commandId, alistener);
			button.setImages(theme.getInfoButtonLeft(), theme.getInfoButtonCenter(), theme.getInfoButtonRight());
			button.setFont(FontManager.fontWhite);
		} else if (menuType == 6) {
			image = theme.getMenuIcon();

			button = new LabelItem(image, commandId, alistener);
			button.setFrame(getDefaultFrame());
		} else if (menuType == 4) {
			image = theme.getBackIcon();

			button = new LabelItem(image, commandId, alistener);
			button.setFrame(getDefaultFrame());
		} else if (menuType == 5) {
			image = theme.getCloseIcon();

			button = new LabelItem(image, commandId, alistener);
			button.setFrame(getDefaultFrame());
		} else if (menuType == 8) {
			// Type 8 ignores the title argument and always shows Strings.doneLabel.
			button = new LabelItem(Strings.doneLabel, commandId, alistener);
			button.setImages(theme.getWideButtonLeft(), theme.getWideButtonCenter(), theme.getWideButtonRight());
			button.setFrame(getDefaultFrame());
			button.setFont(FontManager.fontWhite);

			// A fixed 60 pixel width is set after the images and font, overriding whatever size
			// they give the button.
			button.setWidth(60);
		} else if (menuType == 9) {
			button = new LabelItem(title, commandId, alistener);
			button.setImages(theme.getDialogButtonLeft(), theme.getDialogButtonCenter(),
					theme.getDialogButtonRight());
			button.setFont(FontManager.fontNormal);
			button.setFrame(getDefaultFrame());
		} else if (menuType == 11) {
			// Type 11 gets no images and no frame, only the normal font.
			button = new MenuItem(title, commandId, alistener);
			button.setFont(FontManager.fontNormal);
		} else if (menuType == 7) {
			image = theme.getHelpIcon();

			button = new LabelItem(image, commandId, alistener);
			button.setFrame(getDefaultFrame());
		} else if (menuType == 12) {
			button = new LabelItem(title, commandId, alistener);
			button.setImages(theme.getHighlightButtonLeft(), theme.getHighlightButtonCenter(),
					theme.getHighlightButtonRight());
			button.setFont(FontManager.fontWhite);
			button.setFrame(getDefaultFrame());
		} else if (menuType == 13) {
			button = new LabelItem(title, commandId, alistener);
			button.setImages(theme.getCloseButtonLeft(), theme.getCloseButtonCenter(),
					theme.getCloseButtonRight());
			button.setFont(FontManager.fontWhite);
			button.setFrame(getDefaultFrame());
		}

		return button;
	}

	public static final TextField createTextField(String title, String name, int width,
			int maxSize, int constraints) {
		// The cast reaches Widget's setWidth; the label and initial text are set after the
		// constraints and size limit.
		TextField textField = new TextField();
		((Widget) textField).setWidth(width);
		textField.setConstraints(constraints);
		textField.setMaxSize(maxSize);
		textField.setLabel(title);
		textField.setText(name);

		return textField;
	}

	public static final TextField createSingleLineTextField(String title, String name, int maxSize, int width,
			int face, int style) {
		// Takes maxSize before width, the reverse of createTextField; face and style are OR-ed
		// into the single flags value the constructor receives.
		TextField textField = new TextField(title, maxSize, style | face);
		((Widget) textField).setWidth(width);
		textField.setText(name);
		textField.setSingleLine(true);
		return textField;
	}

	public static final Widget createFramedPanel(Widget widget) {
		// The panel takes the child's size at this moment, so later size changes of the child are
		// not reflected in the panel.
		Widget panel = new Widget(widget.getWidth(), widget.getHeight());
		panel.setFrame(getDefaultFrame());
		panel.addChild(widget);

		return panel;
	}

	public static final CheckBox createCheckBox(String title, int commandId) {
		return createStyledCheckBox(title, FontManager.fontNormal, commandId);
	}

	public static final CheckBox createStyledCheckBox(String title, TextFont font, int commandId) {
		// Box and check mark images come from the theme; the checked state is drawn by overlaying
		// the check mark.
		Image image = theme.getCheckBoxImage();

		CheckBox checkBox = new CheckBox(image, title, commandId);
		checkBox.setFont(font);
		checkBox.setCheckMark(theme.getCheckMark());

		return checkBox;
	}

	public static final CheckBox createEmptyCheckBox() {
		Image image = theme.getCheckBoxImage();

		CheckBox checkBox = new CheckBox(image, null, image.getWidth());
		checkBox.setCheckMark(theme.getCheckMark());

		return checkBox;
	}

	public static final ListView createListView(int width, int height) {
		ListView listView = new ListView(width, height);
		// Shift binds looser than minus, so this is (list width − hand width) / 2, centring the
		// hand image horizontally; a 200 wide list with a 20 wide hand gives x = 90, and y is the
		// list height, placing it along the bottom edge.
		listView.setOverlayImage(GuiManager.getHandImage(), listView.getWidth()
				- GuiManager.getHandImage().getWidth() >> 1, listView.getHeight());

		int borderWidth = theme.getListBorderWidth();
		Image[] borderImages = theme.getListBorderImages();
		Image[] cornerImages = theme.getListCornerImages();
		Image plusImage = theme.getListPlusImage();

		// Expects the theme to supply at least eight border images and three corner images; all
		// are passed by index together with the border width and the plus image.
		listView.setBorderImages(borderImages[0], borderImages[1], borderImages[2],
				borderImages[3], borderImages[4], borderImages[5],
				borderImages[6], borderImages[7], borderWidth, cornerImages[0],
				cornerImages[1], cornerImages[2], plusImage);
		listView.setStyles(theme.getListSelectionStyle(), theme.getListBackgroundStyle());

		return listView;
	}

	public static final ListView createDefaultListView() {
		return createScaledListView(MENU_WIDTH);
	}

	public static final ListView createScaledListView(int width) {
		// Height is 10/16 of the width before scaling: a width of 160 gives 160 × 10 / 16 = 100,
		// which Config2.scaleHeight then adjusts for the screen.
		return createListView(width, Config2.scaleHeight(width * 10 / 16));
	}

	public static final Widget createListPanel(ListView listView) {
		Widget panel = new Widget();

		// The list sits 10 pixels in from the panel's top-left, and the panel is 20 pixels wider
		// and taller; a 150 × 100 list gives a 170 × 120 panel.
		int margin = 10;

		panel.addChild(listView);
		listView.setPosition(margin, margin);
		panel.setWidth(listView.getWidth() + margin * 2);
		panel.setHeight(listView.getHeight() + margin * 2);

		panel.setBackgroundPainter(new NinePatchSkin(theme.getActionSheetBorderImages()));

		return panel;
	}

	public static final MenuItem createDividerItem() {
		// An empty, non-actionable item (command −1, no listener) used only to paint the divider
		// at 25 × 15.
		MenuItem cSelect = new MenuItem("", -1, null);
		cSelect.setBackgroundPainter(getDivider());
		cSelect.setWidth(25);
		cSelect.setHeight(15);

		return cSelect;
	}

	public static final PanelItem getDivider() {
		if (dividerStyle == null) {
			int w2 = 25;
			// Uses the part of the divider image starting at x = 50 and 25 pixels wide, 15 pixels
			// high.
			dividerStyle = new PanelItem(GameState.getPlatform().getDividerImage(),
					w2 * 2, 0, w2, 15);
		}

		return dividerStyle;
	}

	public static final InsetFrameSkin getDefaultFrame() {
		// Shared frame with 4 pixel insets on every side; the last image slot is left null.
		if (defaultStyle == null) {
			defaultStyle = new InsetFrameSkin(theme.getImageDCap(), theme.getImageCCap(),
					theme.getImageECap(), theme.getImageGCap(), theme.getImageBCap(), theme.getImageZ(),
					theme.getImageACap(), theme.getImageFCap(), null);
			defaultStyle.setInsets(new Insets(4, 4, 4, 4));
		}
		return defaultStyle;
	}

	public static final InsetFrameSkin createCompactFrame() {
		// Uses the same images as getDefaultFrame but with insets of 3, 0, 2, 0, and builds a new
		// instance on every call instead of caching it.
		InsetFrameSkin defaultStyle1 = new InsetFrameSkin(theme.getImageDCap(),
				theme.getImageCCap(), theme.getImageECap(), theme.getImageGCap(), theme.getImageBCap(),
				theme.getImageZ(), theme.getImageACap(), theme.getImageFCap(),
				null);
		defaultStyle1.setInsets(new Insets(3, 0, 2, 0));

		return defaultStyle1;
	}

	public static final InsetFrameSkin getAlternateFrame() {
		// Cached frame built from the second set of theme cap images with 1 pixel insets.
		if (alternateStyle == null) {
			alternateStyle = new InsetFrameSkin(theme.getImageNCap(), theme.getImageKCap(),
					theme.getImageOCap(), theme.getImageJCap(), theme.getImageMCap(),
					theme.getImageLCap(), theme.getImagePCap(), theme.getImageICap(),
					null);
			alternateStyle.setInsets(new Insets(1, 1, 1, 1));
		}

		return alternateStyle;
	}

	public static final BottomBar getBottomBar() {
		if (panelStyle == null) {
			panelStyle = new BottomBar();
		}

		return panelStyle;
	}

	public static final TimedDialog createConfirmDialog(String message, int yesCommand,
			int noCommand, MenuItemListener alistener) {
		// The message width is capped at 40 pixels less than the dialog width: with DIALOG_WIDTH
		// 230 the cap is 190, so a 300 pixel message wraps at 190 while a 120 pixel one keeps its
		// own width.
		int textWidth = FontManager.fontWhite.stringWidth(message);
		int maxWidth = DIALOG_WIDTH - 40;

		int w = (textWidth < maxWidth) ? textWidth : maxWidth;

		TextLabel labelMessage = new TextLabel(message, w, 1, true,
				FontManager.fontWhite);

		MenuItem mYes = createButton(9, "Có", yesCommand, alistener);
		MenuItem mNo = createButton(9, "Không", noCommand, alistener);

		// BUTTON_HEIGHT, the scaled 80, serves as the width of both buttons and again as the
		// button width handed to createDialog.
		mYes.setWidth(BUTTON_HEIGHT);
		mNo.setWidth(BUTTON_HEIGHT);

		// The yes button fills the first slot and the no button the third, leaving the middle one
		// empty.
		return createDialog(null, labelMessage, mYes, null, mNo, new Insets(5, 10, 5, 10,
				5), BUTTON_HEIGHT, DIALOG_WIDTH);
	}

	public static final TimedDialog createWaitDialog() {
		int w = Config2.screenWidth - 10;

		// The spinner is centred horizontally: with w = 230 and a 30 pixel icon, x = (230 − 30) >>
		// 1 = 100.
		Widget icon = new AnimatedSprite(theme.getLoadingImage(), 1, 14);
		icon.setPosition(w - icon.getWidth() >> 1, 0);

		TextLabel labelWait = new TextLabel(Strings.waitingText);
		labelWait.setFont(FontManager.fontWhite);

		TimedDialog dialog = new TimedDialog(labelWait, icon, null, null, null,
				new Insets(5, 5, 20, 5, 10), 0, w);
		dialog.setBackgroundPainter(new NinePatchSkin(theme.getActionSheetBorderImages()));
		// After 30 time units the dialog reports to MainCanvas as its timeout listener, so a wait
		// that never ends still gets handled.
		dialog.setTimeout(30);
		dialog.setTimeoutListener(MainCanvas.getInstance());
		// Tag 17 is the value closeWaitDialog checks; changing it here would leave the wait dialog
		// open.
		dialog.setTag(17);
		return dialog;
	}

	public static final TimedDialog createWaitDialogWithText(String string) {
		int w = Config2.screenWidth - 10;

		Widget icon = new AnimatedSprite(theme.getLoadingImage(), 1, 14);
		icon.setPosition(w - icon.getWidth() >> 1, 0);

		// Same as createWaitDialog except that the label shows the given text.
		TextLabel labelWait = new TextLabel(string);
		labelWait.setFont(FontManager.fontWhite);

		TimedDialog dialog = new TimedDialog(labelWait, icon, null, null, null,
				new Insets(5, 5, 20, 5, 10), 0, w);
		dialog.setBackgroundPainter(new NinePatchSkin(theme.getActionSheetBorderImages()));
		dialog.setTimeout(30);
		dialog.setTimeoutListener(MainCanvas.getInstance());
		dialog.setTag(17);
		return dialog;
	}

	// Closes the current alert only if it is a wait dialog (id 17)
	public static final void closeWaitDialog() {
		Widget alert = GuiManager.getAlert();
		// Nothing is shown, so there is nothing to close.
		if (alert == null) {
			return;
		}

		// Any other alert, such as an error dialog, stays on screen; only tag 17 triggers
		// clearAll.
		if (alert.getTag() == 17) {
			GuiManager.clearAll();
		}
	}

	public static final Insets createDefaultInsets() {
		// Five-value Insets, the same constructor form the dialogs use for their margins.
		return new Insets(5, 5, 5, 5, 5);
	}

	public static final TimedDialog createAlertDialog(int type, MenuItemListener controller) {
		TimedDialog dialog = null;

		String message = null;
		String yesMenu = null;

		int w = DIALOG_WIDTH;
		// Message labels are 10 pixels narrower than the dialog and wrap inside it; h is the
		// button width passed to each TimedDialog.
		int mw = w - 10;
		int h = BUTTON_HEIGHT;

		// Each case picks a text and the command ids of its buttons, which the controller receives
		// when they are pressed; cases 3 to 6 have a single close button with command 14, and most
		// of the rest pair an action button with a close button using command 9.
		switch (type) {
		case 1:
			message = "Thông báo";
			yesMenu = "File quá lớn. Bạn có muốn tiếp tục upload không? ";

			dialog = new TimedDialog(new TextLabel(message,
					FontManager.fontWhite), new TextLabel(yesMenu, mw, 1, true,
					FontManager.fontWhite), createButton(9, "Có", 3, controller), null,
					createButton(9, "Không", 4, controller), h, w);
			break;

		case 2:
			message = "Thông báo";
			yesMenu = "File quá lớn. Bạn có muốn tiếp tục download không? ";

			dialog = new TimedDialog(new TextLabel(message,
					FontManager.fontWhite), new TextLabel(yesMenu, mw, 1, true,
					FontManager.fontWhite), createButton(9, "Có", 1, controller), null,
					createButton(9, "Không", 2, controller), h, w);
			break;

		case 3:
			message = "Thông báo";
			yesMenu = "Tài khoản của bạn có thể đã được đăng nhập bởi một người khác hoặc thiết bị khác! ";

			dialog = new TimedDialog(new TextLabel(message,
					FontManager.fontWhite),
					new TextLabel(yesMenu, mw, 1, true, FontManager.fontWhite),
					createButton(9, "Đóng", 14, controller),
					null,
					null, h, w);
			break;

		case 4:
			message = "Thông báo";
			yesMenu = "Không thể kết nối đến hệ thống chat!";

			dialog = new TimedDialog(new TextLabel(message,
					FontManager.fontWhite),
					new TextLabel(yesMenu, mw, 1, true, FontManager.fontWhite),
					createButton(9, "Đóng", 14, controller),
					null,
					null, h, w);
			break;

		case 5:
			message = "Thông báo";
			yesMenu = "Tài khoản Yahoo của bạn có thể đã được đăng nhập bởi một người khác hoặc thiết bị khác! ";

			dialog = new TimedDialog(new TextLabel(message,
					FontManager.fontWhite),
					new TextLabel(yesMenu
							, mw, 1, true, FontManager.fontWhite),
					createButton(9, "Đóng", 14, controller),
					null,
					null, h, w);
			break;

		case 6:
			dialog = new TimedDialog(null,
					new TextLabel("Hết thời gian thực thi!", mw, 1, true, FontManager.fontWhite),
					createButton(9, "Đóng", 14, controller),
					null,
					null, h, w);
			break;

		case 8:
			dialog = new TimedDialog(new TextLabel("Thông báo",
					FontManager.fontWhite),
					new TextLabel(" - Lỗi không xác định.", mw, 1, true, FontManager.fontWhite),
					createButton(9, "Đóng", 9, controller), null,
					createButton(9, "Gọi hỗ trợ", 10, controller), h, w);
			break;
		case 10:
			dialog = new TimedDialog(new TextLabel("Thông báo", FontManager.fontWhite),
					new TextLabel("Bạn còn ít hơn 2 ngày sử dụng VIP. Bạn có muốn gia hạn VIP? ", mw, 1, true,
							FontManager.fontWhite),
					createButton(9, "Gia hạn VIP", 12, controller), null,
					createButton(9, "Đóng", 9, controller), h, w);
			break;
		case 9:
			dialog = new TimedDialog(new TextLabel("Thông báo", FontManager.fontWhite),
					new TextLabel("Bạn cần mua VIP cho chức năng này! ", mw, 1, true, FontManager.fontWhite),
					createButton(9, "Mua VIP", 11, controller), null,
					createButton(9, "Đóng", 9, controller), h, w);
			break;
		case 11:
			dialog = new TimedDialog(new TextLabel("Thông báo", FontManager.fontWhite),
					new TextLabel("Bạn không đủ KEN. Vui lòng nạp KEN!", mw, 1, true, FontManager.fontWhite),
					createButton(9, "Nạp KEN", 15, controller), null,
					createButton(9, "Đóng", 9, controller), h, w);
			break;
		case 12:
			// With GameState.retries below 3 the third slot is null, so only the resend button
			// (command 16) shows; from the third retry on a close button (command 9) is added.
			// Only this case calls setActive(true).
			dialog = new TimedDialog(new TextLabel("Thông báo", FontManager.fontWhite),
					new TextLabel("Xảy ra lỗi trong quá trình nhận thưởng. Vui lòng thử lại!", mw, 1, true,
							FontManager.fontWhite),
					createButton(9, "Gửi lại", 16, controller), null,
					(GameState.retries < 3) ? null
							: createButton(9, "Đóng", 9, controller),
					h, w);
			dialog.setActive(true);
			break;
		case 15:
			dialog = new TimedDialog(new TextLabel("Thông báo", FontManager.fontWhite),
					new TextLabel("Bạn có muốn xác thực Nick không?", mw, 1, true, FontManager.fontWhite),
					createButton(9, "Xác thực", 18, controller), null,
					createButton(9, "Đóng", 9, controller), h, w);
			break;
		case 16:
			dialog = new TimedDialog(new TextLabel("Thông báo", FontManager.fontWhite),
					new TextLabel("Bạn có muốn được hướng dẫn sử dụng không?", mw, 1, true,
							FontManager.fontWhite),
					createButton(9, "Hướng dẫn", 19, controller),
					null, createButton(9, "Đóng", 9, controller), h, w);
			break;
		default:
			break;
		}
		// The type becomes the tag, so other code can tell which alert is showing by reading the
		// tag.
		dialog.setTag(type);
		dialog.setBackgroundPainter(new NinePatchSkin(theme.getActionSheetBorderImages()));

		return dialog;
	}

	public static TimedDialog createErrorDialog(int errorCode, MenuItemListener controller) {
		TimedDialog dialog = null;
		String message = null;
		String yesMenu = null;
		String noMenu = null;

		int w = DIALOG_WIDTH;
		int mw = w - 10;
		int h = BUTTON_HEIGHT;

		// The numeric code is appended to the message text for display.
		yesMenu = "Lỗi chưa được xử lý! Mã lỗi: " + String.valueOf(errorCode);
		message = "Thông báo";
		noMenu = "Đóng";

		dialog = new TimedDialog(new TextLabel(message,
				FontManager.fontWhite), new TextLabel(yesMenu, mw, 1, true,
				FontManager.fontWhite), createButton(9, noMenu, 9, controller), null,
				createButton(9, "Gọi hỗ trợ", 10, controller), h, w);
		dialog.setBackgroundPainter(new NinePatchSkin(theme.getActionSheetBorderImages()));
		// Tagged 8, the same tag as alert type 8, which offers the same close (9) and support (10)
		// commands.
		dialog.setTag(8);

		return dialog;
	}

	public static final SelectMenu createSelectMenu(SelectMenuListener controller,
			String title, String infoLabel, String[] datas) {
		SelectMenu selectMenu = new SelectMenu();

		TextLabel labelTitle = null;
		LabelItem mInfoLabel = null;
		LabelItem mCancelButton = null;
		LabelItem[] menuItems = null;

		if (title != null) {
			labelTitle = new TextLabel(title);
			labelTitle.setFont(FontManager.fontWhite);
		}

		// This local shadows the cached static field of the same name, so picking the compact
		// frame leaves the shared default untouched; the compact frame chosen here is shared by
		// every button of this menu.
		InsetFrameSkin defaultStyle = null;

		if (Config2.compactView) {
			defaultStyle = createCompactFrame();
		} else {
			defaultStyle = getDefaultFrame();
		}


		if (infoLabel != null) {
			// The info label is a non-actionable item (command −1, no listener) styled like an
			// info button.
			mInfoLabel = new LabelItem(infoLabel, -1, null,
					FontManager.fontWhite);

			mInfoLabel.setFrame(defaultStyle);
			mInfoLabel.setImages(theme.getInfoButtonLeft(), theme.getInfoButtonCenter(),
					theme.getInfoButtonRight());
		}

		// The close button and the choice items carry command −1 and no listener; presses are
		// reported through the selection listener set at the end.
		mCancelButton = new LabelItem("Đóng", -1, null, FontManager.fontWhite);
		mCancelButton.setFrame(defaultStyle);
		mCancelButton.setImages(theme.getCloseButtonLeft(), theme.getCloseButtonCenter(),
				theme.getCloseButtonRight());

		if (datas != null) {
			menuItems = new LabelItem[datas.length];

			for (int i = 0; i < menuItems.length; i++) {
				// One item per string, in array order; a null array leaves menuItems null, and
				// null is then passed to setButtons.
				menuItems[i] = new LabelItem(datas[i], -1, null);
				menuItems[i].setFrame(defaultStyle);
				menuItems[i].setImages(theme.getDialogButtonLeft(), theme.getDialogButtonCenter(),
						theme.getDialogButtonRight());
			}

		}

		// The title and the info label may be null here when their arguments were null.
		selectMenu.setButtons(labelTitle, mInfoLabel, mCancelButton,
				menuItems);

		selectMenu.setBackgroundPainter(new NinePatchSkin(theme.getActionSheetBorderImages()));
		selectMenu.setSelectionListener(controller);
		return selectMenu;
	}

	public static final TimedDialog createScrollTextDialog(String text) {
		int padding = 10;
		int offsetY = 5;
		MenuItem mSelect = createButton(9, "Đóng", 2, MainCanvas.getInstance());
		// Text width is clamped to the dialog width minus 20, so short text gives a narrower list.
		int w = DIALOG_WIDTH - padding * 2;
		int textWidth = FontManager.fontWhite.stringWidth(text);
		w = (textWidth < w) ? textWidth : w;
		SelectableList list = new SelectableList(FontManager.fontWhite, text, w);
		// The close button uses command 2 with MainCanvas as listener, and the list is given the
		// shared MessageMenu.
		list.setMenu(MessageMenu.getInstance());
		return UiFactory.createDialog(null, list, mSelect, null, null,
				new Insets(offsetY, padding, offsetY, padding, offsetY),
				BUTTON_HEIGHT, DIALOG_WIDTH);
	}

	public static final TimedDialog createCloseDialog(String text) {
		MenuItem mOK = createButton(9, "Đóng", 2,
				MainCanvas.getInstance());
		if (Config2.compactView) {
			// In compact view the button gets a fresh compact frame instead of the shared default
			// one set by createButton.
			mOK.setFrame(createCompactFrame());
		}
		TimedDialog dialog = createTextDialog(null, text, mOK, null,
				null);
		// Focus is set after the dialog is built around the button.
		mOK.setFocused(true);
		return dialog;
	}

	public static final TimedDialog createTextDialog(String title, String text,
			MenuItem item1, MenuItem item2, MenuItem item3) {
		int padding = 10;
		int offsetY = 5;
		int w = DIALOG_WIDTH - padding * 2;

		TextLabel dialogText = new TextLabel(text, w, true,
				FontManager.fontWhite);
		// The text wraps at the dialog width minus 20 and is given alignment 1.
		dialogText.setAlignment(1);

		return createDialog(title, dialogText, item1, item2, item3, new Insets(offsetY,
				padding, offsetY, padding, offsetY), BUTTON_HEIGHT, DIALOG_WIDTH);
	}

	public static final TimedDialog createDialog(String title, Widget content,
			MenuItem item1, MenuItem item2, MenuItem item3, Insets margin,
			int buttonWidth, int dialogWidth) {
		TextLabel labelTitle = null;

		if (title != null) {
			labelTitle = new TextLabel(title);
			labelTitle.setFont(FontManager.fontWhite);
		}

		// The dialog gets its title label, up to three buttons, the margin and the widths; only
		// the background is added afterwards.
		TimedDialog dialog = new TimedDialog(labelTitle, content, item1, item2,
				item3, margin, buttonWidth, dialogWidth);

		dialog.setBackgroundPainter(new NinePatchSkin(theme.getActionSheetBorderImages()));
		return dialog;
	}

	public static final Widget createImageButtonBar(Image images[], int commands[],
			Insets margin, int width, MenuItemListener commandListener) {
		// With a single image the gap divisor images.length − 1 below would be zero, so one-button
		// bars are rejected, as are arrays of different lengths.
		if (images.length == 1 || commands.length == 1) {
			throw new RuntimeException(
					" images.length == 1 || commands.length == 1 ");
		}

		if (images.length != commands.length) {
			throw new RuntimeException(
					" images.length != commands.length ");
		}

		int paddingTop = 0;
		int paddingLeft = 0;
		int paddingBottom = 0;
		int paddingRight = 0;

		if (margin != null) {
			paddingTop = margin.top;
			paddingLeft = margin.left;
			paddingBottom = margin.bottom;
			paddingRight = margin.right;
		}

		Widget panel = new Widget();
		int menuWidth = 0;

		// Buttons are added in array order, and their image widths are summed to find the space
		// left for gaps.
		for (int i = 0; i < images.length; ++i) {
			menuWidth += images[i].getWidth();
			panel.addChild(new MenuItem(images[i], commands[i], commandListener));
		}

		// spread the remaining width evenly between the buttons
		int hpadding = (width - menuWidth - paddingLeft - paddingRight)
				/ (images.length - 1);

		// Lays out the children with the given padding and the computed gap; the panel width is
		// then forced to the requested width.
		LinearLayout linearLayout = new LinearLayout(2, true);

		linearLayout.setPadding(paddingTop, paddingLeft, paddingBottom,
				paddingRight);
		linearLayout.setSpacing(hpadding);
		linearLayout.layout(panel);
		panel.setWidth(width);

		return panel;
	}

	public static final ScreenTitleBar createTitleBarWithRightItem(String title, String subtitle,
			MenuItem item) {
		// The item goes in the right slot and the left slot is left null.
		return new ScreenTitleBar(title, subtitle, null, item);
	}

	public static final ScreenTitleBar createTitleBarWithLeftItem(String title, String subtitle,
			MenuItem item) {
		return new ScreenTitleBar(title, subtitle, item, null);
	}

	public static final ImageRegion createStatusIcon() {
		return createBottomRightIcon(theme.getStatusIcon());
	}

	public static final ImageRegion createMessageIcon() {
		return createBottomLeftIcon(theme.getMessageIcon());
	}

	public static final ImageRegion createContactIcon() {
		return createBottomRightIcon(theme.getContactIcon());
	}

	public static final ImageRegion createOptionIcon() {
		return createBottomLeftIcon(theme.getOptionIcon());
	}

	public static final ImageRegion createNoticeIcon() {
		return createBottomRightIcon(theme.getNoticeIcon());
	}

	public static final ImageRegion createFriendIcon() {
		return createBottomLeftIcon(theme.getFriendIcon());
	}

	public static final ImageRegion createSettingIcon() {
		return createBottomLeftIcon(theme.getSettingIcon());
	}

	// Pads the image by 10 pixels and places it at the bottom right
	public static final ImageRegion createBottomRightIcon(Image image) {
		// A 16 × 16 image gives a 26 × 26 region with the image drawn at offset (10, 10), flush
		// with the bottom-right corner.
		int w = image.getWidth() + 10;
		int h = image.getHeight() + 10;

		ImageRegion imgRegion = null;
		imgRegion = new ImageRegion(image, 0, 0, image.getWidth(),
				image.getHeight());
		imgRegion.setWidth(w);
		imgRegion.setHeight(h);
		imgRegion.setImageOffset(w - image.getWidth(), h - image.getHeight());

		return imgRegion;
	}

	// Pads the image by 10 pixels and places it at the bottom left
	public static final ImageRegion createBottomLeftIcon(Image image) {
		int w = image.getWidth() + 10;
		int h = image.getHeight() + 10;

		ImageRegion imgRegion = null;
		imgRegion = new ImageRegion(image, 0, 0, image.getWidth(),
				image.getHeight());
		imgRegion.setWidth(w);
		imgRegion.setHeight(h);
		// The x offset is 0 and the y offset 10 for any image size, so the image sits flush with
		// the bottom-left corner.
		imgRegion.setImageOffset(0, h - image.getHeight());

		return imgRegion;
	}

	// the names the callers use for the factories above
	public static final int buttonWidth = BUTTON_HEIGHT;
	/**
	 * Same value as DIALOG_WIDTH, as buttonWidth is the same value as BUTTON_HEIGHT.
	 */
	public static final int contentWidth = DIALOG_WIDTH;

	public static final TimedDialog createLoadingDialog() {
		return createWaitDialog();
	}

	public static final TimedDialog createProgressDialog() {
		return createWaitDialog();
	}

	public static final TimedDialog createMessageDialog(String text) {
		return createWaitDialogWithText(text);
	}

	/**
	 * Unlike the no-argument overload, this one builds the close dialog from createCloseDialog:
	 * centred text and a close button, no spinner and no timeout.
	 */
	public static final TimedDialog createWaitDialog(String text) {
		return createCloseDialog(text);
	}

	public static final TimedDialog createNotificationDialog(int type, MenuItemListener controller) {
		return createAlertDialog(type, controller);
	}

	/**
	 * Overloads createDialog by argument count; this form builds a numbered alert, while the
	 * eight-argument form assembles a custom dialog.
	 */
	public static final TimedDialog createDialog(int type, MenuItemListener controller) {
		return createAlertDialog(type, controller);
	}

	public static final TimedDialog createDialogWithButtons(String message, int yesCommand, int noCommand, MenuItemListener listener) {
		return createConfirmDialog(message, yesCommand, noCommand, listener);
	}

	public static final TimedDialog createTextViewer(String text) {
		return createScrollTextDialog(text);
	}

	public static final TextField createTextInput(String title, String name, int width, int maxSize, int constraints) {
		return createTextField(title, name, width, maxSize, constraints);
	}

	/**
	 * createCancelBox, createConfirmBox and createTitleBar all place the item on the left.
	 */
	public static final ScreenTitleBar createCancelBox(String title, String subtitle, MenuItem item) {
		return createTitleBarWithLeftItem(title, subtitle, item);
	}

	public static final ScreenTitleBar createConfirmBox(String title, String subtitle, MenuItem item) {
		return createTitleBarWithLeftItem(title, subtitle, item);
	}

	public static final ScreenTitleBar createTitleBar(String title, String subtitle, MenuItem item) {
		return createTitleBarWithLeftItem(title, subtitle, item);
	}

	public static final CheckBox createCheckBox() {
		return createEmptyCheckBox();
	}

	public static final Insets createDefaultPadding() {
		return createDefaultInsets();
	}

	public static final ListView createScrollPanel(int width, int height) {
		return createListView(width, height);
	}

	public static final ListView createScrollPanelForHeight(int width) {
		return createScaledListView(width);
	}

	public static final ListView createDefaultScrollPanel() {
		return createDefaultListView();
	}

	public static final Widget createMenuPanel(ListView listView) {
		return createListPanel(listView);
	}

	public static final Widget createImageRow(Image images[], int commands[], Insets margin, int width, MenuItemListener listener) {
		return createImageButtonBar(images, commands, margin, width, listener);
	}

	public static final BottomBar getPanelStyle() {
		return getBottomBar();
	}

	public static final InsetFrameSkin getDefaultStyle() {
		return getDefaultFrame();
	}

	public static final InsetFrameSkin getAlternateStyle() {
		return getAlternateFrame();
	}

	public static final SelectMenu createOptionsScreen(SelectMenuListener controller, String title, String infoLabel, String[] datas) {
		return createSelectMenu(controller, title, infoLabel, datas);
	}

	public static final ImageRegion createBottomImageItem(Image image) {
		return createBottomLeftIcon(image);
	}

	public static final ImageRegion createImageItem(Image image) {
		return createBottomRightIcon(image);
	}

	/**
	 * Each of these getters returns one of the corner icons above: this one gives the notice icon
	 * at the bottom right.
	 */
	public static final ImageRegion createBackCommand() {
		return createNoticeIcon();
	}

	/**
	 * Returns the friend icon at the bottom left.
	 */
	public static final ImageRegion createHelpIcon() {
		return createFriendIcon();
	}

	public static final ImageRegion getInfoIcon() {
		return createSettingIcon();
	}

	public static final ImageRegion getSearchIcon() {
		return createContactIcon();
	}

	public static final ImageRegion createSearchIcon() {
		return createContactIcon();
	}

	/**
	 * Returns the message icon, placed at the bottom left.
	 */
	public static final ImageRegion getRightIcon() {
		return createMessageIcon();
	}

	/**
	 * Returns the status icon, placed at the bottom right.
	 */
	public static final ImageRegion getPrevIcon() {
		return createStatusIcon();
	}
}
