package unnamed;

/**
 * 可分组的滚动列表：每组可带组头，项目由 ChildProvider 提供。
 */
public class GroupedList extends Container implements AnimationListener,TransitionListener {

	/**
	 * Mode 2 gives every item square corners (cornerStyle 2). Mode 1 picks corners from the item's
	 * place in its group. Any other value leaves items unstyled.
	 */
	protected int groupMode = 2;
	
	/** 每组项目为一个 ObjectList 对象 */
	private ObjectList rows = new ObjectList();

	/** 每个 header 是一个 Widget 对象，且在 group 中的索引和 header 的索引一致 */
	private ObjectList headers;
	
	/** 数据模型 */
	private ChildProvider dataModel;
	
	/** 事件监听器 */
	private ItemActionListener listener;
	private MenuListener editListener;
	
	/** 布局参数 */
	protected int groupSpacing;
	protected int contentTop;
	protected int itemSpacing;
	protected int bottomPadding;
	protected int topOffset;
	protected int bottomOffset;
	
	/** 为 false 时 relayout 不执行 */
	public boolean autoLayout = true;
	
	/** 临时变量，用于查找 item */
	private static int foundIndex;
	/**
	 * Written only by findItem when it finds a match, and shared by every instance. Read them only
	 * straight after findItem returns true; otherwise they still hold an earlier match.
	 */
	private static int foundRow;
 
	
	public GroupedList(int width, int height) {
		setWidth(width);
		setHeight(height);
		host.setWidth(width); // items are sized by the content width before the first layout
	}
	
	public void setSpacing(int contentTop, int groupSpacing, int itemSpacing) {
		this.contentTop = contentTop;
		this.groupSpacing = groupSpacing;
		this.itemSpacing = itemSpacing;
	}
	
	public void setPadding(int topOffset, int bottomPadding, int bottomOffset) {
		this.bottomPadding = bottomPadding;
		this.topOffset = topOffset;
		this.bottomOffset = bottomOffset;
	}
	
	/**
	 * Set listener to when an item is selected, or a action happen on that item.
	 * */
	public void setListener(ItemActionListener listener){
		this.listener = listener;
	}
	
	/**
	 * Set the data model for this group.
	 * */
	public void setDataModel(ChildProvider model){
		this.dataModel = model;
	}
	
