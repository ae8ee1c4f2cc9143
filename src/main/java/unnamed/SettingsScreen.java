/*
 * Settings page built as a grouped list whose cells come from SettingsStore for a page id, with
 * this screen as the list's data model and listener. Checkbox toggles, pick-list choices and
 * option callbacks update SettingItem values and record them in a static changedItems list shared
 * by every instance, so pushed sub-pages feed the same pending set. Leaving the editable page asks
 * whether to keep pending changes; onCommand either writes them to the settings store and profile
 * store or restores original values. Both paths end in saveChanges, which fires event 20 and
 * empties the list.
 */
package unnamed;

public class SettingsScreen extends ScreenStack implements ChildProvider, MenuItemListener, CheckBoxListener, ItemSelectListener, ItemActionListener, CommandIdListener {
    /**
     * Static and recomputed by each constructor from screen width and normal font height;
     * getChildAt sizes every row with these.
     */
    private static int itemWidth;
    private static int itemHeight;
    private GroupedList list;
    private SettingItem[][] settingItems;
    ImageSource resources = com.mg.ola.GameState.getPlatform();
    private int pageSize;
    /**
     * Static, so pending edits survive across the main page and its sub-pages until saveChanges
     * clears them; addChange keeps one entry per item id.
     */
    private static ObjectList changedItems = new ObjectList();
    /**
     * True only for a page built as editable; decides whether the menu key offers the save prompt
     * or simply pops the page.
     */
    private boolean saveOnExit;
    /**
     * Chooses which object receives event 20 in saveChanges.
     */
    private boolean autoSave = true;

   
    public SettingsScreen() {
        this(1000, true);
    }
    
