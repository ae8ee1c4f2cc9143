package unnamed;

// One row of the notification screen and the action it runs.
public class Notification {
   public long id;
   public String kind;
   public String text;
   /**
    * The commands tied to this row.
    */
   public ServerCommand[] action;
}
