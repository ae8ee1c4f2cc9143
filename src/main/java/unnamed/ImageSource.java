/*
 * Supplies the UI's images, image arrays, int style values and two IconInfo objects through
 * abstract getters that a concrete subclass must implement. The class also declares an abstract
 * apply/release pair. Its concrete methods are named aliases, and each one forwards to exactly one
 * abstract getter. Many aliases share a getter, so one subclass implementation serves every name
 * mapped to it, and changing that getter changes them all. The class holds no state of its own,
 * and nothing here enforces an order of calls.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Abstract source of the UI images and a few related values.
 */
public abstract class ImageSource {
    /**
     * Abstract getters have no body here, so a concrete subclass must implement every one of them.
     * The alias methods reach the subclass only through these getters. getImageC backs
     * getBannerImage, and getImageE, getImageG and getImageI back the left, center and right
     * pieces of the dialog button.
     */
    public abstract Image getImageC();
    public abstract Image getImageE();
    public abstract Image getImageG();
    public abstract Image getImageI();

    /**
     * This array backs eight aliases, from getBackground through getActionSheetBorderImages. The
     * subclass decides its length and slot order, so any caller that indexes into it depends on
     * that layout.
     */
    public abstract Image[] getImagesBj();

    /**
     * getImageD, getImageF and getImageH make the three-piece info button. getImageJ, getImageK
     * and getImageL make the three-piece close button.
     */
    public abstract Image getImageD();
    public abstract Image getImageF();
    public abstract Image getImageH();
    public abstract Image getImageJ();
    public abstract Image getImageK();
    public abstract Image getImageL();

    /**
     * getImageRCap backs getLoadingImage. getImageSCap backs both getLogo and getLogoImage, so
     * those two names always return the same image.
     */
    public abstract Image getImageRCap();
    public abstract Image getImageAz();
    /**
     * This is the first of seven int getters mixed in among the images (AA, HCap, QCap, AK, AT,
     * Bc, Cd). getValueAA backs getBackgroundColor.
     */
    public abstract int getValueAA();
    public abstract Image getImageAB();
    public abstract Image getImageSCap();
    public abstract Image getImageTCap();

    /**
     * M to O, P to R and S to U each give left, center and right pieces, for the primary,
     * highlight and wide buttons in that order.
     */
    public abstract Image getImageM();
    public abstract Image getImageN();
    public abstract Image getImageO();
    public abstract Image getImageP();
    public abstract Image getImageQ();
    public abstract Image getImageR();
    public abstract Image getImageS();
    public abstract Image getImageT();
    public abstract Image getImageU();
    public abstract Image getImageV();
    public abstract Image getImageW();
    public abstract Image getImageX();
    public abstract Image getImageY();
    /**
     * Most of these icon getters back two aliases: a numbered getIconN name and a descriptive
     * name. getImageXCap backs three (getIcon2, getNewsIcon, getReportIcon).
     */
    public abstract Image getImageVCap();
    public abstract Image getImageWCap();
    public abstract Image getImageYCap();
    public abstract Image getImageXCap();
    public abstract Image getImageUCap();

    /**
     * getImageAr backs three aliases: getBadgeImage, getCellBackground and getFocusTabIconImage.
     */
    public abstract Image getImageAr();
    public abstract Image getImageZCap();
    public abstract Image getImageAb();
    public abstract Image getImageAa();
    public abstract Image getImageAc();
    public abstract Image getImageAd();
    public abstract Image getImageAg();
    public abstract Image getImageAe();
    public abstract Image getImageAf();
    public abstract Image getImageAj();
    public abstract Image getImageAh();
    public abstract Image getImageAi();
    /**
     * getImageAn and getImageAo each back three aliases, pairing a store name with a plain name
     * and a numbered icon name.
     */
    public abstract Image getImageAk();
    public abstract Image getImageAl();
    public abstract Image getImageAm();
    public abstract Image getImageAn();
    public abstract Image getImageAo();
    public abstract Image getImageAp();
    public abstract Image getImageAq();
    /**
     * getImageAs backs getSingleImage and getTabBarBreakImage. getImageAu backs getArrowImage,
     * getExpandIcon and toggleOffIcon, so the toggle's off state reuses the arrow image.
     */
    public abstract Image getImageAs();
    public abstract Image getImageAt();
    public abstract Image getImageAv();
    public abstract Image getImageAu();
    public abstract Image getImageAw();
    public abstract Image getImageAx();
    public abstract Image getImageAy();