	/**
	 * Only items whose cornerStyle is still 0 are changed here. An item that has already been
	 * styled by a relayout keeps that style after a mode switch.
	 */
	public void setGroupMode(int mode) {
		this.groupMode = mode;
		// 重新应用所有item的样式 - 从 rows 列表遍历
		int rowCount = rows.size();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			ObjectList row = (ObjectList) rows.get(rowIndex);
			if (row != null) {
				int itemCount = row.size();
				for (int j = 0; j < itemCount; j++) {
					ListItem item = (ListItem) row.get(j);
					if (item != null) {
						applyGroupStyle(item, j, itemCount);
					}
				}
			}
		}
	}

	/**
	 * 应用分组样式
	 */
	private void applyGroupStyle(ListItem item, int index, int rowLength) {
		// Once this assigns a nonzero style, later calls never touch the item again, so the first
		// call to reach an item decides its corners.
		if (item.cornerStyle == 0) { // 未显式设置时才应用
			if (groupMode == 2) {
				// 平铺模式：全部直角
				item.cornerStyle = 2;
			} else if (groupMode == 1) {
				// 分组模式
				if (rowLength == 1) {
					item.cornerStyle = 4; // 单个项目
				} else if (index == 0) {
					item.cornerStyle = 1; // 首项
				} else if (index == rowLength - 1) {
					item.cornerStyle = 3; // 末项
				} else {
					item.cornerStyle = 2; // 中间项
				}
			}
		}
	}
	
	/**
	 * 清除并根据数据模型重建列表结构。
	 * */
	public void rebuild() {
		// Layout stays off while children are placed. It is turned back on on the early return,
		// after the catch and on normal exit.
		setLayoutEnabled(false);
		
		try {
			if (dataModel == null) {
				setLayoutEnabled(true);
				return;
			}
			
			// 清空所有分组和组头
			if (rows != null)
				rows.clear();
			
			if (headers != null)
				headers.clear();
				
			// 从 ChildProvider 添加所有项目到 ObjectList和 Container
			// 遍历所有组
			int rowCount = dataModel.getCount();
			// Counts header and item slots in container order. When the loop ends it equals the
			// number of children this pass placed.
			int childIndex = 0;
			for (int i = 0; i < rowCount; i++) {
				// 获取这一组的列数
				int columnCount = dataModel.getGroupSize(i);
				
				// 添加组头（index 始终递增）
				ListItem header = dataModel.getGroupHeader(i);
				if (header != null) {
					host.addChildAt(header, childIndex++);
					if (headers == null) {
						headers = new ObjectList();
					}
					// The header is stored at its group's index, so groups without a header leave
					// gaps. The index helpers count one header slot per group whenever headers is
					// non-null.
					headers.setAt(header, i);
				}
				
				// 给每个组创建项目列表
				ObjectList columnItemList = (ObjectList) rows.get(i);
				if (columnItemList == null) {
					columnItemList = new ObjectList();
					rows.setAt(columnItemList, i);
				}
				
				// 遍历这一组的所有项目
				for (int j = 0; j < columnCount; j++) {
					ListItem item = dataModel.getChildAt(i, j);
					host.addChildAt(item, childIndex++);
					columnItemList.setAt(item, j);
				}
				
			}
			// 移除多余的旧子项
			ObjectList retained = host.children;
			if (retained != null) {
				// Removes from the end, so each removal leaves the indices still to be visited
				// unchanged.
				for (int j = retained.size() - 1; j >= childIndex; j--) {
					retained.removeAt(j);
				}
			}
			relayout();
			// A rebuilt list always starts scrolled to the top.
			setScrollOffset(0, 0);

			// 查找当前 focused 的项目
			Widget current = null;
			int idx = 0;
			// If no child is focused, idx ends equal to the child count.
			int childCount = host.getChildCount();
			while (idx < childCount) {
				Widget child = host.getChild(idx);
				if (child.focused) {
					current = child;
					break;
				}
				idx++;
			}
			
			// 恢复 focus 状态
			if (this.focused) {
				if (current != null) {
					current.setFocused(true);
				}
			} else {
				host.focusIndex = idx; // 不会触发，只是让应该聚焦的focusIndex赋值。
			}
			
		} catch (Exception e) {
			// After any failure the list is still laid out and layout is re-enabled below.
			relayout();
			e.printStackTrace();
		}
		
		setLayoutEnabled(true);
	}
	
	/** 焦点位置：[组索引, 组内索引]，焦点在组头时组内索引为 -1 */
	private int[] focusedPosition = new int[2];
	
	/**
	 * Walks the groups and subtracts each group's size (its items, plus one when headers exist).
	 * With headers and groups of 3 and 2 items, focus index 5 skips group 0 (size 4) and lands on
	 * group 1, item 0. The same array is returned on every call and overwritten each time. If the
	 * index is past every group, the previous contents come back.
	 */
	public int[] getFocusedPosition() {
		int currentIndex = host.getFocusIndex();
		boolean hasHeader = headers != null;
		
		int rowCount = rows.size();
		for (int i = 0; i < rowCount; i++) {
			ObjectList row = (ObjectList) rows.get(i);
			int groupLength = row.size();
			int groupSize = groupLength + (hasHeader ? 1 : 0);
			
			if (currentIndex >= groupSize) {
				currentIndex -= groupSize;
				continue;
			}
			
			// current group
			if (currentIndex == 0 && hasHeader) {
				focusedPosition[0] = i;
				focusedPosition[1] = -1;
				return focusedPosition;
			}
			
			// get the position
			focusedPosition[0] = i;
			focusedPosition[1] = currentIndex - (hasHeader ? 1 : 0);
			break;
		}
		
		return focusedPosition;
	}
	
	/**
	 * Get the row index of the currently focused item
	 * */
	public int findFocusedRow() {
		// Only items are scanned, so focus on a header gives -1.
		int rowCount = rows.size();
		for(int i = 0; i < rowCount; i++) {
			ObjectList row = (ObjectList) rows.get(i);
			int itemCount = row.size();
			for(int j = 0; j < itemCount; j++) {
				ListItem item = (ListItem) row.get(j);
				if(item.focused) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Get the column index of the currently focused item
	 * */
	public int findFocusedItem(int row) {
		if(row < 0){
			// 无效索引
			return -1;
		}
		
		// 从 rows 列表中获取该行的项目列表
		ObjectList categoryItems = (ObjectList) rows.get(row);
		int columnSize = categoryItems.size();
		
		for(int i = 0;i < columnSize;i++){
			Widget item = (Widget)categoryItems.get(i);
			if(item.focused){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns null when the group has no item list.
	 */
	public ListItem getItemAt(int row, int column) {
		// 从 rows 列表获取
		ObjectList categoryItems = (ObjectList) rows.get(row);
		if (categoryItems == null) {
			return null;
		}
		return (ListItem) categoryItems.get(column);
	}
	
	/**
	 * The list entry and the container child at the matching index are replaced together, so the
	 * two stay aligned.
	 */
	public void setItemAt(ListItem item, int row, int column) {
		// 更新 rows 列表
		ObjectList categoryItems = (ObjectList) rows.get(row);
		categoryItems.setAt(item, column);
		
		// 更新 Container 中的位置
		int index = indexOfItem(row, column);
		host.addChildAt(item, index);
		relayout();
	}
	
	/**
	 * Get number of item in a particular row.
	 * */
	public int getRowSize(int row) {
		ObjectList categoryItems = (ObjectList) rows.get(row);
		return categoryItems == null ? 0 : categoryItems.size();
	}
	
	/**
	 * Get the number of rows.
	 * */
	public int getRowCount() {
		// 直接从 rows 列表返回
		return rows == null ? 0 : rows.size();
	}
	
	public ListItem getHeaderAt(int index) {
		return headers != null ? (ListItem) headers.get(index) : null;
	}
	
	public void refreshItemAt(int index, int column) {
		ListItem item = dataModel.getChildAt(index, column);
		setItemAt(item, index, column);
	}
	
	/**
	 * When the model returns a header, headers must already exist.
	 */
	public void refreshHeaderAt(int index) {
		ListItem item = dataModel.getGroupHeader(index);
		if (item != null) {
			headers.setAt(item, index);
			// 更新 Container 中的 header 位置
			int headerIndex = indexOfRowStart(index);
			host.addChildAt(item, headerIndex);
			relayout();
		}
	}
	
	/**
	 * first is taken before anything is removed. With headers it steps back one slot to cover the
	 * group's header. Each removal at first shifts the rest down, so the loop removes end - first
	 * children. Example: with headers and group 0 holding 2 items, removing a 3-item group 1 gives
	 * first 4, end 7, then first 3, so 4 children go.
	 */
	public void removeGroup(int index) {
		int first = indexOfItem(index, 0);
		int end = first + getRowSize(index);
		if (headers != null) {
			headers.removeAt(index);
			first--;
		}
		rows.removeAt(index);
		// 直接从 Container 删除 header 和组内项目
		for (int i = first; i < end; i++) {
			host.removeChildAt(first);
		}
		relayout();
	}
	
	/**
	 * Runs only when the model supplies a header. The new group starts with an empty item list.
	 */
	public void insertGroup(int index) {
		ListItem item = dataModel.getGroupHeader(index);
		if (item != null) {
			headers.insertAt(item, index);
			rows.insertAt(new ObjectList(), index);
			// 直接插入 header 到 Container
			int headerIndex = indexOfRowStart(index);
			host.insertChildAt(item, headerIndex);
			relayout();
		}
	}
	
	/**
	 * Get the position of a row start.
	 * Consider the group header.
	 * */
	private int indexOfRowStart(int rowIndex) {
		// if no header, return -1, not to support this
		if(headers == null){
			return -1;
		}
		// Each earlier group adds its items plus one header. For groups of 2 and 3 items, row 2
		// starts at 3 + 4 = 7. Without headers the result is -1.
		int totalIndex = 0;
		
		// count items and header of each preceding group
		for(int i = 0; i < rowIndex; i++){
			ObjectList columnItemList = (ObjectList)rows.get(i);
			totalIndex += columnItemList.size();  // 计算项目数
			totalIndex += 1;  // header
		}
		return totalIndex;
	}
	
	/**
	 * Get the child index of an item in the container.
	 * Consider the group header.
	 * */
	private int indexOfItem(int rowIndex, int columnIndex) {
		// Example with headers and groups of 2 and 3 items: item (1,1) is 2 + 1 + 2 = 5, i.e. H0
		// I00 I01 H1 I10 I11.
		int groupStart = 0;
		
		for(int i = 0; i < rowIndex; i++){
			// 直接从 rows 列表获取
			ObjectList columnItemList = (ObjectList) rows.get(i);
			groupStart += columnItemList.size();
		}
		int totalIndex = groupStart + columnIndex;
		
		// consider header item in each group
		if(headers != null){
			totalIndex += rowIndex + 1;
		}
		return totalIndex;
	}
	
	/**
	 * Requires headers to be non-null. Compares entries with equals.
	 */
	private int indexOfHeader(ListItem header) {
		// 在组头列表中查找
		int sz = headers.size();
		for (int i = 0; i < sz; i++) {
			if (((ListItem)headers.get(i)).equals(header)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 在所有 rows 中查找 item - 返回找到的 row 和 index
	 */
	private boolean findItem(ListItem item) {
		// Returns the first match in group order and stores its position in foundRow and
		// foundIndex.
		int rowCount = rows.size();
		for (int i = 0; i < rowCount; i++) {
			ObjectList row = (ObjectList) rows.get(i);
			int rowSize = row.size();
			for (int j = 0; j < rowSize; j++) {
				if (item.equals(row.get(j))) {
					foundRow = i;
					foundIndex = j;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 重新布局列表：按组依次排列组头和项目
	 * 遍历 rows 列表来处理所有项目
	 */
	public void relayout() {
		// if disable layout, do nothing
		if (!autoLayout ) {
			return;
		}
		
		// Example: header 20, contentTop 5, two 30-high items, itemSpacing 2, groupSpacing 10,
		// bottomOffset 4. Items sit at 25 and 57 and the next group starts at 101. Content height
		// is 101 - 4 + bottomPadding.
		int y = topOffset;
		int rowCount = rows.size();
		
		for (int groupIndex = 0; groupIndex < rowCount; groupIndex++) {
			// 处理header
			if (headers != null) {
				Widget header = (Widget)headers.get(groupIndex);
				if (header != null) {
					header.setPosition(0, y);
					y += header.getHeight();
				}
			}
			
			int rowY = y + contentTop;
			ObjectList row = (ObjectList) rows.get(groupIndex);
			int rowLength = row.size();
			
			for (int j = 0; j < rowLength; j++) {
				int x = dataModel.getSpacing(groupIndex, j);
				
				ListItem item = (ListItem) row.get(j);
				item.setPosition(x, rowY);
				
				// 根据 groupMode 和位置重新设置圆角样式
				applyGroupStyle(item, j, rowLength);
				
				rowY += item.getHeight();
				if (j < rowLength - 1) {
					rowY += itemSpacing;
				}
			}
			// Gaps go between items only, not after the last one. The final bottomOffset is taken
			// off again in the content size.
			y = rowY + groupSpacing + bottomOffset;
		}
		
		// 更新 Container 的 contentHeight
		setContentSize(getWidth(), y - bottomOffset + bottomPadding);
		
		// 内容不超出可视区域时复位滚动
		if (orientation == 2) {
			// When the content fits, the scrolled axis goes back to 0 and the other axis keeps its
			// value.
			if (getContentWidth() <= getWidth() && this.getScrollX() < 0) {
					scrollBy(0, getScrollY());
			}
		} else if (orientation == 1) {
			if (getContentHeight() <= getHeight() && this.getScrollY() < 0) {
					scrollBy(getScrollX(), 0);
			}
		}
		
		clampScroll();
	}
	
	/**
	 * 通知 listener 当前聚焦的项目位置
	 */
	protected void notifyFocused() {
		if (listener != null) {
			int[] position = getFocusedPosition();
			if (position == null) {
				return;
			}
			int rowIndex = position[0];
			int columnIndex = position[1];
			listener.onItemFocused(this, rowIndex, columnIndex);
		}
	}

	public boolean handlePointer(int x , int y) {
		// Swallows exactly one pointer event and reports it as handled.
		if (ignoreNextEvent) {
			ignoreNextEvent = false;
			return true;
		}
		
		boolean result = false;
		
		if (containsPoint(x, y)) {
			int childCount = host.getChildCount();
			
			// 调用各个 item 的 handleEvent() 方法
			for (int index = 0; index < childCount; index++) {
				Widget child = host.getChild(index);
				result = child.handlePointer(x, y);
				if (result) {
					return result;
				} else {
					// A child that contains the point but does not handle it ends the search, and
					// the event goes to this list's own onPointer.
					if (child.containsPoint(x, y)) {
						return routeEvent(x, y);
					}
				}
			}
			return result;
		} else {
			return result;
		}		
	}
	
	protected boolean handleSelect() {
		boolean isHandled = false;
		Widget item = host.getFocusedChild();
		if(item instanceof ListItem) {
			ListItem listItem = (ListItem) item;
			// 判断选中的是内容还是 trailing
			if(listItem != null){
				MenuItem trailing = listItem.trailing;
				// With the trailing control focused, items report an action flagged true and
				// headers report column -1 flagged false. Without a listener, or for a widget in
				// neither list, nothing is reported and false is returned.
				if(trailing != null && trailing.focused) {
					if(listener != null){
						// 遍历所有item查找，找到了才能相应
						if(findItem(listItem)) {
							listener.onItemAction(this, foundRow, foundIndex,true);
							isHandled = true;
						} else {
							int headerIndex = indexOfHeader(listItem);
							if(headerIndex != -1){
								listener.onItemAction(this, headerIndex, -1,false);
								isHandled = true;
							}
						}
					}
				} else {
					if(listener != null) {
						
						//遍历所有item查找，找到了才能相应
						if(findItem(listItem)) {
							listener.onItemSelected(this, foundRow, foundIndex);
							isHandled = true;
						} else {
							int headerIndex = indexOfHeader(listItem);
							if(headerIndex != -1){
								listener.onHeaderSelected(this, headerIndex);
								isHandled = true;
							}
							
						}
					}
				}	
			}
		}
		return isHandled;
	}
	
	/**
	 *  Append the last item of a row from dataModel and relayout.
	 *  If reLayout is true, scroll to the bottom.
	 * */
	public void appendLastItem(int index, boolean reLayout){
		// 从 rows 列表获取并更新
		ObjectList categoryItems = (ObjectList) rows.get(index);
		// 从 dataModel 获取最后一个项目
		int lastColumn = dataModel.getGroupSize(index) - 1;
		// The model must already hold the new item as the group's last child.
		ListItem newItem = dataModel.getChildAt(index, lastColumn);
		categoryItems.add(newItem);
		
		// 直接插入到 Container
		int insertIndex = indexOfItem(index, categoryItems.size() - 1);
		host.insertChildAt(newItem, insertIndex);
		
		// 进行 layout
		relayout();
		if(reLayout) {
			// 滚动到最底部
			scrollBy(getScrollX(), -(getContentHeight() - getHeight()));
		}
	}
	
	/**
	 *  Append items from dataModel to a specific row.
	 *  dataModel should ensure index validity for appending items.
	 * */
	public void appendItems(int index, int length, boolean reLayout){
		// 从 rows 列表获取并更新
		ObjectList categoryItems = (ObjectList) rows.get(index);
		int lastIdx = dataModel.getGroupSize(index) - 1;
		// Example: group size 8 and length 3 append model items 5 to 7. The container slot is
		// computed once and then advanced.
		int startIdx = lastIdx - length + 1;
		int insertRelPos = indexOfItem(index, startIdx);
		for(int i = startIdx; i <= lastIdx; i++){			
			ListItem item = dataModel.getChildAt(index, i);
			categoryItems.add(item);
			
			// 直接插入到 Container
			host.insertChildAt(item, insertRelPos++);
		}
		relayout();
		if(reLayout) {
			scrollBy(getScrollX(), -(getContentHeight() - getHeight()));
		}
	}
	
	/**
	 * Insert the item from dataModel at a specific position and relayout.
	 * dataModel should ensure index validity for inserting items.
	 * */
	public void insertItemAt(int row, int column, boolean reLayout) {
		// 从 rows 列表获取并更新
		ObjectList categoryItems = (ObjectList) rows.get(row);
		ListItem listItem = dataModel.getChildAt(row, column);
		
		// 在指定位置插入新的ListItem
		categoryItems.insertAt(listItem, column);
		
		// 直接插入到 Container
		int index = indexOfItem(row, column);
		host.insertChildAt(listItem, index);
		relayout();
	}
	
	/**
	 * Delete an item at a specified position.
	 * If reLayout is true, the following items slide up with an animation.
	 * */
	public void removeItem(int row, int column, boolean reLayout) {
		// 从 rows 列表获取并移除
		ObjectList categoryItems = (ObjectList) rows.get(row);
		// The index is computed after the list removal. Earlier groups are unchanged, so it still
		// points at the removed child.
		Widget removedItem = (Widget) categoryItems.removeAt(column);
		
		// 直接从 Container 删除
		int index = indexOfItem(row, column);
		host.removeChildAt(index);	
		
		// 删除的height
		int removedHeight = removedItem.getHeight();
		
		if (reLayout) {
			CenteringGroup centerBox = new CenteringGroup();
			for (int i = index,len=host.getChildCount() ; i <len; i++) {
				centerBox.addChild(host.getChild(i));
			}
			// Every child that followed the removed one slides up by its height. The final
			// relayout comes through the listener set here.
			centerBox.setTarget(0, -removedHeight);
			centerBox.setListener(this);
			centerBox.start();
		} else {
			relayout();
		}
	}
	
	/**
	 * Replace an existing item at a specified position.
	 * If reLayout is true, the change is animated.
	 * dataModel should ensure index validity for replacing items.
	 * */
	public void replaceItemAnimated(int row, int column, boolean reLayout){
		ListItem newItem = dataModel.getChildAt(row, column);

		// 从 rows 列表获取并更新
		ObjectList categoryItems = (ObjectList) rows.get(row);
		ListItem oldItem = (ListItem) categoryItems.get(column);
		categoryItems.setAt(newItem, column);
		
		// 直接在 Container 中替换
		int index = indexOfItem(row, column);
		host.addChildAt(newItem, index);
		
		System.out.println("[edit]" + oldItem.getHeight() + "," + newItem.getHeight());
		
		if(reLayout) {
			ObjectList animatedMoveItemGroup = new ObjectList();
			// 添加需要进行layout动画的movableItem
			for (int i = index + 1 ; i < host.getChildCount(); i++) {
				animatedMoveItemGroup.add(host.getChild(i));
			}
			SmoothMover swapAnimation = new SmoothMover(newItem, animatedMoveItemGroup);
			// The target reads the new item's own size before it is overwritten with the old
			// bounds below, so this order matters.
			swapAnimation.setTarget(newItem.getWidth(), newItem.getHeight());
			newItem.setPosition(oldItem.getX(), oldItem.getY());
			newItem.setWidth(oldItem.getWidth());
			newItem.setHeight(oldItem.getHeight());
			swapAnimation.setListener(this);
			swapAnimation.start();
		} else {
			relayout();
		}
	}

	public void notifyItemChanged(Widget source, int newState) {
		relayout();
		if(editListener != null){
			editListener.onMenuItem((ListItem)source, newState);
		}
	}
	
	public void finishTransition(int newState) {
		relayout();
	}

	public void onAnimationEnd(Widget source, int newState) {
		notifyItemChanged(source, newState);
	}

	/** 与 groupMode 相同（调用方的旧名字） */
	public int layoutMode = 2;
	public int rowStyle = 2;

	protected boolean routeEvent(int x, int y) {
		return onPointer(x, y);
	}

	/**
	 * Sets an absolute offset, so callers pass getScrollX() to keep the horizontal position.
	 */
	public void scrollBy(int x, int y) {
		setScrollOffset(x, y);
	}

	public void setScrollPosition(int x, int y) {
		scrollTo(x, y);
	}

	public void setMargins(int topOffset, int bottomPadding, int bottomOffset) {
		setPadding(topOffset, bottomPadding, bottomOffset);
	}

	public void setLayoutMode(int mode) {
		setGroupMode(mode);
	}

	public void reload() {
		rebuild();
	}

	public int getFocusedRow() {
		return findFocusedRow();
	}

	public int getFocusedColumn(int row) {
		return findFocusedItem(row);
	}

	public void refreshItem(int row, int column) {
		refreshItemAt(row, column);
	}

	public int getRowLength(int row) {
		return getRowSize(row);
	}

	public int getScrollOffset() {
		return getScrollY();
	}

	public void insertItem(int row, int column, boolean reLayout) {
		insertItemAt(row, column, reLayout);
	}

	public void resizeContent(int w, int h) {
		setContentSize(w, h);
	}

	/** 第 0 行之前留出的高度（标题栏） */
	public void setTopSpace(int row, int size) {
		// Only row 0 is accepted; other rows are ignored.
		if (row == 0) {
			this.contentTop = size;
		}
	}

	public void showFocused(boolean animated) {
		setAnimated(animated);
	}

	public int getSelectedIndex(int row) {
		return findFocusedItem(row);
	}

	public boolean handleKey(int key) {
		return handleKeyPressed(key);
	}

	/** 按键处理，子类可覆盖（如按住滚动） */
	public boolean handleKeyPressed(int key) {
		return super.handleKey(key);
	}
}