    public SettingsScreen(int pageSize, boolean editable){
        this.saveOnExit = editable;
        this.pageSize = pageSize;
        itemWidth = Config2.screenWidth - 20;
        itemHeight = FontManager.fontNormal.getHeight() + 10;
        // pageSize is used as the page id: 1000 for the root page, or a parent item's id for
        // sub-pages, which also picks the title.
        settingItems = SettingsStore.getSettingItems(pageSize);
        
        int top = 10;
        int bottom = 10;
        int left = 10;
        
        ScreenTitleBar titleBar = com.mg.ola.UiFactory.createTitleBar(getTitle(pageSize),null,null);
      
        list = new GroupedList(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        
        list.setPosition(0, ScreenTitleBar.titleHeight);
        list.setMargins(left, top, bottom);
        list.setLayoutMode(1);
        // The list pulls rows and cells from this screen via getRowCount, getGroupSize and
        // getChildAt, so settingItems must be loaded before reload.
        list.setDataModel(this);
        list.setListener(this);
        list.reload();
        
        Widget contentPane = new Widget(Config2.screenWidth, Config2.screenHeight);
        contentPane.addChild(titleBar);
        contentPane.addChild(list);

        // The editable page draws on the root widget with the bottom-bar painter; sub-pages go
        // through setContent.
        if (editable) {
            this.rootWidget.addChild(contentPane);
            this.rootWidget.setBackgroundPainter(com.mg.ola.UiFactory.getBottomBar());
        } else {
            setContent(contentPane);
        }
     
        setCommands(null, null, com.mg.ola.UiFactory.createBackCommand());
        GuiManager.trackScreen("Setting");
    }

    /**
     * Known page ids get their own title; 1000 and any other id fall back to the general settings
     * title.
     */
    private String getTitle(int id) {
        String title = "Cài đặt";
        if (id == 1002) {
            title = "Cài đặt ME";
        } else if (id == 1003) {
            title = "Cài đặt RSS";
        } else if (id == 1001) {
            title = "Cài đặt Ola";
        } else if (id == 1004) {
            title = "Cài đặt Yahoo";
        }
        return title;
    }

    public void setAutoSave(boolean value) {
        autoSave = value;
    }

    public void back() {
        handleEvent(24);
    }

    /**
     * Reached after either answer to the save prompt, or directly when nothing changed, and always
     * empties changedItems whichever target handles event 20.
     */
    private void saveChanges() {
        if (autoSave) {
            HomeController.getInstance().handleEvent(20);
        } else {
            MainCanvas.getInstance().handleEvent(20);
        }
            changedItems.removeAll();
    }

    /**
     * Looks for an entry with the same id: a changed item replaces it, an unchanged one removes
     * it, a new changed item is appended. Returns the position found, the append position, or -1
     * for an unchanged item that was never listed; with two entries and a new changed item, the
     * result is 2.
     */
    public int addChange(SettingItem item) {
        int size = changedItems.size();
        boolean contains = false;
        int index = 0;
        while (index < size) {
            SettingItem oldItem = (SettingItem) changedItems.elementAt(index);
            // Null entries are skipped, never matched.
            if (oldItem != null && item.id == oldItem.id) {
                contains = true;
                break;
            }
            index++;
        }
        if (contains) {
            if (item.isChanged()) {
                changedItems.setElementAt(item, index);
            } else {
                changedItems.removeElementAt(index);
            }
        } else {
            if (item.isChanged()) {
                changedItems.addElement(item);
            } else {
                index = -1;
            }
        }
        System.out.println("[settingChangingList]" + changedItems.size());
        return index;
    }

    protected boolean onMenuKey() {
        boolean result = super.onMenuKey();
        if (!result) {
            com.mg.ola.MainCanvas.clearScreens();
            if (saveOnExit) {
                int changeSize = changedItems.size();
                if (changeSize > 0) {
                    Insets borderInsets = new Insets(5, 5, 5, 5, 10);
                    // Button ids 1 (keep) and 2 (discard) return through onCommand(MenuItem).
                    com.mg.ola.UiFactory.createDialog(null, new TextLabel("Bạn có muốn lưu thay đổi? ", FontManager.fontWhite), 
                            com.mg.ola.UiFactory.createButton(9, "Có", 1, this), null, 
                            com.mg.ola.UiFactory.createButton(9, "Không", 2, this), borderInsets, com.mg.ola.UiFactory.buttonWidth, 
                            com.mg.ola.UiFactory.contentWidth).show();
                } else {
                    saveChanges();
                }
            } else {
                pop(true);
            }
            result = true;
        }
        return result;
    }

    public int getGroupSize(int row) {
        return settingItems[row].length;
    }

    /**
     * Builds a fresh row on each call: optional icon and label from the left, then a right-aligned
     * value widget by type: 1 an arrow button, 2 a checkbox reporting to onToggle, 3 the number
     * plus an arrow, 4 a key shortcut item listening on this screen.
     */
    public ListItem getChildAt(int row, int column) {
        int left = 5;
        int right = 5;
        int spacing = 5;
        SettingItem item = settingItems[row][column];
        ListItem listItem = new ListItem();
        listItem.setWidth(itemWidth);
        listItem.setHeight(itemHeight);
        listItem.setBackgroundColor(16777215);
        listItem.setBorderColor(14013909);
        Widget imageItem = null;
        if (item.icon != null) {
            imageItem = new ImageRegion(item.icon);
            // Shifting right by one halves the spare height to centre vertically; itemHeight 30
            // and a 16-pixel icon give y 7.
            imageItem.setPosition(left, (itemHeight - imageItem.getHeight()) >> 1);
            left += imageItem.getWidth() + spacing;
            listItem.addChild(imageItem);
        }
        Widget lbl = new TextLabel(item.label);
        lbl.setPosition(left, (itemHeight - lbl.getHeight()) >> 1);
        listItem.addChild(lbl);
        Widget valueItem = null;
        if (item.type == 1) {
            valueItem = new MenuItem(resources.getArrowImage(), -1, null);
            valueItem.setFocusIndicator(GuiManager.getFocusIndicator(), valueItem.getWidth() >> 1, valueItem.getHeight() >> 1);
        } else if (item.type == 2) {
            valueItem = com.mg.ola.UiFactory.createCheckBox();
            CheckBox chkBox = (CheckBox) valueItem;
            chkBox.setChecked(item.getValue() == 1);
            chkBox.setListener(this);
            valueItem.setFocusIndicator(GuiManager.getFocusIndicator(), valueItem.getWidth() >> 1, valueItem.getHeight() >> 1);
        } else if (item.type == 3) {
            valueItem = new Widget();

            spacing = 5;
            int titleWidth = 0;

            // Reassigning lbl here only builds the number inside valueItem; the caption label
            // already added to the row stays.
            lbl = new TextLabel(item.getValue() + "");
            lbl.setPosition(titleWidth, (itemHeight - lbl.getHeight()) >> 1);

            Widget btn = new MenuItem(resources.getArrowImage(), -1, null);
            btn.setFocusIndicator(GuiManager.getFocusIndicator(), valueItem.getWidth() >> 1, valueItem.getHeight() >> 1);
            btn.setPosition(titleWidth + lbl.getWidth() + spacing, (itemHeight - btn.getHeight()) >> 1);

            valueItem.addChild(lbl);
            valueItem.addChild(btn);
            // Width covers number, 5-pixel gap and arrow, so the pair is right-aligned as one unit
            // below.
            valueItem.setWidth(titleWidth + lbl.getWidth() + spacing + btn.getWidth());
            valueItem.setHeight(itemHeight);
        } else if(item.type == 4){
            valueItem = new KeyShortcutItem(item.getValue());
            ((KeyShortcutItem)valueItem).setListener(this);
        }

        if (valueItem != null) {
            // x = itemWidth - 5 - width keeps a 5-pixel right inset.
            valueItem.setPosition(itemWidth - right - valueItem.getWidth(), (itemHeight - valueItem.getHeight()) >> 1);
            listItem.addChild(valueItem);
        }

        return listItem;
    }

    public int getRowCount() {
        return settingItems.length;
    }

    public ListItem getGroupHeader(int column) {
        return null;
    }

    public int getSpacing(int row, int column) {
        return 10;
    }

    /**
     * Parent items open a sub-page keyed by their id; type 3 items open a pick list of 10 to 50
     * with the current value preselected, e.g. 30 selects index 2, and a value not in the list
     * falls back to index 0. Other selections do nothing here.
     */
    public void onItemSelected(GroupedList list, int row, int column) {
        SettingItem selectedItem = settingItems[row][column];
        if (selectedItem.hasChildren()) {
         push(new SettingsScreen(selectedItem.id,false), true);
        } else if (selectedItem.type == 3) {

            String [] pickList = {"10","20","30","40","50"};
            int defIndex = 0;
            for (int i = 0; i < pickList.length; i++) {
                int val = Integer.parseInt(pickList[i]);
                if (val == selectedItem.getValue()) {
                    defIndex = i;
                    break;
                }
            }
            OptionListScreen optList = new OptionListScreen(selectedItem,pickList,defIndex,row,column,this);
            this.push(optList, true);
            return;
        }
    }

    public void onHeaderSelected(GroupedList list, int focusedRow) {
    }

    public void onItemFocused(GroupedList sender, int row, int column) {
    }

    public void onItemAction(GroupedList sender, int row, int column, boolean checked) {
    }

    /**
     * Acts on the focused cell rather than a passed position and stores the index itself as the
     * value.
     */
    public void applyOption(int index) {
        //Apply changed...
        int selectedItem = index;
        int row = list.getFocusedRow();
        int col = list.getFocusedColumn(row);
        SettingItem selectedSetting = settingItems[row][col];
        selectedSetting.setValue(selectedItem);
        addChange(selectedSetting);
    }

    /**
     * Remember-password cannot be unchecked while auto-login is stored as 1: the box is re-checked
     * without a callback and nothing is recorded. Turning auto-login on also sets
     * remember-password to 1 in GameState.scores and queues a separate change item for it.
     */
    public void onToggle(CheckBox c, boolean state) {
        int row = list.getFocusedRow();
        int col = list.getFocusedColumn(row);
        SettingItem currentItem = settingItems[row][col];
        if (currentItem.id == SettingsStore.settingRememberPassword && com.mg.ola.GameState.scores[SettingsStore.settingAutoLogin] == 1) {
            c.setCheckedSilently(true);
            return;
        } else {
            currentItem.setValue(state ? 1 : 0);
            addChange(currentItem);
            if (currentItem.id == SettingsStore.settingAutoLogin && state) {
                com.mg.ola.GameState.scores[SettingsStore.settingRememberPassword] = 1;
                SettingItem secItem = new SettingItem(SettingsStore.settingRememberPassword, null, "Nhớ mật khẩu", 2);
                secItem.setValue(1);
                addChange(secItem);
            }
        }
    }

    /**
     * Pick-list callback: parses the chosen text, redraws the cell only when the value differs
     * from the original, then records or drops the pending change.
     */
    public void onItemSelected(SettingItem item, String value, int row, int col) {
        System.out.println("[Pick]" + value);
        item.setValue(Integer.parseInt(value));

        //Update item lousze hien thi
        if (item.isChanged()) {
            list.refreshItem(row, col);
        }
        addChange(item);
    }

    /**
     * Id 1 writes each pending value to the settings store and refreshes any affected contact tab,
     * then rewrites stored credentials when a remember option changed; id 2 puts each pending item
     * back to its original value.
     */
    public void onCommand(MenuItem d) {
        int result = d.getId();
        MainCanvas mc = MainCanvas.getInstance();
        if (result == 1) {
            boolean needUpdateManifest = false;
            boolean needUpdateWave = false;
            int size = changedItems.size();
            for (int i = 0; i < size; i++) {
                SettingItem chItem = (SettingItem) changedItems.elementAt(i);
                com.mg.ola.MainCanvas.settings.setValue(chItem.id, chItem.getValue());
                if (chItem.id == SettingsStore.settingContactList) {
                    mc.contactsTab.refresh();
                } else if (chItem.id == SettingsStore.settingRememberPassword) {
                    needUpdateManifest = true;
                } else if (chItem.id == SettingsStore.settingYahooList) {
                    if (mc.yahooContactsTab != null) {
                        mc.yahooContactsTab.refresh();
                    }
                } else if (chItem.id == SettingsStore.settingRememberYahooPassword) {
                    needUpdateWave = true;
                }
            }
           // Saved once after the loop rather than per item.
           com.mg.ola.MainCanvas.settings.save();
            //Check load save password right or not
            if (needUpdateManifest) {
                // With the flag at 1 the credentials are stored; otherwise the main profile gets
                // empty name and password, while the secondary one keeps the user name with an
                // empty password.
                if (com.mg.ola.GameState.scores[SettingsStore.settingRememberPassword] == 1) {
                    com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveProfile(Config2.userName, Config2.password);
                } else {
                    com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveProfile("", "");
                }
            }
            if (needUpdateWave) {
                if (com.mg.ola.GameState.scores[SettingsStore.settingRememberYahooPassword] == 1) {
                    com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveSecondaryProfile(com.mg.ola.GameState.yahooUser, com.mg.ola.GameState.yahooPassword);
                } else {
                    com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveSecondaryProfile(com.mg.ola.GameState.yahooUser, "");
                }
            }

            saveChanges();
            //Apply UI Behavior here
            Config2.compactView = (com.mg.ola.GameState.scores[SettingsStore.settingCompactView] == 1);
            Config2.compactView = (Config2.compactView);

        } else if (result == 2) {
            int size = changedItems.size();
            for (int i = 0; i < size; i++) {
                SettingItem chItem = (SettingItem) changedItems.elementAt(i);
                chItem.setValue(chItem.getOriginalValue());
            }
            //Set lai gia tri ban dau
            saveChanges();
        }
    }

    public void launch() {
        back();
    }

    public int getCount() {
        return getRowCount();
    }

    /**
     * Index callback; the index is applied to the focused cell as its new value.
     */
    public void onCommand(int index) {
        applyOption(index);
    }
}
