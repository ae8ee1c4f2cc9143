/*
 * Setting row whose value, for entries other than kind 1, is read from and written back to
 * GameState.scores at its index; kind 1 application entries carry no value and the value methods
 * throw for them.
 */
package unnamed;

import com.mg.ola.GameState;

import javax.microedition.lcdui.Image;

public class SettingItem {
   public int index;
   public Image icon;
   public String label;
   public int kind;
   private int defaultValue;
   private int value;
   // the settings screen's names for index and kind
   public int id;
   public int type;

   public SettingItem(int index, Image icon, String label, int kind) {
      this.index = index;
      this.icon = icon;
      this.label = label;
      this.kind = kind;
      // id and type are copies made once here; later writes to index or kind do not update them.
      this.id = index;
      this.type = kind;
      if(!this.isApplicationEntry()) {
         this.defaultValue = GameState.scores[index];
         this.value = this.defaultValue;
      }

   }

   public boolean isApplicationEntry() {
      return this.kind == 1;
   }

   public int getDefaultValue() {
      return this.defaultValue;
   }

   public void setValue(int value) {
      if(this.isApplicationEntry()) {
         throw new RuntimeException("Do not valid for SETTING APPLICATION!");
      } else {
         GameState.scores[this.index] = value;
         this.value = value;
      }
   }

   public int getValue() {
      if(this.isApplicationEntry()) {
         throw new RuntimeException("Do not valid for SETTING APPLICATION!");
      } else {
         return this.value;
      }
   }

   /**
    * Compares with the value read at construction: if scores[3] was 2, setValue(5) makes this true
    * and setValue(2) false again.
    */
   public boolean isChanged() {
      if(this.isApplicationEntry()) {
         throw new RuntimeException("Do not valid for SETTING APPLICATION!");
      } else {
         return this.defaultValue != this.value;
      }
   }

   // a sub-page entry has children
   public boolean hasChildren() {
      return this.isApplicationEntry();
   }

   public int getOriginalValue() {
      return this.getDefaultValue();
   }
}