    public abstract Image getImageFCap();
    public abstract Image getImageGCap();
    public abstract Image getImageCCap();
    public abstract Image getImageZ();
    public abstract Image getImageACap();
    public abstract Image getImageBCap();
    public abstract Image getImageDCap();
    public abstract Image getImageECap();
    public abstract int getValueHCap();
    public abstract Image getImageICap();
    public abstract Image getImageJCap();
    public abstract Image getImageKCap();
    public abstract Image getImageLCap();
    public abstract Image getImagePCap();
    public abstract Image getImageMCap();
    public abstract Image getImageNCap();
    public abstract Image getImageOCap();
    public abstract int getValueQCap();
    /**
     * AC to AJ form an eight-piece frame. AC is the top, AD and AE are the right and left arrows,
     * AF is the center, and AG to AJ are the corners, as the getFrame* aliases map them.
     */
    public abstract Image getImageAF();
    public abstract Image getImageAG();
    public abstract Image getImageAI();
    public abstract Image getImageAD();
    public abstract Image getImageAC();
    public abstract Image getImageAE();
    public abstract Image getImageAH();
    public abstract Image getImageAJ();
    public abstract int getValueAK();
    public abstract Image getImageAO();
    public abstract Image getImageAP();
    public abstract Image getImageAR();
    public abstract Image getImageAM();
    public abstract Image getImageAL();
    public abstract Image getImageAN();
    public abstract Image getImageAQ();
    public abstract Image getImageAS();
    /**
     * getValueAT returns an int and backs getFocusBackgroundImage, getPanelColor and
     * getOpponentBubbleColor.
     */
    public abstract int getValueAT();
    /**
     * AU to Bb form the alternate eight-piece frame behind the getAlt* aliases. getValueBc backs
     * getAltBackgroundImage.
     */
    public abstract Image getImageAX();
    public abstract Image getImageAY();
    public abstract Image getImageBa();
    public abstract Image getImageAV();
    public abstract Image getImageAU();
    public abstract Image getImageAW();
    public abstract Image getImageAZ();
    public abstract Image getImageBb();
    public abstract int getValueBc();
    /**
     * Bd backs getBackgroundLong and Be backs getBackgroundShort, even though Be is declared
     * first.
     */
    public abstract Image getImageBe();
    public abstract Image getImageBd();
    public abstract Image getImageBf();
    public abstract Image getImageBg();
    public abstract Image getImageBh();
    public abstract Image getImageBi();
    public abstract Image getImageBk();
    public abstract Image getImageBl();
    public abstract Image getImageBm();
    public abstract Image getImageBp();
    public abstract Image getImageBo();
    public abstract Image getImageBn();
    public abstract Image getImageBt();
    public abstract Image getImageBs();
    public abstract Image getImageBu();
    public abstract Image getImageBv();
    public abstract Image getImageBw();
    public abstract Image getImageBx();
    public abstract Image getImageBy();
    public abstract Image getImageBz();
    public abstract Image getImageBA();
    public abstract Image getImageBM();
    public abstract Image getImageBN();
    public abstract Image getImageBO();
    public abstract Image getImageBP();
    public abstract Image getImageBQ();
    public abstract Image getImageBT();
    public abstract Image getImageBV();
    public abstract Image getImageBU();
    public abstract Image getImageBW();
    public abstract Image getImageBX();
    public abstract Image getImageBY();
    public abstract Image getImageBR();
    public abstract Image getImageBS();
    public abstract Image getImageBK();
    public abstract Image getImageBL();
    public abstract Image getImageBB();
    public abstract Image getImageBC();
    public abstract Image getImageBD();
    public abstract Image getImageBF();
    public abstract Image getImageBG();
    public abstract Image getImageBE();
    public abstract Image getImageBH();
    public abstract Image getImageBI();
    public abstract Image getImageBJ();
    public abstract Image getImageBZ();

