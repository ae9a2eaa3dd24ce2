/*
 * Linear search: returns true on the first match and false for an empty array.
 */
package autobot.app.admin.util;

public class ArraysUtil {

    public static boolean contains(int[] values, int value) {
        for (int item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
