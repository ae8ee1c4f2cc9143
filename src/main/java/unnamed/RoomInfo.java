package unnamed;

// An egg-smash room as listed: name, bet, players.
public class RoomInfo {
   public String name;
   public String betText;
   public short playerCount;
   public int maxPlayers;
   public boolean highlighted;
}
