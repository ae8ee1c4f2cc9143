/*
 * Serves the interface's images, plus a few fixed colours and layout records. Each getter turns a
 * short resource path into an Image through one loader, which prefixes "/png24" and, on a
 * double-size screen where scaling is allowed, asks for a 2x copy. Many getters cache their result
 * in a static field and reload only while that field is null, so the cache is shared by every
 * instance; the others load a fresh Image on each call. Two release methods null out groups of
 * cached fields so those images are loaded again on next use. A closing block of one-line methods
 * forwards ImageSource's method names to these getters.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class UiImages extends ImageSource {

	/**
	 * Every image field here is static: a value loaded through any instance is reused by all, and
	 * nulling it through any instance makes the next getter call read the resource again.
	 */
	private static Image messageComeInImage;

	/**
	 * Left, middle and right pieces of the black, white and red action-sheet bars.
	 * releaseActionSheetImages clears only the black and white six, so the red three stay cached
	 * once loaded.
	 */
	private static Image actionSheetBlackLeftImage;
	private static Image actionSheetBlackMiddleImage;
	private static Image actionSheetBlackRightImage;
	private static Image actionSheetWhiteLeftImage;
	private static Image actionSheetWhiteMiddleImage;
	private static Image actionSheetWhiteRightImage;
	private static Image actionSheetRedLeftImage;
	private static Image actionSheetRedMiddleImage;
	private static Image actionSheetRedRightImage;

	/**
	 * Holds nine entries once built by getActionSheetBorderImages. The array itself is the cache,
	 * so it is never rebuilt while it is non-null, and no release method clears it.
	 */
	private static Image[] actionSheetBorderImages;

	/**
	 * Button pieces. releaseMiscImages clears the green and red sets but leaves the add, close,
	 * list and post-me images cached.
	 */
	private static Image greenButtonLeftImage;
	private static Image greenButtonMiddleImage;
	private static Image greenButtonRightImage;
	private static Image redButtonLeftImage;
	private static Image redButtonMiddleImage;
	private static Image redButtonRightImage;
	private static Image addButtonImage;
	private static Image closeButtonImage;
	private static Image listButtonImage;
	private static Image postMeButtonImage;

	/**
	 * Hover frame pieces, loaded with scale false, so they keep their resource size even on
	 * double-size screens.
	 */
	private static Image hoverLeftImage;
	private static Image hoverRightImage;
	private static Image hoverTopImage;
	private static Image hoverBottomImage;
	private static Image hoverBottomLeftImage;
	private static Image hoverBottomRightImage;
	private static Image hoverTopLeftImage;
	private static Image hoverTopRightImage;

	/**
	 * Same eight-piece frame layout as the plain hover set, read from its own folder and also
	 * loaded unscaled.
	 */
	private static Image buddyHoverLeftImage;
	private static Image buddyHoverRightImage;
	private static Image buddyHoverTopImage;
	private static Image buddyHoverBottomImage;
	private static Image buddyHoverBottomLeftImage;
	private static Image buddyHoverBottomRightImage;
	private static Image buddyHoverTopLeftImage;
	private static Image buddyHoverTopRightImage;

	/**
	 * Eight-piece frames for the three chat bubble styles. Each style also has a matching colour
	 * getter that returns a constant, and all pieces load unscaled.
	 */
	private static Image ownerBubbleLeftImage;
	private static Image ownerBubbleRightImage;
	private static Image ownerBubbleTopImage;
	private static Image ownerBubbleBottomImage;
	private static Image ownerBubbleBottomLeftImage;
	private static Image ownerBubbleBottomRightImage;
	private static Image ownerBubbleTopLeftImage;
	private static Image ownerBubbleTopRightImage;

	private static Image opponentBubbleLeftImage;
	private static Image opponentBubbleRightImage;
	private static Image opponentBubbleTopImage;
	private static Image opponentBubbleBottomImage;
	private static Image opponentBubbleBottomLeftImage;
	private static Image opponentBubbleBottomRightImage;
	private static Image opponentBubbleTopLeftImage;
	private static Image opponentBubbleTopRightImage;

	private static Image purpleBubbleLeftImage;
	private static Image purpleBubbleRightImage;
	private static Image purpleBubbleTopImage;
	private static Image purpleBubbleBottomImage;
	private static Image purpleBubbleBottomLeftImage;
	private static Image purpleBubbleBottomRightImage;
	private static Image purpleBubbleTopLeftImage;
	private static Image purpleBubbleTopRightImage;

	/**
	 * Group row pieces load with the default scaling, so unlike the bubble pieces they are doubled
	 * on double-size screens.
	 */
	private static Image groupCloseLeftImage;
	private static Image groupLeftImage;
	private static Image groupMiddleImage;
	private static Image groupRightImage;

	/**
	 * Cleared by releaseMiscImages together with the logo and the green and red button pieces.
	 */
	private static Image checkImage;
	private static Image noCheckImage;

	private static Image backgroundImage;
	private static Image topBackgroundImage;

	private static Image groupInfoIconImage;
	private static Image leftBadgeImage;
	private static Image centerBadgeImage;
	private static Image rightBadgeImage;

	private static Image onionImage;
	private static Image smileImage;
	private static Image videoImage;
	private static Image replyCameraImage;
	private static Image soundImage;

	private static Image buddyIconImage;
	private static Image rssAccessoryIconImage;
	private static Image refreshDownloadIconImage;
	private static Image deleteFileDownloadIconImage;
	private static Image folderIconImage;

	private static Image leftSoftKeyImage;
	private static Image homeSoftKeyImage;
	private static Image rightSoftKeyImage;

	private static Image logoImage;
	private static Image focusTabIconImage;

	private static Image smallLoadingImage;

	/**
	 * Picker frame pieces keep the same clockwise order as the action-sheet border but have no
	 * centre slot. They sit beside the hover background and three line images, and all of these
	 * load with default scaling.
	 */
	private static Image[] pickerBorderImages;
	private static Image pickerHoverBackgroundImage;
	private static Image[] pickerLineImages;

	/**
	 * Scaling flag for the one-argument loadImage. It starts true and nothing in this class
	 * changes it, so every such call scales on double-size screens.
	 */
	private static boolean defaultScale = true;

	/**
	 * Shorthand for getters that accept the default scaling. Getters that must keep an image's
	 * resource size pass false to the two-argument form instead.
	 */
	private Image loadImage(String path) {
		return this.loadImage(path, defaultScale);
	}

	// Loads a resource image; on double-size screens it is scaled up 2x when scale is set.
	private Image loadImage(String path, boolean scale) {
		// IOException is caught below, so an unreadable resource gives null rather than an
		// exception thrown to the getter's caller.
		try {
			// Every path is rooted under /png24. For example "/screen/bg.png" becomes
			// "/png24/screen/bg.png", which Image.createImage looks up as an application resource.
			String source = new StringBuffer("/").append("png24").append(path).toString();
			Image image = Image.createImage(source);
			// Both conditions must hold; if either Config2.doubleSize or scale is false, the image
			// keeps its resource size. A 24x16 image on a double-size screen with scale true is
			// requested at 48x32.
			if (Config2.doubleSize && scale) {
				image = ImageUtil.scaleImage(image, image.getWidth() * 2, image.getHeight() * 2);
			}
			return image;
		} catch (IOException e) {
			// After this the method returns null. A lazy getter then stores null, so it tries the
			// resource again on its next call. An array getter instead keeps the null entry inside
			// its cached array.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Nulls the black and white action-sheet bar pieces so they can be collected once no caller
	 * still holds them; their getters reload them on next use. The red pieces and the border array
	 * are left cached.
	 */
	public void releaseActionSheetImages() {
		actionSheetBlackMiddleImage = null;
		actionSheetBlackLeftImage = null;
		actionSheetBlackRightImage = null;
		actionSheetWhiteLeftImage = null;
		actionSheetWhiteMiddleImage = null;
		actionSheetWhiteRightImage = null;
	}

	/**
	 * Drops the logo, the green and red button pieces and both checkbox images, then asks the VM
	 * to collect garbage. Images a caller still references stay alive, and each getter reloads its
	 * image on its next call.
	 */
	public void releaseMiscImages() {
		logoImage = null;

		greenButtonMiddleImage = null;
		greenButtonRightImage = null;
		greenButtonLeftImage = null;
		redButtonMiddleImage = null;
		redButtonRightImage = null;
		redButtonLeftImage = null;
		checkImage = null;
		noCheckImage = null;

		System.gc();
	}

	/**
	 * Lazy, cached getter: the first call loads the image and later calls return the same Image. A
	 * reload happens only after a release method clears the field or after a failed load left it
	 * null. Every getter below that tests its field before loading follows this pattern.
	 */
	public Image getMessageComeInImage() {
		if (messageComeInImage == null) {
			messageComeInImage = this.loadImage("/screen/message-comein.png");
		}
		return messageComeInImage;
	}

	public Image getActionSheetBlackLeftImage() {
		if (actionSheetBlackLeftImage == null) {
			actionSheetBlackLeftImage = this.loadImage("/actionsheet/black-l.png");
		}
		return actionSheetBlackLeftImage;
	}

	public Image getActionSheetWhiteLeftImage() {
		if (actionSheetWhiteLeftImage == null) {
			actionSheetWhiteLeftImage = this.loadImage("/actionsheet/white-l.png");
		}
		return actionSheetWhiteLeftImage;
	}

	public Image getActionSheetBlackMiddleImage() {
		if (actionSheetBlackMiddleImage == null) {
			actionSheetBlackMiddleImage = this.loadImage("/actionsheet/black-m.png");
		}
		return actionSheetBlackMiddleImage;
	}

	public Image getActionSheetWhiteMiddleImage() {
		if (actionSheetWhiteMiddleImage == null) {
			actionSheetWhiteMiddleImage = this.loadImage("/actionsheet/white-m.png");
		}
		return actionSheetWhiteMiddleImage;
	}

	public Image getActionSheetBlackRightImage() {
		if (actionSheetBlackRightImage == null) {
			actionSheetBlackRightImage = this.loadImage("/actionsheet/black-r.png");
		}
		return actionSheetBlackRightImage;
	}

	public Image getActionSheetWhiteRightImage() {
		if (actionSheetWhiteRightImage == null) {
			actionSheetWhiteRightImage = this.loadImage("/actionsheet/white-r.png");
		}
		return actionSheetWhiteRightImage;
	}

	/**
	 * The red bar pieces are cached like the black and white ones, but no release method in this
	 * class clears them.
	 */
	public Image getActionSheetRedLeftImage() {
		if (actionSheetRedLeftImage == null) {
			actionSheetRedLeftImage = this.loadImage("/actionsheet/red-l.png");
		}
		return actionSheetRedLeftImage;
	}

	public Image getActionSheetRedMiddleImage() {
		if (actionSheetRedMiddleImage == null) {
			actionSheetRedMiddleImage = this.loadImage("/actionsheet/red-m.png");
		}
		return actionSheetRedMiddleImage;
	}

	public Image getActionSheetRedRightImage() {
		if (actionSheetRedRightImage == null) {
			actionSheetRedRightImage = this.loadImage("/actionsheet/red-r.png");
		}
		return actionSheetRedRightImage;
	}

	/**
	 * Green and red button pieces load with default scaling and are the button images that
	 * releaseMiscImages drops.
	 */
	public Image getGreenButtonLeftImage() {
		if (greenButtonLeftImage == null) {
			greenButtonLeftImage = this.loadImage("/button/green-l.png");
		}
		return greenButtonLeftImage;
	}

	public Image getGreenButtonMiddleImage() {
		if (greenButtonMiddleImage == null) {
			greenButtonMiddleImage = this.loadImage("/button/green-m.png");
		}
		return greenButtonMiddleImage;
	}

	public Image getGreenButtonRightImage() {
		if (greenButtonRightImage == null) {
			greenButtonRightImage = this.loadImage("/button/green-r.png");
		}
		return greenButtonRightImage;
	}

	public Image getRedButtonLeftImage() {
		if (redButtonLeftImage == null) {
			redButtonLeftImage = this.loadImage("/button/red-l.png");
		}
		return redButtonLeftImage;
	}

	public Image getRedButtonMiddleImage() {
		if (redButtonMiddleImage == null) {
			redButtonMiddleImage = this.loadImage("/button/red-m.png");
		}
		return redButtonMiddleImage;
	}

	public Image getRedButtonRightImage() {
		if (redButtonRightImage == null) {
			redButtonRightImage = this.loadImage("/button/red-r.png");
		}
		return redButtonRightImage;
	}

	/**
	 * Not cached: each call reads the resource again, scales it on double-size screens, and
	 * returns a new Image. Callers that draw it often should keep the result rather than call
	 * repeatedly; the same holds for the middle and right pieces below.
	 */
	public Image getBackButtonLeftImage() {
		return this.loadImage("/button/back-l.png");
	}

	public Image getBackButtonMiddleImage() {
		return this.loadImage("/button/back-m.png");
	}

	public Image getBackButtonRightImage() {
		return this.loadImage("/button/back-r.png");
	}

	/**
	 * The add, close, list and post-me images are cached and scaled by default, and no release
	 * method clears them.
	 */
	public Image getAddButtonImage() {
		if (addButtonImage == null) {
			addButtonImage = this.loadImage("/button/add-bt.png");
		}
		return addButtonImage;
	}

	public Image getCloseButtonImage() {
		if (closeButtonImage == null) {
			closeButtonImage = this.loadImage("/button/close-bt.png");
		}
		return closeButtonImage;
	}

	public Image getListButtonImage() {
		if (listButtonImage == null) {
			listButtonImage = this.loadImage("/button/list-bt.png");
		}
		return listButtonImage;
	}

	public Image getPostMeButtonImage() {
		if (postMeButtonImage == null) {
			postMeButtonImage = this.loadImage("/button/post-me.png");
		}
		return postMeButtonImage;
	}

	/**
	 * Loaded with scale false, so on a double-size screen this hover piece stays at resource size
	 * while images loaded with default scaling are doubled. The other seven hover getters do the
	 * same.
	 */
	public Image getHoverBottomImage() {
		if (hoverBottomImage == null) {
			hoverBottomImage = this.loadImage("/hover/bottom.png", false);
		}
		return hoverBottomImage;
	}

	public Image getHoverBottomLeftImage() {
		if (hoverBottomLeftImage == null) {
			hoverBottomLeftImage = this.loadImage("/hover/bottom-l.png", false);
		}
		return hoverBottomLeftImage;
	}

	public Image getHoverBottomRightImage() {
		if (hoverBottomRightImage == null) {
			hoverBottomRightImage = this.loadImage("/hover/bottom-r.png", false);
		}
		return hoverBottomRightImage;
	}

	public Image getHoverTopImage() {
		if (hoverTopImage == null) {
			hoverTopImage = this.loadImage("/hover/top-m.png", false);
		}
		return hoverTopImage;
	}

	public Image getHoverTopLeftImage() {
		if (hoverTopLeftImage == null) {
			hoverTopLeftImage = this.loadImage("/hover/top-l.png", false);
		}
		return hoverTopLeftImage;
	}

	public Image getHoverTopRightImage() {
		if (hoverTopRightImage == null) {
			hoverTopRightImage = this.loadImage("/hover/top-r.png", false);
		}
		return hoverTopRightImage;
	}

	public Image getHoverLeftImage() {
		if (hoverLeftImage == null) {
			hoverLeftImage = this.loadImage("/hover/left.png", false);
		}
		return hoverLeftImage;
	}

	public Image getHoverRightImage() {
		if (hoverRightImage == null) {
			hoverRightImage = this.loadImage("/hover/right.png", false);
		}
		return hoverRightImage;
	}

	/**
	 * A fixed 0xRRGGBB constant rather than a loaded resource, so it neither changes with screen
	 * size nor needs caching.
	 */
	public int getHoverColor() {
		return 0xFFFFFF;
	}

	/**
	 * The buddy hover set uses full words such as top-left and bottom-right in its file names,
	 * unlike the -l and -r suffixes of the plain hover set, so path edits must follow each
	 * folder's own scheme.
	 */
	public Image getBuddyHoverLeftImage() {
		if (buddyHoverLeftImage == null) {
			buddyHoverLeftImage = this.loadImage("/hover/buddy/left.png", false);
		}
		return buddyHoverLeftImage;
	}

	public Image getBuddyHoverRightImage() {
		if (buddyHoverRightImage == null) {
			buddyHoverRightImage = this.loadImage("/hover/buddy/right.png", false);
		}
		return buddyHoverRightImage;
	}

	public Image getBuddyHoverTopImage() {
		if (buddyHoverTopImage == null) {
			buddyHoverTopImage = this.loadImage("/hover/buddy/top.png", false);
		}
		return buddyHoverTopImage;
	}

	public Image getBuddyHoverBottomImage() {
		if (buddyHoverBottomImage == null) {
			buddyHoverBottomImage = this.loadImage("/hover/buddy/bottom.png", false);
		}
		return buddyHoverBottomImage;
	}

	public Image getBuddyHoverBottomRightImage() {
		if (buddyHoverBottomRightImage == null) {
			buddyHoverBottomRightImage = this.loadImage("/hover/buddy/bottom-right.png", false);
		}
		return buddyHoverBottomRightImage;
	}

	public Image getBuddyHoverTopLeftImage() {
		if (buddyHoverTopLeftImage == null) {
			buddyHoverTopLeftImage = this.loadImage("/hover/buddy/top-left.png", false);
		}
		return buddyHoverTopLeftImage;
	}

	public Image getBuddyHoverTopRightImage() {
		if (buddyHoverTopRightImage == null) {
			buddyHoverTopRightImage = this.loadImage("/hover/buddy/top-right.png", false);
		}
		return buddyHoverTopRightImage;
	}

	public Image getBuddyHoverBottomLeftImage() {
		if (buddyHoverBottomLeftImage == null) {
			buddyHoverBottomLeftImage = this.loadImage("/hover/buddy/bottom-left.png", false);
		}
		return buddyHoverBottomLeftImage;
	}

	/**
	 * Fixed colour for the buddy hover frame, returned directly with no loading.
	 */
	public int getBuddyHoverColor() {
		return 0xbbdef4;
	}

	/**
	 * Uncached and scaled by default, so each call yields a new Image; getYahooImage below behaves
	 * the same.
	 */
	public Image getLoadingImage() {
		return this.loadImage("/screen/loading.png");
	}

	/**
	 * Cached, but releaseMiscImages clears it, so a call after a release loads the file again.
	 */
	public Image getLogoImage() {
		if (logoImage == null) {
			logoImage = this.loadImage("/screen/logo.png");
		}
		return logoImage;
	}

	public Image getYahooImage() {
		return this.loadImage("/screen/yahoo.png");
	}

	/**
	 * Tab icons from here through getSdCardTabIconImage are neither cached nor scaled. Each call
	 * returns a new Image at resource size.
	 */
	public Image getOlameTabIconImage() {
		return this.loadImage("/tab/icon/olame.png", false);
	}

	public Image getOlaChatTabIconImage() {
		return this.loadImage("/tab/icon/olachat.png", false);
	}

	public Image getContactTabIconImage() {
		return this.loadImage("/tab/icon/contact.png", false);
	}

	public Image getRssTabIconImage() {
		return this.loadImage("/tab/icon/rss.png", false);
	}

	public Image getYahooTabIconImage() {
		return this.loadImage("/tab/icon/yahoo.png", false);
	}

	public Image getAlbumTabIconImage() {
		return this.loadImage("/tab/icon/album.png", false);
	}

	public Image getBankTabIconImage() {
		return this.loadImage("/tab/icon/bank.png", false);
	}

	public Image getChatTabIconImage() {
		return this.loadImage("/tab/icon/chat.png", false);
	}

	public Image getEggTabIconImage() {
		return this.loadImage("/tab/icon/egg.png", false);
	}

	public Image getHotroTabIconImage() {
		return this.loadImage("/tab/icon/hotro.png", false);
	}

	public Image getDownloadTabIconImage() {
		return this.loadImage("/tab/icon/download.png", false);
	}

	public Image getRoomTabIconImage() {
		return this.loadImage("/tab/icon/room.png", false);
	}

	/**
	 * The file name differs from the method name: caidat.png is the file this settings getter
	 * loads.
	 */
	public Image getSettingsTabIconImage() {
		return this.loadImage("/tab/icon/caidat.png", false);
	}

	public Image getMeBookmarkTabIconImage() {
		return this.loadImage("/tab/icon/me-bookmark.png", false);
	}

	public Image getRssBookmarkTabIconImage() {
		return this.loadImage("/tab/icon/rss-bookmark.png", false);
	}

	public Image getCameraTabIconImage() {
		return this.loadImage("/tab/icon/camera.png", false);
	}

	public Image getPhotoTabIconImage() {
		return this.loadImage("/tab/icon/photo.png", false);
	}

	public Image getProfileTabIconImage() {
		return this.loadImage("/tab/icon/profile.png", false);
	}

	public Image getNotifyTabIconImage() {
		return this.loadImage("/tab/icon/notify.png", false);
	}

	public Image getGameCenterTabIconImage() {
		return this.loadImage("/tab/icon/gamecenter.png", false);
	}

	public Image getManageVipTabIconImage() {
		return this.loadImage("/tab/icon/managevip.png", false);
	}

	public Image getNoteTabIconImage() {
		return this.loadImage("/tab/icon/note.png", false);
	}

	public Image getSdCardTabIconImage() {
		return this.loadImage("/tab/icon/sdcard.png", false);
	}

	/**
	 * Unlike the other tab icons, the focus icon is cached; like them, it is loaded unscaled.
	 */
	public Image getFocusTabIconImage() {
		if (focusTabIconImage == null) {
			focusTabIconImage = this.loadImage("/tab/icon/focus.png", false);
		}
		return focusTabIconImage;
	}

	/**
	 * The four tab bar images from here are uncached but, unlike the tab icons, scaled on
	 * double-size screens.
	 */
	public Image getTabBarBreakImage() {
		return this.loadImage("/tab/tabbarbrk.png");
	}

	public Image getTabSwitchBreakImage() {
		return this.loadImage("/tab/tabswitchbrk.png");
	}

	public Image getTabDownImage() {
		return this.loadImage("/tab/tabdown.png");
	}

	public Image getTabUpImage() {
		return this.loadImage("/tab/tabup.png");
	}

	/**
	 * Badge pieces are cached and loaded unscaled, and no release method clears them.
	 */
	public Image getLeftBadgeImage() {
		if (leftBadgeImage == null) {
			leftBadgeImage = this.loadImage("/tab/icon/leftbadge.png", false);
		}
		return leftBadgeImage;
	}

	public Image getCenterBadgeImage() {
		if (centerBadgeImage == null) {
			centerBadgeImage = this.loadImage("/tab/icon/centerbadge.png", false);
		}
		return centerBadgeImage;
	}

	public Image getRightBadgeImage() {
		if (rightBadgeImage == null) {
			rightBadgeImage = this.loadImage("/tab/icon/rightbadge.png", false);
		}
		return rightBadgeImage;
	}

	/**
	 * Cached and scaled by default, with no release method clearing it, so it stays loaded once
	 * requested.
	 */
	public Image getBackgroundImage() {
		if (backgroundImage == null) {
			backgroundImage = this.loadImage("/screen/bg.png");
		}
		return backgroundImage;
	}

	/**
	 * Fixed colour constant returned directly, independent of any loaded image.
	 */
	public int getBackgroundColor() {
		return 0xaedfee;
	}

	public Image getTopBackgroundImage() {
		if (topBackgroundImage == null) {
			topBackgroundImage = this.loadImage("/screen/bgtop.png");
		}
		return topBackgroundImage;
	}

	/**
	 * Owner bubble pieces are eight cached, unscaled images. Corners use -l and -r suffixes, the
	 * top edge uses top-m, and the bottom edge has no suffix; getOwnerBubbleColor gives the
	 * matching constant.
	 */
	public Image getOwnerBubbleBottomLeftImage() {
		if (ownerBubbleBottomLeftImage == null) {
			ownerBubbleBottomLeftImage = this.loadImage("/chat/bubble/owner-bottom-l.png", false);
		}
		return ownerBubbleBottomLeftImage;
	}

	public Image getOwnerBubbleBottomImage() {
		if (ownerBubbleBottomImage == null) {
			ownerBubbleBottomImage = this.loadImage("/chat/bubble/owner-bottom.png", false);
		}
		return ownerBubbleBottomImage;
	}

	public Image getOwnerBubbleBottomRightImage() {
		if (ownerBubbleBottomRightImage == null) {
			ownerBubbleBottomRightImage = this.loadImage("/chat/bubble/owner-bottom-r.png", false);
		}
		return ownerBubbleBottomRightImage;
	}

	public Image getOwnerBubbleLeftImage() {
		if (ownerBubbleLeftImage == null) {
			ownerBubbleLeftImage = this.loadImage("/chat/bubble/owner-left.png", false);
		}
		return ownerBubbleLeftImage;
	}

	public Image getOwnerBubbleRightImage() {
		if (ownerBubbleRightImage == null) {
			ownerBubbleRightImage = this.loadImage("/chat/bubble/owner-right.png", false);
		}
		return ownerBubbleRightImage;
	}

	public Image getOwnerBubbleTopLeftImage() {
		if (ownerBubbleTopLeftImage == null) {
			ownerBubbleTopLeftImage = this.loadImage("/chat/bubble/owner-top-l.png", false);
		}
		return ownerBubbleTopLeftImage;
	}

	public Image getOwnerBubbleTopImage() {
		if (ownerBubbleTopImage == null) {
			ownerBubbleTopImage = this.loadImage("/chat/bubble/owner-top-m.png", false);
		}
		return ownerBubbleTopImage;
	}

	public Image getOwnerBubbleTopRightImage() {
		if (ownerBubbleTopRightImage == null) {
			ownerBubbleTopRightImage = this.loadImage("/chat/bubble/owner-top-r.png", false);
		}
		return ownerBubbleTopRightImage;
	}

	/**
	 * Plain constant, the same for every instance and every screen size.
	 */
	public int getOwnerBubbleColor() {
		return 0xbee556;
	}

	/**
	 * Same eight-piece scheme as the owner bubble, read from the opponent-prefixed files and
	 * loaded unscaled.
	 */
	public Image getOpponentBubbleBottomLeftImage() {
		if (opponentBubbleBottomLeftImage == null) {
			opponentBubbleBottomLeftImage = this.loadImage("/chat/bubble/opponent-bottom-l.png", false);
		}
		return opponentBubbleBottomLeftImage;
	}

	public Image getOpponentBubbleBottomImage() {
		if (opponentBubbleBottomImage == null) {
			opponentBubbleBottomImage = this.loadImage("/chat/bubble/opponent-bottom.png", false);
		}
		return opponentBubbleBottomImage;
	}

	public Image getOpponentBubbleBottomRightImage() {
		if (opponentBubbleBottomRightImage == null) {
			opponentBubbleBottomRightImage = this.loadImage("/chat/bubble/opponent-bottom-r.png", false);
		}
		return opponentBubbleBottomRightImage;
	}

	public Image getOpponentBubbleLeftImage() {
		if (opponentBubbleLeftImage == null) {
			opponentBubbleLeftImage = this.loadImage("/chat/bubble/opponent-left.png", false);
		}
		return opponentBubbleLeftImage;
	}

	public Image getOpponentBubbleRightImage() {
		if (opponentBubbleRightImage == null) {
			opponentBubbleRightImage = this.loadImage("/chat/bubble/opponent-right.png", false);
		}
		return opponentBubbleRightImage;
	}

	public Image getOpponentBubbleTopLeftImage() {
		if (opponentBubbleTopLeftImage == null) {
			opponentBubbleTopLeftImage = this.loadImage("/chat/bubble/opponent-top-l.png", false);
		}
		return opponentBubbleTopLeftImage;
	}

	public Image getOpponentBubbleTopImage() {
		if (opponentBubbleTopImage == null) {
			opponentBubbleTopImage = this.loadImage("/chat/bubble/opponent-top-m.png", false);
		}
		return opponentBubbleTopImage;
	}

	public Image getOpponentBubbleTopRightImage() {
		if (opponentBubbleTopRightImage == null) {
			opponentBubbleTopRightImage = this.loadImage("/chat/bubble/opponent-top-r.png", false);
		}
		return opponentBubbleTopRightImage;
	}

	/**
	 * Constant fill for the opponent bubble frame.
	 */
	public int getOpponentBubbleColor() {
		return 0xc2f2f6;
	}

	/**
	 * Same eight-piece scheme again, from the purple-prefixed files, each cached and unscaled.
	 */
	public Image getPurpleBubbleBottomLeftImage() {
		if (purpleBubbleBottomLeftImage == null) {
			purpleBubbleBottomLeftImage = this.loadImage("/chat/bubble/purple-bottom-l.png", false);
		}
		return purpleBubbleBottomLeftImage;
	}

	public Image getPurpleBubbleBottomImage() {
		if (purpleBubbleBottomImage == null) {
			purpleBubbleBottomImage = this.loadImage("/chat/bubble/purple-bottom.png", false);
		}
		return purpleBubbleBottomImage;
	}

	public Image getPurpleBubbleBottomRightImage() {
		if (purpleBubbleBottomRightImage == null) {
			purpleBubbleBottomRightImage = this.loadImage("/chat/bubble/purple-bottom-r.png", false);
		}
		return purpleBubbleBottomRightImage;
	}

	public Image getPurpleBubbleLeftImage() {
		if (purpleBubbleLeftImage == null) {
			purpleBubbleLeftImage = this.loadImage("/chat/bubble/purple-left.png", false);
		}
		return purpleBubbleLeftImage;
	}

	public Image getPurpleBubbleRightImage() {
		if (purpleBubbleRightImage == null) {
			purpleBubbleRightImage = this.loadImage("/chat/bubble/purple-right.png", false);
		}
		return purpleBubbleRightImage;
	}

	public Image getPurpleBubbleTopLeftImage() {
		if (purpleBubbleTopLeftImage == null) {
			purpleBubbleTopLeftImage = this.loadImage("/chat/bubble/purple-top-l.png", false);
		}
		return purpleBubbleTopLeftImage;
	}

	public Image getPurpleBubbleTopImage() {
		if (purpleBubbleTopImage == null) {
			purpleBubbleTopImage = this.loadImage("/chat/bubble/purple-top-m.png", false);
		}
		return purpleBubbleTopImage;
	}

	public Image getPurpleBubbleTopRightImage() {
		if (purpleBubbleTopRightImage == null) {
			purpleBubbleTopRightImage = this.loadImage("/chat/bubble/purple-top-r.png", false);
		}
		return purpleBubbleTopRightImage;
	}

	/**
	 * Constant fill for the purple bubble frame.
	 */
	public int getPurpleBubbleColor() {
		return 0xBB6AE4;
	}

	/**
	 * Group row pieces are cached and use default scaling, so they double on double-size screens.
	 */
	public Image getGroupLeftImage() {
		if (groupLeftImage == null) {
			groupLeftImage = this.loadImage("/buddylist/group/left.png");
		}
		return groupLeftImage;
	}

	public Image getGroupCloseLeftImage() {
		if (groupCloseLeftImage == null) {
			groupCloseLeftImage = this.loadImage("/buddylist/group/closeleft.png");
		}
		return groupCloseLeftImage;
	}

	public Image getGroupMiddleImage() {
		if (groupMiddleImage == null) {
			groupMiddleImage = this.loadImage("/buddylist/group/middle.png");
		}
		return groupMiddleImage;
	}

	public Image getGroupRightImage() {
		if (groupRightImage == null) {
			groupRightImage = this.loadImage("/buddylist/group/right.png");
		}
		return groupRightImage;
	}

	/**
	 * Both checkbox images are cached until releaseMiscImages clears them.
	 */
	public Image getCheckImage() {
		if (checkImage == null) {
			checkImage = this.loadImage("/checkbox/check.png");
		}
		return checkImage;
	}

	public Image getNoCheckImage() {
		if (noCheckImage == null) {
			noCheckImage = this.loadImage("/checkbox/nocheck.png");
		}
		return noCheckImage;
	}

	/**
	 * Builds the nine-entry border once, clockwise from the top-left corner. Indexes 0 to 2 are
	 * the top row left to right, 3 is the right edge, 4 to 6 are the bottom row right to left, 7
	 * is the left edge and 8 is the middle fill. The shared array is returned directly, so a write
	 * into it is seen by every later caller.
	 */
	public Image[] getActionSheetBorderImages() {
		if (actionSheetBorderImages == null) {
			actionSheetBorderImages = new Image[9];

			// All nine load unscaled. An entry whose load fails stays null in the cached array and
			// is not retried, because the array is already non-null.
			actionSheetBorderImages[0] = this.loadImage("/actionsheet/brk/top-l.png", false);
			actionSheetBorderImages[1] = this.loadImage("/actionsheet/brk/top.png", false);
			actionSheetBorderImages[2] = this.loadImage("/actionsheet/brk/top-r.png", false);
			actionSheetBorderImages[3] = this.loadImage("/actionsheet/brk/right.png", false);
			actionSheetBorderImages[4] = this.loadImage("/actionsheet/brk/bottom-r.png", false);
			actionSheetBorderImages[5] = this.loadImage("/actionsheet/brk/bottom.png", false);
			actionSheetBorderImages[6] = this.loadImage("/actionsheet/brk/bottom-l.png", false);
			actionSheetBorderImages[7] = this.loadImage("/actionsheet/brk/left.png", false);
			actionSheetBorderImages[8] = this.loadImage("/actionsheet/brk/middle-bg.png", false);
		}
		return actionSheetBorderImages;
	}

	/**
	 * Cached and scaled by default.
	 */
	public Image getGroupInfoIconImage() {
		if (groupInfoIconImage == null) {
			groupInfoIconImage = this.loadImage("/buddylist/group/iconinfo.png");
		}
		return groupInfoIconImage;
	}

	/**
	 * The reply images from here to getVideoImage are cached, scaled by default, and cleared by no
	 * release method.
	 */
	public Image getOnionImage() {
		if (onionImage == null) {
			onionImage = this.loadImage("/replyme/onion.png");
		}
		return onionImage;
	}

	public Image getSmileImage() {
		if (smileImage == null) {
			smileImage = this.loadImage("/replyme/smile.png");
		}
		return smileImage;
	}

	public Image getReplyCameraImage() {
		if (replyCameraImage == null) {
			replyCameraImage = this.loadImage("/replyme/camera.png");
		}
		return replyCameraImage;
	}

	public Image getSoundImage() {
		if (soundImage == null) {
			soundImage = this.loadImage("/replyme/sound.png");
		}
		return soundImage;
	}

	public Image getVideoImage() {
		if (videoImage == null) {
			videoImage = this.loadImage("/replyme/video.png");
		}
		return videoImage;
	}

	/**
	 * Builds a new IconInfo on every call with a freshly loaded, unscaled image. Its numbers
	 * ignore Config2.doubleSize: a 20x20 size, padding 6 and gap 3.
	 */
	public IconInfo getMeMenuBubbleInfo() {
		IconInfo info = new IconInfo();
		info.image = this.loadImage("/icon/memenububble.png", false);
		info.width = 20;
		info.height = 20;
		info.padding = 6;
		info.gap = 3;
		return info;
	}

	/**
	 * The image is scaled by default, and the recorded size follows it: 15x12 normally, 30x24 on
	 * double-size screens, matching the 2x scaling. Padding 8 and gap 1 stay the same in both
	 * cases.
	 */
	public IconInfo getMeCommandsBubbleInfo() {
		IconInfo info = new IconInfo();
		info.image = this.loadImage("/icon/mecommands.png");
		info.width = 15;
		info.height = 12;
		// The first width and height pair is overwritten only when doubleSize is set.
		if (Config2.doubleSize) {
			info.width = 30;
			info.height = 24;
		}
		info.padding = 8;
		info.gap = 1;
		return info;
	}

	/**
	 * Both row icons are uncached and scaled by default; each call loads a new copy.
	 */
	public Image getBookmarkRowIconImage() {
		return this.loadImage("/rowicon/book-mrk.png");
	}

	public Image getHistoryFolderRowIconImage() {
		return this.loadImage("/rowicon/folder-history.png");
	}

	/**
	 * The left, right and home soft keys are cached. The yes, no, back and delete soft keys are
	 * loaded anew on every call.
	 */
	public Image getLeftSoftKeyImage() {
		if (leftSoftKeyImage == null) {
			leftSoftKeyImage = this.loadImage("/icon/leftsoftkey.png");
		}
		return leftSoftKeyImage;
	}

	public Image getRightSoftKeyImage() {
		if (rightSoftKeyImage == null) {
			rightSoftKeyImage = this.loadImage("/icon/rightsoftkey.png");
		}
		return rightSoftKeyImage;
	}

	public Image getYesSoftKeyImage() {
		return this.loadImage("/icon/yessoftkey.png");
	}

	public Image getNoSoftKeyImage() {
		return this.loadImage("/icon/nosoftkey.png");
	}

	public Image getBackSoftKeyImage() {
		return this.loadImage("/icon/backsoftkey.png");
	}

	/**
	 * The RSS provider and category icons are uncached and scaled by default.
	 */
	public Image getRssProviderIconImage() {
		return this.loadImage("/icon/rss-provider.png");
	}

	public Image getRssCategoryIconImage() {
		return this.loadImage("/icon/rss-category.png");
	}

	/**
	 * Icons from here through getMultiEggIconImage are uncached and loaded unscaled, so each call
	 * returns a new Image at resource size.
	 */
	public Image getRemoveGadgetIconImage() {
		return this.loadImage("/icon/removegadget.png", false);
	}

	public Image getEggIconImage() {
		return this.loadImage("/icon/egg.png", false);
	}

	public Image getEggTableIconImage() {
		return this.loadImage("/icon/eggtable.png", false);
	}

	public Image getHammerIconImage() {
		return this.loadImage("/icon/hammer.png", false);
	}

	public Image getBreakingEggIconImage() {
		return this.loadImage("/icon/breakingegg.png", false);
	}

	public Image getGiftIconImage() {
		return this.loadImage("/icon/gift.png", false);
	}

	public Image getClanLeaderOneIconImage() {
		return this.loadImage("/icon/clanleader1.png", false);
	}

	public Image getClanLeaderTwoIconImage() {
		return this.loadImage("/icon/clanleader2.png", false);
	}

	public Image getMultiEggIconImage() {
		return this.loadImage("/icon/multiegg.png", false);
	}

	public Image getHomeSoftKeyImage() {
		if (homeSoftKeyImage == null) {
			homeSoftKeyImage = this.loadImage("/icon/homesoftkey.png");
		}
		return homeSoftKeyImage;
	}

	public Image getDeleteSoftKeyImage() {
		return this.loadImage("/icon/deletesoftkey.png");
	}

	public Image getRssAccessoryIconImage() {
		if (rssAccessoryIconImage == null) {
			rssAccessoryIconImage = this.loadImage("/icon/rss-assessory.png");
		}
		return rssAccessoryIconImage;
	}

	/**
	 * Uncached and unscaled, whereas the buddy icon below is cached, though also unscaled.
	 */
	public Image getRoomIconImage() {
		return this.loadImage("/icon/room.png", false);
	}

	public Image getBuddyIconImage() {
		if (buddyIconImage == null) {
			buddyIconImage = this.loadImage("/icon/buddy.png", false);
		}
		return buddyIconImage;
	}

	/**
	 * The refresh, delete-file and folder icons are cached and scaled by default.
	 */
	public Image getRefreshDownloadIconImage() {
		if (refreshDownloadIconImage == null) {
			refreshDownloadIconImage = this.loadImage("/icon/refresh-download.png");
		}
		return refreshDownloadIconImage;
	}

	public Image getDeleteFileDownloadIconImage() {
		if (deleteFileDownloadIconImage == null) {
			deleteFileDownloadIconImage = this.loadImage("/icon/delete-file-download.png");
		}
		return deleteFileDownloadIconImage;
	}

	public Image getFolderIconImage() {
		if (folderIconImage == null) {
			folderIconImage = this.loadImage("/icon/folder.png");
		}
		return folderIconImage;
	}

	/**
	 * Uncached and unscaled.
	 */
	public Image getReferenceBuddyListIconImage() {
		return this.loadImage("/icon/referencebuddylist.png", false);
	}

	/**
	 * The settings images from here to getAlbumSettingImage are uncached and scaled by default;
	 * each call loads a new copy.
	 */
	public Image getOlaChatSettingImage() {
		return this.loadImage("/setting/olachat.png");
	}

	public Image getYahooSettingImage() {
		return this.loadImage("/setting/yahoo.png");
	}

	public Image getRssSettingImage() {
		return this.loadImage("/setting/rss.png");
	}

	public Image getOlameSettingImage() {
		return this.loadImage("/setting/olame.png");
	}

	public Image getDownloadSettingImage() {
		return this.loadImage("/setting/download.png");
	}

	public Image getAlbumSettingImage() {
		return this.loadImage("/setting/album.png");
	}

	/**
	 * Cached and unscaled, unlike getLoadingImage, which is uncached and scaled.
	 */
	public Image getSmallLoadingImage() {
		if (smallLoadingImage == null) {
			smallLoadingImage = this.loadImage("/screen/loading-small.png", false);
		}
		return smallLoadingImage;
	}

	/**
	 * Eight frame pieces in the action-sheet border's order, 0 top-left clockwise to 7 left, with
	 * no middle fill. Each is scaled by default, and the array is built once and shared.
	 */
	public Image[] getPickerBorderImages() {
		if (pickerBorderImages == null) {
			pickerBorderImages = new Image[8];

			// A failed load leaves its slot null for the life of the cached array.
			pickerBorderImages[0] = this.loadImage("/picker/top-l.png");
			pickerBorderImages[1] = this.loadImage("/picker/top.png");
			pickerBorderImages[2] = this.loadImage("/picker/top-r.png");
			pickerBorderImages[3] = this.loadImage("/picker/right.png");
			pickerBorderImages[4] = this.loadImage("/picker/bottom-r.png");
			pickerBorderImages[5] = this.loadImage("/picker/bottom.png");
			pickerBorderImages[6] = this.loadImage("/picker/bottom-l.png");
			pickerBorderImages[7] = this.loadImage("/picker/left.png");
		}
		return pickerBorderImages;
	}

	/**
	 * Cached and scaled by default.
	 */
	public Image getPickerHoverBackgroundImage() {
		if (pickerHoverBackgroundImage == null) {
			pickerHoverBackgroundImage = this.loadImage("/picker/bg-hover.png");
		}
		return pickerHoverBackgroundImage;
	}

	/**
	 * Indexes 0, 1 and 2 hold the top, middle and bottom line images. The array is built once,
	 * scaled by default, and returned as the shared array.
	 */
	public Image[] getPickerLineImages() {
		if (pickerLineImages == null) {
			pickerLineImages = new Image[3];
			pickerLineImages[0] = this.loadImage("/picker/line-top.png");
			pickerLineImages[1] = this.loadImage("/picker/line-middle.png");
			pickerLineImages[2] = this.loadImage("/picker/line-bottom.png");
		}
		return pickerLineImages;
	}

	/**
	 * Constant colour for the picker, returned directly.
	 */
	public int getPickerColor() {
		return 0xf7f7f7;
	}

	// ImageSource's names for the getters above, in the same order.
	public void apply() { this.releaseActionSheetImages(); }
	/**
	 * release maps to releaseMiscImages, while apply maps to releaseActionSheetImages. The two
	 * clear different groups, so calling one frees none of the other's images.
	 */
	public void release() { this.releaseMiscImages(); }
	/**
	 * Each forwarder below only delegates, so its caching, scaling and null-on-failure behaviour
	 * are exactly those of the getter it names.
	 */
	public Image getImageC() { return this.getMessageComeInImage(); }
	public Image getImageD() { return this.getActionSheetBlackLeftImage(); }
	public Image getImageE() { return this.getActionSheetWhiteLeftImage(); }
	public Image getImageF() { return this.getActionSheetBlackMiddleImage(); }
	public Image getImageG() { return this.getActionSheetWhiteMiddleImage(); }
	public Image getImageH() { return this.getActionSheetBlackRightImage(); }
	public Image getImageI() { return this.getActionSheetWhiteRightImage(); }
	public Image getImageJ() { return this.getActionSheetRedLeftImage(); }
	public Image getImageK() { return this.getActionSheetRedMiddleImage(); }
	public Image getImageL() { return this.getActionSheetRedRightImage(); }
	public Image getImageM() { return this.getGreenButtonLeftImage(); }
	public Image getImageN() { return this.getGreenButtonMiddleImage(); }
	public Image getImageO() { return this.getGreenButtonRightImage(); }
	public Image getImageP() { return this.getRedButtonLeftImage(); }
	public Image getImageQ() { return this.getRedButtonMiddleImage(); }
	public Image getImageR() { return this.getRedButtonRightImage(); }
	/**
	 * These three reach the uncached back-button getters, so every call loads the resource again.
	 */
	public Image getImageS() { return this.getBackButtonLeftImage(); }
	public Image getImageT() { return this.getBackButtonMiddleImage(); }
	public Image getImageU() { return this.getBackButtonRightImage(); }
	public Image getImageV() { return this.getAddButtonImage(); }
	public Image getImageW() { return this.getCloseButtonImage(); }
	public Image getImageX() { return this.getListButtonImage(); }
	public Image getImageY() { return this.getPostMeButtonImage(); }
	public Image getImageZ() { return this.getHoverBottomImage(); }
	public Image getImageACap() { return this.getHoverBottomLeftImage(); }
	public Image getImageBCap() { return this.getHoverBottomRightImage(); }
	public Image getImageCCap() { return this.getHoverTopImage(); }
	public Image getImageDCap() { return this.getHoverTopLeftImage(); }
	public Image getImageECap() { return this.getHoverTopRightImage(); }
	public Image getImageFCap() { return this.getHoverLeftImage(); }
	public Image getImageGCap() { return this.getHoverRightImage(); }
	/**
	 * The getValue forwarders return int colour constants rather than images.
	 */
	public int getValueHCap() { return this.getHoverColor(); }
	public Image getImageICap() { return this.getBuddyHoverLeftImage(); }
	public Image getImageJCap() { return this.getBuddyHoverRightImage(); }
	public Image getImageKCap() { return this.getBuddyHoverTopImage(); }
	public Image getImageLCap() { return this.getBuddyHoverBottomImage(); }
	public Image getImageMCap() { return this.getBuddyHoverBottomRightImage(); }
	public Image getImageNCap() { return this.getBuddyHoverTopLeftImage(); }
	public Image getImageOCap() { return this.getBuddyHoverTopRightImage(); }
	public Image getImagePCap() { return this.getBuddyHoverBottomLeftImage(); }
	public int getValueQCap() { return this.getBuddyHoverColor(); }
	/**
	 * getImageRCap and getImageTCap reach uncached getters and load anew on each call;
	 * getImageSCap reaches the cached logo.
	 */
	public Image getImageRCap() { return this.getLoadingImage(); }
	public Image getImageSCap() { return this.getLogoImage(); }
	public Image getImageTCap() { return this.getYahooImage(); }
	/**
	 * getImageUCap through getImageAq forward to the uncached, unscaled tab icons; getImageAr is
	 * the one cached tab icon.
	 */
	public Image getImageUCap() { return this.getOlameTabIconImage(); }
	public Image getImageVCap() { return this.getOlaChatTabIconImage(); }
	public Image getImageWCap() { return this.getContactTabIconImage(); }
	public Image getImageXCap() { return this.getRssTabIconImage(); }
	public Image getImageYCap() { return this.getYahooTabIconImage(); }
	public Image getImageZCap() { return this.getAlbumTabIconImage(); }
	public Image getImageAa() { return this.getBankTabIconImage(); }
	public Image getImageAb() { return this.getChatTabIconImage(); }
	public Image getImageAc() { return this.getEggTabIconImage(); }
	public Image getImageAd() { return this.getHotroTabIconImage(); }
	public Image getImageAe() { return this.getDownloadTabIconImage(); }
	public Image getImageAf() { return this.getRoomTabIconImage(); }
	public Image getImageAg() { return this.getSettingsTabIconImage(); }
	public Image getImageAh() { return this.getMeBookmarkTabIconImage(); }
	public Image getImageAi() { return this.getRssBookmarkTabIconImage(); }
	public Image getImageAj() { return this.getCameraTabIconImage(); }
	public Image getImageAk() { return this.getPhotoTabIconImage(); }
	public Image getImageAl() { return this.getProfileTabIconImage(); }
	public Image getImageAm() { return this.getNotifyTabIconImage(); }
	public Image getImageAn() { return this.getGameCenterTabIconImage(); }
	public Image getImageAo() { return this.getManageVipTabIconImage(); }
	public Image getImageAp() { return this.getNoteTabIconImage(); }
	public Image getImageAq() { return this.getSdCardTabIconImage(); }
	public Image getImageAr() { return this.getFocusTabIconImage(); }
	public Image getImageAs() { return this.getTabBarBreakImage(); }
	public Image getImageAt() { return this.getTabSwitchBreakImage(); }
	public Image getImageAu() { return this.getTabDownImage(); }
	public Image getImageAv() { return this.getTabUpImage(); }
	public Image getImageAw() { return this.getLeftBadgeImage(); }
	public Image getImageAx() { return this.getCenterBadgeImage(); }
	public Image getImageAy() { return this.getRightBadgeImage(); }
	public Image getImageAz() { return this.getBackgroundImage(); }
	public int getValueAA() { return this.getBackgroundColor(); }
	public Image getImageAB() { return this.getTopBackgroundImage(); }
	public Image getImageAC() { return this.getOwnerBubbleBottomLeftImage(); }
	public Image getImageAD() { return this.getOwnerBubbleBottomImage(); }
	public Image getImageAE() { return this.getOwnerBubbleBottomRightImage(); }
	public Image getImageAF() { return this.getOwnerBubbleLeftImage(); }
	public Image getImageAG() { return this.getOwnerBubbleRightImage(); }
	public Image getImageAH() { return this.getOwnerBubbleTopLeftImage(); }
	public Image getImageAI() { return this.getOwnerBubbleTopImage(); }
	public Image getImageAJ() { return this.getOwnerBubbleTopRightImage(); }
	public int getValueAK() { return this.getOwnerBubbleColor(); }
	public Image getImageAL() { return this.getOpponentBubbleBottomLeftImage(); }
	public Image getImageAM() { return this.getOpponentBubbleBottomImage(); }
	public Image getImageAN() { return this.getOpponentBubbleBottomRightImage(); }
	public Image getImageAO() { return this.getOpponentBubbleLeftImage(); }
	public Image getImageAP() { return this.getOpponentBubbleRightImage(); }
	public Image getImageAQ() { return this.getOpponentBubbleTopLeftImage(); }
	public Image getImageAR() { return this.getOpponentBubbleTopImage(); }
	public Image getImageAS() { return this.getOpponentBubbleTopRightImage(); }
	public int getValueAT() { return this.getOpponentBubbleColor(); }
	public Image getImageAU() { return this.getPurpleBubbleBottomLeftImage(); }
	public Image getImageAV() { return this.getPurpleBubbleBottomImage(); }
	public Image getImageAW() { return this.getPurpleBubbleBottomRightImage(); }
	public Image getImageAX() { return this.getPurpleBubbleLeftImage(); }
	public Image getImageAY() { return this.getPurpleBubbleRightImage(); }
	public Image getImageAZ() { return this.getPurpleBubbleTopLeftImage(); }
	public Image getImageBa() { return this.getPurpleBubbleTopImage(); }
	public Image getImageBb() { return this.getPurpleBubbleTopRightImage(); }
	public int getValueBc() { return this.getPurpleBubbleColor(); }
	public Image getImageBd() { return this.getGroupLeftImage(); }
	public Image getImageBe() { return this.getGroupCloseLeftImage(); }
	public Image getImageBf() { return this.getGroupMiddleImage(); }
	public Image getImageBg() { return this.getGroupRightImage(); }
	public Image getImageBh() { return this.getCheckImage(); }
	public Image getImageBi() { return this.getNoCheckImage(); }
	/**
	 * Array forwarders hand back the cached shared array itself, not a copy.
	 */
	public Image[] getImagesBj() { return this.getActionSheetBorderImages(); }
	public Image getImageBk() { return this.getGroupInfoIconImage(); }
	public Image getImageBl() { return this.getOnionImage(); }
	public Image getImageBm() { return this.getSmileImage(); }
	public Image getImageBn() { return this.getReplyCameraImage(); }
	public Image getImageBo() { return this.getSoundImage(); }
	public Image getImageBp() { return this.getVideoImage(); }
	/**
	 * These two return a new IconInfo on every call, as their targets do.
	 */
	public IconInfo getIconInfoBq() { return this.getMeMenuBubbleInfo(); }
	public IconInfo getIconInfoBr() { return this.getMeCommandsBubbleInfo(); }
	public Image getImageBs() { return this.getBookmarkRowIconImage(); }
	public Image getImageBt() { return this.getHistoryFolderRowIconImage(); }
	public Image getImageBu() { return this.getLeftSoftKeyImage(); }
	public Image getImageBv() { return this.getRightSoftKeyImage(); }
	public Image getImageBw() { return this.getYesSoftKeyImage(); }
	public Image getImageBx() { return this.getNoSoftKeyImage(); }
	public Image getImageBy() { return this.getBackSoftKeyImage(); }
	public Image getImageBz() { return this.getRssProviderIconImage(); }
	public Image getImageBA() { return this.getRssCategoryIconImage(); }
	public Image getImageBB() { return this.getRemoveGadgetIconImage(); }
	public Image getImageBC() { return this.getEggIconImage(); }
	public Image getImageBD() { return this.getEggTableIconImage(); }
	public Image getImageBE() { return this.getHammerIconImage(); }
	public Image getImageBF() { return this.getBreakingEggIconImage(); }
	public Image getImageBG() { return this.getGiftIconImage(); }
	public Image getImageBH() { return this.getClanLeaderOneIconImage(); }
	public Image getImageBI() { return this.getClanLeaderTwoIconImage(); }
	public Image getImageBJ() { return this.getMultiEggIconImage(); }
	/**
	 * Forwards to the cached home soft key; the neighbouring getImageBL reaches the uncached
	 * delete soft key.
	 */
	public Image getImageBK() { return this.getHomeSoftKeyImage(); }
	public Image getImageBL() { return this.getDeleteSoftKeyImage(); }
	public Image getImageBM() { return this.getRssAccessoryIconImage(); }
	public Image getImageBN() { return this.getRoomIconImage(); }
	public Image getImageBO() { return this.getBuddyIconImage(); }
	public Image getImageBP() { return this.getRefreshDownloadIconImage(); }
	public Image getImageBQ() { return this.getDeleteFileDownloadIconImage(); }
	public Image getImageBR() { return this.getFolderIconImage(); }
	public Image getImageBS() { return this.getReferenceBuddyListIconImage(); }
	public Image getImageBT() { return this.getOlaChatSettingImage(); }
	public Image getImageBU() { return this.getYahooSettingImage(); }
	public Image getImageBV() { return this.getRssSettingImage(); }
	public Image getImageBW() { return this.getOlameSettingImage(); }
	public Image getImageBX() { return this.getDownloadSettingImage(); }
	public Image getImageBY() { return this.getAlbumSettingImage(); }
	public Image getImageBZ() { return this.getSmallLoadingImage(); }
	/**
	 * Returns the shared eight-entry picker border array in clockwise order.
	 */
	public Image[] getImagesCa() { return this.getPickerBorderImages(); }
	public Image getImageCb() { return this.getPickerHoverBackgroundImage(); }
	/**
	 * Returns the shared three-entry picker line array, ordered top, middle, bottom.
	 */
	public Image[] getImagesCc() { return this.getPickerLineImages(); }
	public int getValueCd() { return this.getPickerColor(); }
}