    /**
     * These three form the list's border set: an array (getListBorderImages), a single plus image,
     * and a corner array. getValueCd is the border width.
     */
    public abstract Image[] getImagesCa();
    public abstract Image getImageCb();
    public abstract Image[] getImagesCc();
    public abstract int getValueCd();

    /**
     * getIconInfoBq backs ten differently named aliases, from getContext to getWidth.
     */
    public abstract IconInfo getIconInfoBq();
    public abstract IconInfo getIconInfoBr();

    /**
     * These two are reached only through loadResources and reset. What loading or releasing means
     * is left entirely to the subclass.
     */
    public abstract void apply();
    public abstract void release();

    // The names the callers use for the values above.
    public void loadResources() { apply(); }
    /**
     * Like loadResources above, reset only forwards and adds no work or checks before or after the
     * call.
     */
    public void reset() { release(); }
    /**
     * Every alias below is a single call with no caching, so each call goes back to the subclass
     * getter and returns whatever that getter returns at that moment.
     */
    public Image getBannerImage() { return getImageC(); }
    public Image getInfoButtonLeft() { return getImageD(); }
    public Image getDialogButtonLeft() { return getImageE(); }
    public Image getInfoButtonCenter() { return getImageF(); }
    public Image getDialogButtonCenter() { return getImageG(); }
    public Image getInfoButtonRight() { return getImageH(); }
    public Image getDialogButtonRight() { return getImageI(); }
    public Image getCloseButtonLeft() { return getImageJ(); }
    public Image getCloseButtonCenter() { return getImageK(); }
    public Image getCloseButtonRight() { return getImageL(); }
    /**
     * Three-piece buttons are read as left, center and right from consecutive getters. For
     * example, the primary button is M, N and O.
     */
    public Image getPrimaryButtonLeft() { return getImageM(); }
    public Image getPrimaryButtonCenter() { return getImageN(); }
    public Image getPrimaryButtonRight() { return getImageO(); }
    public Image getHighlightButtonLeft() { return getImageP(); }
    public Image getHighlightButtonCenter() { return getImageQ(); }
    public Image getHighlightButtonRight() { return getImageR(); }
    public Image getWideButtonLeft() { return getImageS(); }
    public Image getWideButtonCenter() { return getImageT(); }
    public Image getWideButtonRight() { return getImageU(); }
    /**
     * getConfirmIcon and getIconImage both return getImageV, and getListIcon and getMenuIcon both
     * return getImageX.
     */
    public Image getConfirmIcon() { return getImageV(); }
    public Image getIconImage() { return getImageV(); }
    public Image getCloseIcon() { return getImageW(); }
    public Image getListIcon() { return getImageX(); }
    public Image getMenuIcon() { return getImageX(); }
    /**
     * These return ints, from getValueHCap and getValueQCap, not images.
     */
    public int getListSelectionStyle() { return getValueHCap(); }
    public int getListBackgroundStyle() { return getValueQCap(); }
    public Image getLogo() { return getImageSCap(); }
    /**
     * Numbered and named icon aliases share a getter. For example, getIcon1 and getMeIcon both
     * return getImageUCap.
     */
    public Image getIcon1() { return getImageUCap(); }
    public Image getMeIcon() { return getImageUCap(); }
    public Image getChatIcon() { return getImageVCap(); }
    public Image getIcon14() { return getImageVCap(); }
    public Image getContactsIcon() { return getImageWCap(); }
    public Image getIcon2() { return getImageXCap(); }
    public Image getNewsIcon() { return getImageXCap(); }
    public Image getReportIcon() { return getImageXCap(); }
    public Image getIcon9() { return getImageYCap(); }
    public Image getYahooIcon() { return getImageYCap(); }
    public Image getIcon6() { return getImageZCap(); }
    public Image getMediaIcon() { return getImageZCap(); }
    public Image getIcon11() { return getImageAa(); }
    public Image getKenIcon() { return getImageAa(); }
    /**
     * getImageAc backs three names: getEggIcon, getEggSmashIcon and getIcon10. getImageAf likewise
     * backs three: getChatRoomIcon, getIcon4 and getRoomIcon.
     */
    public Image getEggIcon() { return getImageAc(); }
    public Image getEggSmashIcon() { return getImageAc(); }
    public Image getIcon10() { return getImageAc(); }
    public Image getHelpIcon() { return getImageAd(); }
    public Image getIcon8() { return getImageAd(); }
    public Image getDownloadIcon() { return getImageAe(); }
    public Image getIcon5() { return getImageAe(); }
    public Image getChatRoomIcon() { return getImageAf(); }
    public Image getIcon4() { return getImageAf(); }
    public Image getRoomIcon() { return getImageAf(); }
    public Image getIcon7() { return getImageAg(); }
    public Image getSettingsIcon() { return getImageAg(); }
    public Image getIcon12() { return getImageAh(); }
    public Image getIconId() { return getImageAh(); }
    public Image getBookmarkIcon() { return getImageAi(); }
    public Image getIcon13() { return getImageAi(); }
    public Image getCameraIcon() { return getImageAj(); }
    public Image getIcon3() { return getImageAj(); }
    public Image getPhotoIcon() { return getImageAk(); }
    public Image getIcon15() { return getImageAl(); }
    public Image getProfileIcon() { return getImageAl(); }
    public Image getIcon16() { return getImageAm(); }
    public Image getNotificationIcon() { return getImageAm(); }
    public Image getGameIcon() { return getImageAn(); }
    public Image getGameStoreIcon() { return getImageAn(); }
    public Image getIcon17() { return getImageAn(); }
    public Image getIcon18() { return getImageAo(); }
    public Image getVipIcon() { return getImageAo(); }
    public Image getVipStoreIcon() { return getImageAo(); }
    public Image getDiaryIcon() { return getImageAp(); }
    public Image getIcon19() { return getImageAp(); }
    public Image getIcon20() { return getImageAq(); }
    public Image getMemoryCardIcon() { return getImageAq(); }
    public Image getBadgeImage() { return getImageAr(); }
    public Image getCellBackground() { return getImageAr(); }
    public Image getSingleImage() { return getImageAs(); }
    /**
     * toggleBackground uses At. The toggle's on and off states come from Av and Au, and Au is
     * shared with the arrow and expand icons.
     */
    public Image toggleBackground() { return getImageAt(); }
    public Image getArrowImage() { return getImageAu(); }
    public Image getExpandIcon() { return getImageAu(); }
    public Image toggleOffIcon() { return getImageAu(); }
    public Image toggleOnIcon() { return getImageAv(); }
    /**
     * The badge is drawn from three pieces: Aw is the left, Ax the middle and Ay the right.
     */
    public Image getBadgeLeft() { return getImageAw(); }
    public Image getBadgeMiddle() { return getImageAx(); }
    public Image getBadgeRight() { return getImageAy(); }
    /**
     * This image and the int from getBackgroundColor are separate getters (Az and AA), so a
     * subclass sets them independently.
     */
    public Image getBackgroundImage() { return getImageAz(); }
    public int getBackgroundColor() { return getValueAA(); }
    public Image statusFormBackground() { return getImageAB(); }
    public Image getFrameTop() { return getImageAC(); }
    public Image getArrowRight() { return getImageAD(); }
    public Image getArrowLeft() { return getImageAE(); }
    public Image getFrameCenter() { return getImageAF(); }
    public Image getFrameBottomRight() { return getImageAG(); }
    public Image getFrameTopLeft() { return getImageAH(); }
    public Image getFrameTopRight() { return getImageAI(); }
    public Image getFrameBottomLeft() { return getImageAJ(); }
    /**
     * This pair shows the sharing: getBottomRightImage and getFocusFrameTop both return
     * getImageAL.
     */
    public Image getBottomRightImage() { return getImageAL(); }
    public Image getFocusFrameTop() { return getImageAL(); }
    public Image getFocusArrowRight() { return getImageAM(); }
    public Image getLeftEdgeImage() { return getImageAM(); }
    public Image getFocusArrowLeft() { return getImageAN(); }
    public Image getTopEdgeImage() { return getImageAN(); }
    public Image getFocusFrameCenter() { return getImageAO(); }
    public Image getRightEdgeImage() { return getImageAO(); }
    public Image getCenterImage() { return getImageAP(); }
    public Image getFocusFrameBottomRight() { return getImageAP(); }
    public Image getFocusFrameTopLeft() { return getImageAQ(); }
    public Image getTopRightImage() { return getImageAQ(); }
    public Image getBottomEdgeImage() { return getImageAR(); }
    public Image getFocusFrameTopRight() { return getImageAR(); }
    public Image getBottomLeftImage() { return getImageAS(); }
    public Image getFocusFrameBottomLeft() { return getImageAS(); }
    /**
     * Despite the Image in its name, this alias returns the int from getValueAT.
     */
    public int getFocusBackgroundImage() { return getValueAT(); }
    public int getPanelColor() { return getValueAT(); }
    public Image getAltFrameTop() { return getImageAU(); }
    public Image getAltArrowRight() { return getImageAV(); }
    public Image getAltArrowLeft() { return getImageAW(); }
    public Image getAltFrameCenter() { return getImageAX(); }
    public Image getAltFrameBottomRight() { return getImageAY(); }
    public Image getAltFrameTopLeft() { return getImageAZ(); }
    public Image getAltFrameTopRight() { return getImageBa(); }
    public Image getAltFrameBottomLeft() { return getImageBb(); }
    /**
     * This returns an int from getValueBc.
     */
    public int getAltBackgroundImage() { return getValueBc(); }
    public Image getBackgroundLong() { return getImageBd(); }
    public Image getBackgroundShort() { return getImageBe(); }
    public Image getLeftIconImage() { return getImageBf(); }
    public Image getRightIconImage() { return getImageBg(); }
    public Image getCheckMark() { return getImageBh(); }
    public Image getCheckBoxImage() { return getImageBi(); }
    /**
     * getSkinImage and getSkinImages, like the other six names here and
     * getActionSheetBorderImages, return the same array as getImagesBj.
     */
    public Image[] getBackground() { return getImagesBj(); }
    public Image[] getFrameImage() { return getImagesBj(); }
    public Image[] getImages() { return getImagesBj(); }
    public Image[] getNinePatchImage() { return getImagesBj(); }
    public Image[] getPanelBackground() { return getImagesBj(); }
    public Image[] getSkinImage() { return getImagesBj(); }
    public Image[] getSkinImages() { return getImagesBj(); }
    public Image actionIcons() { return getImageBk(); }
    public Image getDividerImage() { return getImageBk(); }
    /**
     * All ten IconInfo aliases return the one object from getIconInfoBq.
     */
    public IconInfo getContext() { return getIconInfoBq(); }
    public IconInfo getGridImage() { return getIconInfoBq(); }
    public IconInfo getIconInfo() { return getIconInfoBq(); }
    public IconInfo getLevelIcon() { return getIconInfoBq(); }
    public IconInfo getMenuBackground() { return getIconInfoBq(); }
    public IconInfo getMenuImage() { return getIconInfoBq(); }
    public IconInfo getPanelImage() { return getIconInfoBq(); }
    public IconInfo getPlatformConfig() { return getIconInfoBq(); }
    public IconInfo getTheme() { return getIconInfoBq(); }
    public IconInfo getWidth() { return getIconInfoBq(); }
    public Image getPageIcon() { return getImageBs(); }
    public Image getHeaderIcon() { return getImageBt(); }
    public Image getFirstImage() { return getImageBu(); }
    public Image getMessageIcon() { return getImageBu(); }
    public Image getSecondImage() { return getImageBv(); }
    public Image getStatusIcon() { return getImageBv(); }
    public Image getOptionIcon() { return getImageBw(); }
    public Image getContactIcon() { return getImageBx(); }
    /**
     * getImageBy backs five aliases, counting getBackSoftKeyImage further down, which the screens
     * pass to setCommands.
     */
    public Image getBackIcon() { return getImageBy(); }
    public Image getBackImage() { return getImageBy(); }
    public Image getBackgroundRegion() { return getImageBy(); }
    public Image getNoticeIcon() { return getImageBy(); }
    public Image getPressedIcon() { return getImageBz(); }
    public Image getFocusIcon() { return getImageBA(); }
    public Image getEditOverlay() { return getImageBB(); }
    /**
     * getEggImage and getYolkImage both return getImageBC.
     */
    public Image getEggImage() { return getImageBC(); }
    public Image getYolkImage() { return getImageBC(); }
    public Image getShellImage() { return getImageBD(); }
    public Image getSpriteSheet() { return getImageBE(); }
    public Image getHatchedIcon() { return getImageBF(); }
    public Image getCrackedIcon() { return getImageBG(); }
    public Image getFriendIcon() { return getImageBK(); }
    public Image getSettingIcon() { return getImageBL(); }
    /**
     * getImageBM backs four aliases, including titleBarIcon.
     */
    public Image getArrowIcon() { return getImageBM(); }
    public Image getBulletIcon() { return getImageBM(); }
    public Image getEmptyIcon() { return getImageBM(); }
    public Image titleBarIcon() { return getImageBM(); }
    public Image getIcon() { return getImageBN(); }
    public Image getFolderIcon() { return getImageBR(); }
    public Image getMeImage() { return getImageBW(); }
    public Image getMediaImage() { return getImageBY(); }
    /**
     * getImageBZ backs four aliases, counting getSmallLoadingImage at the end of the class.
     */
    public Image getLoadingSprite() { return getImageBZ(); }
    public Image getSpinnerFrames() { return getImageBZ(); }
    public Image getSpinnerSheet() { return getImageBZ(); }
    public Image[] getListBorderImages() { return getImagesCa(); }
    public Image getListPlusImage() { return getImageCb(); }
    public Image[] getListCornerImages() { return getImagesCc(); }
    public int getListBorderWidth() { return getValueCd(); }
    public Image getLoadingImage() { return getImageRCap(); }
    public Image getLogoImage() { return getImageSCap(); }
    /**
     * These reuse getters that already have other aliases: Ar, As, AB and AT.
     */
    public Image getFocusTabIconImage() { return getImageAr(); }
    public Image getTabBarBreakImage() { return getImageAs(); }
    public Image getTopBackgroundImage() { return getImageAB(); }
    public int getOpponentBubbleColor() { return getValueAT(); }
    public Image[] getActionSheetBorderImages() { return getImagesBj(); }
    /**
     * Bl to Bp back the onion, smile, reply-camera, sound and video images, one alias each.
     */
    public Image getOnionImage() { return getImageBl(); }
    public Image getSmileImage() { return getImageBm(); }
    public Image getReplyCameraImage() { return getImageBn(); }
    public Image getSoundImage() { return getImageBo(); }
    public Image getVideoImage() { return getImageBp(); }
    public Image getBackSoftKeyImage() { return getImageBy(); }
    /**
     * BT to BW back the four setting images. BW also backs getMeImage.
     */
    public Image getOlaChatSettingImage() { return getImageBT(); }
    public Image getYahooSettingImage() { return getImageBU(); }
    public Image getRssSettingImage() { return getImageBV(); }
    public Image getOlameSettingImage() { return getImageBW(); }
    public Image getSmallLoadingImage() { return getImageBZ(); }
}
