package com.ralsadex.framework.util;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    /**
     * A random int in [0, max).
     */
    public static int randInt(int max) {
        return random.nextInt(max);
    }

    /**
     * A random int in [min, max].
     */
    public static int randInt(int min, int max) {
        // Both ends are included: randInt(3, 5) yields 3, 4 or 5. max must not be below min.
        return min + random.nextInt(max - min + 1);
    }
}
