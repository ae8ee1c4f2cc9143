package unnamed;

public interface CommandListener2 {
   void onIndexChanged(int index);
}
