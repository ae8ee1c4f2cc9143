/*
 * Holds the buddy list as an array of Category groups, each carrying a BuddyData array, together
 * with a short mode value. Arrays keep fixed lengths, so each change of size copies into a new
 * array of the new length and stores that. Lookups match buddies by title and groups by name and
 * type, and the members after the comment near the end only forward to the ones above under other
 * names.
 */
package unnamed;

public class GroupStore {
   private Category[] groups;
   private short mode;

   public void setGroups(Category[] groups) {
      this.groups = groups;
   }

   public void setMode(short mode) {
      this.mode = mode;
   }

   public Category[] getGroups() {
      return this.groups;
   }

   public int countOnline(int groupIndex) {
      // Counts buddies of type 2 in one group; groupIndex must be in range, and a group with no
      // item array gives zero.
      BuddyData[] buddies = this.groups[groupIndex].getItems();
      int count = 0;
      if(buddies != null) {
         for(int i = 0; i < buddies.length; ++i) {
            if(buddies[i].getType() == 2) {
               ++count;
            }
         }
      }

      return count;
   }

   public int countDefaultGroups() {
      // Counts groups whose type is 0; zero when no groups are set.
      int count = 0;
      if(this.groups != null) {
         for(int i = 0; i < this.groups.length; ++i) {
            if(this.groups[i].getType() == 0) {
               ++count;
            }
         }
      }

      return count;
   }

   public void sortGroups() {
      ArrayUtil.sort(this.groups, new TypeThenNameComparator());
   }

   public void insertGroups(Category[] added, int position) {
      if(this.groups != null) {
         Category[] merged = new Category[this.groups.length + added.length];
         // The old groups are copied as one block after the added ones; with position 0, added [a,
         // b] and old [x, y, z] give [a, b, x, y, z].
         System.arraycopy(this.groups, 0, merged, position + added.length, this.groups.length);

         for(int i = 0; i < added.length; ++i) {
            merged[i + position] = added[i];
         }

         this.groups = merged;
      } else {
         // With no groups yet, the added array itself becomes the stored array.
         this.groups = added;
      }

   }

   public void addGroup(Category group) {
      if(this.groups == null) {
         this.groups = new Category[1];
         this.groups[0] = group;
      } else {
         Category[] grown = new Category[this.groups.length + 1];
         System.arraycopy(this.groups, 0, grown, 0, this.groups.length);
         grown[grown.length - 1] = group;
         this.groups = grown;
      }

   }

   public void setGroup(Category group, int index) {
      this.groups[index] = group;
   }

   public void removeGroup(int index) {
      // Shifts the tail left over index inside the current array, then copies all but the last
      // slot; removing index 1 from [a, b, c] gives [a, c, c] and then [a, c].
      System.arraycopy(this.groups, index + 1, this.groups, index, this.groups.length - 1 - index);
      Category[] shrunk = new Category[this.groups.length - 1];
      System.arraycopy(this.groups, 0, shrunk, 0, shrunk.length);
      this.groups = shrunk;
   }

   public int addBuddy(Category group, BuddyData buddy) {
      // The group must already have an item array, since its length is read.
      BuddyData[] buddies = group.getItems();
      BuddyData[] grown = new BuddyData[buddies.length + 1];
      System.arraycopy(buddies, 0, grown, 0, buddies.length);
      grown[grown.length - 1] = buddy;
      group.setItems(grown);
      String name = buddy.getTitle();

      // Returns the first index whose title equals the new buddy's, so an earlier buddy with the
      // same title yields its index instead of the last slot; adding z to [x, y] normally returns
      // 2.
      for(int i = 0; i < grown.length; ++i) {
         if(StringUtil.equals(grown[i].getTitle(), name)) {
            return i;
         }
      }

      return -1;
   }

   public void removeBuddy(Category group, int index) {
      BuddyData[] buddies = group.getItems();
      // Same shift-then-shrink step as removeGroup; the shift writes into the group's current item
      // array before the shorter copy replaces it.
      System.arraycopy(buddies, index + 1, buddies, index, buddies.length - 1 - index);
      BuddyData[] shrunk = new BuddyData[buddies.length - 1];
      System.arraycopy(buddies, 0, shrunk, 0, shrunk.length);
      group.setItems(shrunk);
   }

   public BuddyData findBuddy(String name) {
      BuddyData found = null;
      if(this.groups != null) {
         for(int i = 0; i < this.groups.length; ++i) {
            BuddyData[] buddies = this.groups[i].getItems();
            if(buddies != null) {
               for(int j = 0; j < buddies.length; ++j) {
                  if(StringUtil.equals(buddies[j].getTitle(), name)) {
                     found = buddies[j];
                     // break leaves only the inner loop, so a match in a later group overwrites an
                     // earlier one: the result is the first match within the last group that has
                     // one.
                     break;
                  }
               }
            }
         }

         return found;
      } else {
         return found;
      }
   }

