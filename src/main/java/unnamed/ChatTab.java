package unnamed;

public class ChatTab {
    public static final int TAB_PHONE_NUMBER = 1;
    public static final int TAB_SHORT_CODE = 2;
    public static final int TAB_ROOM = 3;

    public int type;
    public String number;
    public String title;
    public String statusText = "";
    public boolean selected;
    public int priority;
    public int flag;
    public int badge;
    public int order;

    private ObjectList messages = new ObjectList();
    private int pendingCount;
    private long lastActivity = System.currentTimeMillis();

    public ChatTab(int type, String number) {
        this.type = type;
        this.number = number;
        this.title = number;
    }

    /**
     * Takes effect only on an empty tab. It sets the title, falling back to id, and adds a kind 3
     * header when title is non-empty.
     */
    public void updateTitle(String id, int order, String name, String title) {
    	if (getMessageCount() == 0) {
    		this.title = name != null ? name : id;
    		
    		if (title != null && title.length() > 0) {
    			this.addOrMergeMessage(3, id, order, title, -1, null, false);
    		}
    	}
    }

    public void addMessage(int kind, String title, MenuEntry entry) {
        messages.add(new MenuSection(kind, title, -1, entry, null));
    }
    
    public void addMessageAt(int kind, String title, MenuEntry entry, int index) {
    	messages.add(new MenuSection(kind, title, -1, entry, null), index);
    }

    /**
     * Returns 3 when text joined the last section or started the first one, and 1 for a new
     * section. It returns 2 for a new section preceded by a time divider. Merging needs the same
     * kind (never 7), an equal title (null matches null) and under 300000 ms (5 minutes) since the
     * last call.
     */
    public int addOrMergeMessage(int kind, String title, int order, String text, int textValue, ServerCommand[] commands,
            boolean countPending) {
    	boolean overflowTime = System.currentTimeMillis() - lastActivity >= 300000L;
    	
    	int position;
    	
    	boolean shouldMerge = false;
    	
        MenuSection last = (MenuSection) messages.peekLast();

        if (last == null) {
        	position = 3;
        	
            messages.add(new MenuSection(kind, title, order,
                    new MenuEntry(textValue, formatMessage(title, kind, text)), commands));
        } else {
        	
        	if (kind == 7) {
        		shouldMerge = false;
        	} else {
        		shouldMerge = true;
        	}
        	
        	// even if shouldMerge is true
        	// but user SMS more than 5 minutes we treat it as new
        	if (shouldMerge) {
        		if (last.title == null) {
        			if (title != null || last.id != kind) {
        				shouldMerge = false;
        			}
        		} else {
        			if (!last.title.equals(title) || last.id != kind) {
	        			// 2 different messages
	        			shouldMerge = false;
	        		}
        		}
	        }
        	
        	if (shouldMerge && !overflowTime) {
        		// Merged entries keep raw text. Only a new section gets the formatMessage prefix.
        		last.addEntry(new MenuEntry(textValue, text));
            	
            	position = 3;
            } else {
            	position = 1;
            	
            	// more than 5 minutes since the last message: insert a time divider first
            	if (overflowTime && !countPending) {
            		addMessage(title == null ? 5 : 6,
                			title, new MenuEntry(-1, StringUtil.formatDate(lastActivity, "hh:mm dd/MM/yyyy")));
            		
            		position = 2;
            	}
            	
                messages.add(new MenuSection(kind, title, order,
                        new MenuEntry(textValue, formatMessage(title, kind, text)), commands));
            }
        }

        if (countPending) {
            pendingCount++;
        }
        
        // Updated on every call, so the 5 minute gap counts from the latest message of any kind.
        lastActivity = System.currentTimeMillis();
        
        return position;
    }
    
    public void removeMessageAt(int index) {
    	this.messages.removeAt(index);
    }

    private String formatMessage(String title, int kind, String text) {
        StringBuffer buf;

        // Other tabs prefix the sender: title bob and text hi give "@bob : hi". A null title uses
        // Config2.userName.
        if (type == ChatTab.TAB_PHONE_NUMBER || kind == 4) {
            return text;
        }

        buf = new StringBuffer();

        buf.append('@');
        buf.append(title == null ? Config2.userName : title);
        buf.append(" : ");
        buf.append(text);

        return buf.toString();
    }

    public boolean matches(int type, String number) {
        if (type != this.type) {
            return false;
        }

        if (type == TAB_PHONE_NUMBER || type == TAB_SHORT_CODE) {
            return StringUtil.isEqual(this.number, number);
        } else if (type == TAB_ROOM) {
            // Room numbers compare numerically, so "007" matches "7". Non-numeric text throws
            // NumberFormatException.
            return Long.parseLong(this.number) == Long.parseLong(number);
        }

        return false;
    }

    public int getMessageCount() {
        return messages.size();
    }

    public MenuSection getMessage(int index) {
        return (MenuSection) messages.get(index);
    }

    public boolean hasUnread() {
        return (pendingCount > 0);
    }

    public void clearUnread() {
        if (hasUnread()) {
            pendingCount = 0;
        }
    }
}
