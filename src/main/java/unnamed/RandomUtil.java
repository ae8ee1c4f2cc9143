package unnamed;

import java.util.Random;

public class RandomUtil {

    private static Random random = new Random();

    // never negative: the caller takes it modulo a count (placeholder players of a room)
    public static int nextInt() {
        return random.nextInt() >>> 1;
    }

}
