/*
 * Unboxes a list of colours into an int array in the same order. A null element throws when it is
 * unboxed.
 */
package util;

import java.util.List;

public abstract class ColorArrayUtils {
    public static int[] toIntArray(List<Integer> colors) {
        int[] array = new int[colors.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = colors.get(i);
        }
        return array;
    }
}
