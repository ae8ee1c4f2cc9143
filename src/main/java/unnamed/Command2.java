package unnamed;

// One server-defined action: its caption and what to do.
public class Command2 {
   private String label;
   public short type;
   public String[] params;

   public Command2(String label) {
      this.label = label;
   }

   public String getLabel() {
      return this.label;
   }
}
