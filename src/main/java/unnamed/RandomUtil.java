package unnamed;

import java.util.Random;

public class RandomUtil {

    private static Random random = new Random();

    public static int nextInt() {
        return random.nextInt();
    }

}
