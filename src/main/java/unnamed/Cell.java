package unnamed;

// An inline advertisement box: text and its action buttons.
public class Cell {
   public int id;
   public String text;
   public Command2[] commands;

   public int getId() {
      return this.id;
   }

   public String getText() {
      return this.text;
   }

   public Command2[] getCommands() {
      return this.commands;
   }
}
