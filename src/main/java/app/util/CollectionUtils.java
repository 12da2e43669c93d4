/*
 * Small helpers: one zero-pads a number to two digits, and one sizes a HashMap so that a known
 * number of entries fits without a resize.
 */
package app.util;

import java.util.HashMap;

public class CollectionUtils {

    public static String padTwoDigits(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * Divides by the default 0.75 load factor and adds one, so 12 expected entries give a capacity
     * of 17. Fewer than 3 give 4, and 2^30 or more give the maximum int.
     */
    private static int hashCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return 4;
        }
        if (expectedSize < 1 << 30) {
            return (int) (expectedSize / 0.75F + 1.0F);
        }
        return Integer.MAX_VALUE;
    }

    public static <K, V> HashMap<K, V> newHashMap(int expectedSize) {
        return new HashMap<>(hashCapacity(expectedSize));
    }
}