   public int[] findBuddyIndex(String name) {
      if(this.groups != null) {
         for(int i = 0; i < this.groups.length; ++i) {
            BuddyData[] buddies = this.groups[i].getItems();
            if(buddies != null) {
               for(int j = 0; j < buddies.length; ++j) {
                  if(StringUtil.equals(buddies[j].getTitle(), name)) {
                     // Unlike findBuddy this returns the first match overall, as {groupIndex,
                     // buddyIndex}; null when nothing matches or no groups are set.
                     int[] position = new int[]{i, j};
                     return position;
                  }
               }
            }
         }

         return null;
      } else {
         return null;
      }
   }

   public Category findGroup(String name, int type) {
      Category found = null;
      if(this.groups != null) {
         for(int i = 0; i < this.groups.length; ++i) {
            Category group = this.groups[i];
            // Both the stored name and the argument must be non-null for compareTo; a group
            // matches only when name and type both agree.
            if(group.getName().compareTo(name) == 0 && group.getType() == type) {
               found = group;
               break;
            }
         }

         return found;
      } else {
         return found;
      }
   }

   public Category findHeadGroup() {
      Category found = null;
      if(this.groups != null) {
         for(int i = 0; i < this.groups.length; ++i) {
            Category group = this.groups[i];
            if(group.getType() == 1) {
               found = group;
               break;
            }
         }

         return found;
      } else {
         return found;
      }
   }

   public Category findChatGroup() {
      Category found = null;
      if(this.groups != null) {
         for(int i = 0; i < this.groups.length; ++i) {
            Category group = this.groups[i];
            if(group.getType() == 2) {
               found = group;
               break;
            }
         }

         return found;
      } else {
         return found;
      }
   }

   public String getChatGroupTitle() {
      // This default is kept when no group of type 2 exists; the groups array must be set, since
      // its length is read.
      String title = "Chat Nh\u00f3m";

      // Scans from the end, so with several type 2 groups the title comes from the last one, while
      // findChatGroup returns the first.
      for(int i = this.groups.length - 1; i >= 0; --i) {
         if(this.groups[i].getType() == 2) {
            title = this.groups[i].getName();
            break;
         }
      }

      return title;
   }

   public BuddyData getBuddy(int groupIndex, int buddyIndex) {
      return this.groups[groupIndex].getItems()[buddyIndex];
   }

   public short getMode() {
      return this.mode;
   }

   // the callers' names for the members above
   public Category[] getCategories() {
      return this.getGroups();
   }

   public void setCategories(Category[] groups) {
      this.setGroups(groups);
   }

   public void insertCategories(Category[] added, int position) {
      this.insertGroups(added, position);
   }

   public void addCategory(Category group) {
      this.addGroup(group);
   }

   public void replaceGroup(Category group, int index) {
      this.setGroup(group, index);
   }

   public Category getHeadCategory() {
      return this.findHeadGroup();
   }

   public Category getChatGroupCategory() {
      return this.findChatGroup();
   }

   public String getChatGroupName() {
      return this.getChatGroupTitle();
   }

   /**
    * setService and getType write and read the same mode field as setMode and getMode.
    */
   public void setService(short mode) {
      this.setMode(mode);
   }

   public short getType() {
      return this.getMode();
   }

   // keeps the groups sorted after a change
   public void save() {
      this.sortGroups();
   }

   public BuddyData getBuddy(String name) {
      return this.findBuddy(name);
   }

   public BuddyData getBuddyAt(int groupIndex, int buddyIndex) {
      return this.getBuddy(groupIndex, buddyIndex);
   }

   /**
    * Returns countOnline's result, the number of type 2 buddies in that group, not the group's
    * size.
    */
   public int getBuddyCount(int groupIndex) {
      return this.countOnline(groupIndex);
   }

   /**
    * Returns the count of type 0 groups, not the array length.
    */
   public int getGroupCount() {
      return this.countDefaultGroups();
   }

   public void removeBuddyAt(Category group, int index) {
      this.removeBuddy(group, index);
   }

   public int[] findPosition(String name) {
      return this.findBuddyIndex(name);
   }

   /**
    * Only looks the group up; when none matches it returns null and adds nothing.
    */
   public Category findOrCreateGroup(String name, int type) {
      return this.findGroup(name, type);
   }
}
