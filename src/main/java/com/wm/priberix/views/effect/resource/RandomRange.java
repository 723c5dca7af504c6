package com.wm.priberix.views.effect.resource;

import java.util.Random;

/**
 * Random values between two bounds, for the effects. The bounds may come in either order.
 */
public class RandomRange {

    private static final Random RANDOM = new Random();

    /**
     * A value between lower and upper.
     */
    public static float random(float lower, float upper) {
        return lower + RANDOM.nextFloat() * (upper - lower);
    }

    /**
     * A whole value from lower up to (not including) upper; lower when both are the same.
     */
    public static int random(int lower, int upper) {
        if (lower == upper) {
            return lower;
        }
        int min = Math.min(lower, upper);
        int max = Math.max(lower, upper);
        return min + RANDOM.nextInt(max - min);
    }

    /**
     * A whole value from 0 up to (not including) upper; 0 when upper is not positive.
     */
    public static int random(int upper) {
        return upper > 0 ? RANDOM.nextInt(upper) : 0;
    }
}
