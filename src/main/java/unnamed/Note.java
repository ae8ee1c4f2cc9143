package unnamed;

// A note (the server calls them prizes): its id and title text.
public class Note {
   public String noteId;
   public String text;
}
