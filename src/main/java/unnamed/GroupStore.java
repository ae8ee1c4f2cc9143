package unnamed;

public class GroupStore {
   private BuddyGroup[] groups;
   private short mode;

   public void setGroups(BuddyGroup[] groups) {
      this.groups = groups;
   }

   public void setMode(short mode) {
      this.mode = mode;
   }

   public BuddyGroup[] getGroups() {
      return this.groups;
   }

   public int countOnline(int groupIndex) {
      Buddy[] buddies = this.groups[groupIndex].getBuddies();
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

   public void insertGroups(BuddyGroup[] added, int position) {
      if(this.groups != null) {
         BuddyGroup[] merged = new BuddyGroup[this.groups.length + added.length];
         System.arraycopy(this.groups, 0, merged, position + 1, this.groups.length);

         for(int i = 0; i < added.length; ++i) {
            merged[i + position] = added[i];
         }

         this.groups = merged;
      } else {
         this.groups = added;
      }

   }

   public void addGroup(BuddyGroup group) {
      if(this.groups == null) {
         this.groups = new BuddyGroup[1];
         this.groups[0] = group;
      } else {
         BuddyGroup[] grown = new BuddyGroup[this.groups.length + 1];
         System.arraycopy(this.groups, 0, grown, 0, this.groups.length);
         grown[grown.length - 1] = group;
         this.groups = grown;
      }

   }

   public void setGroup(BuddyGroup group, int index) {
      this.groups[index] = group;
   }

   public void removeGroup(int index) {
      System.arraycopy(this.groups, index + 1, this.groups, index, this.groups.length - 1 - index);
      BuddyGroup[] shrunk = new BuddyGroup[this.groups.length - 1];
      System.arraycopy(this.groups, 0, shrunk, 0, shrunk.length);
      this.groups = shrunk;
   }

   public int addBuddy(BuddyGroup group, Buddy buddy) {
      Buddy[] buddies = group.getBuddies();
      Buddy[] grown = new Buddy[buddies.length + 1];
      System.arraycopy(buddies, 0, grown, 0, buddies.length);
      grown[grown.length - 1] = buddy;
      group.setBuddies(grown);
      String name = buddy.getName();

      for(int i = 0; i < grown.length; ++i) {
         if(StringUtil.equals(grown[i].getName(), name)) {
            return i;
         }
      }

      return -1;
   }

   public void removeBuddy(BuddyGroup group, int index) {
      Buddy[] buddies = group.getBuddies();
      System.arraycopy(buddies, index + 1, buddies, index, buddies.length - 1 - index);
      Buddy[] shrunk = new Buddy[buddies.length - 1];
      System.arraycopy(buddies, 0, shrunk, 0, shrunk.length);
      group.setBuddies(shrunk);
   }

   public Buddy findBuddy(String name) {
      Buddy found = null;
      if(this.groups != null) {
         for(int i = 0; i < this.groups.length; ++i) {
            Buddy[] buddies = this.groups[i].getBuddies();
            if(buddies != null) {
               for(int j = 0; j < buddies.length; ++j) {
                  if(StringUtil.equals(buddies[j].getName(), name)) {
                     found = buddies[j];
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
            Buddy[] buddies = this.groups[i].getBuddies();
            if(buddies != null) {
               for(int j = 0; j < buddies.length; ++j) {
                  if(StringUtil.equals(buddies[j].getName(), name)) {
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

   public BuddyGroup findGroup(String name, int type) {
      BuddyGroup found = null;
      if(this.groups != null) {
         for(int i = 0; i < this.groups.length; ++i) {
            BuddyGroup group = this.groups[i];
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

   public BuddyGroup findType1Group() {
      BuddyGroup found = null;
      if(this.groups != null) {
         for(int i = 0; i < this.groups.length; ++i) {
            BuddyGroup group = this.groups[i];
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

   public BuddyGroup findType2Group() {
      BuddyGroup found = null;
      if(this.groups != null) {
         for(int i = 0; i < this.groups.length; ++i) {
            BuddyGroup group = this.groups[i];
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
      String title = "Chat Nh\u00f3m";

      for(int i = this.groups.length - 1; i >= 0; --i) {
         if(this.groups[i].getType() == 2) {
            title = this.groups[i].getName();
            break;
         }
      }

      return title;
   }

   public Buddy getBuddy(int groupIndex, int buddyIndex) {
      return this.groups[groupIndex].getBuddies()[buddyIndex];
   }

   public short getMode() {
      return this.mode;
   }
}
