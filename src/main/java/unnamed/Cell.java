package unnamed;

// An inline advertisement box: text and its action buttons.
public class Cell {
   public int id;
   public String text;
   /**
    * getCommands returns this array itself, so callers share and can change it.
    */
   public ServerCommand[] commands;

   public int getId() {
      return this.id;
   }

   public String getText() {
      return this.text;
   }

   public ServerCommand[] getCommands() {
      return this.commands;
   }
}
