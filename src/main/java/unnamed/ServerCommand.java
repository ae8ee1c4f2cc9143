package unnamed;

// One server-defined action: its caption and what to do.
public class ServerCommand {
   private String label;
   /**
    * type and params are public and set directly; only the label goes through the constructor.
    */
   public short type;
   public String[] params;

   public ServerCommand(String label) {
      this.label = label;
   }

   public String getLabel() {
      return this.label;
   }
}
