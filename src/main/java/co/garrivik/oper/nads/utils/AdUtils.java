/*
 * Null-tolerant checks on Android SparseArray: a null array has no keys and counts as empty.
 */
package co.garrivik.oper.nads.utils;

import android.util.SparseArray;

public class AdUtils {
    public static boolean hasKey(SparseArray<?> array, int key) {
        return array != null && array.indexOfKey(key) > -1;
    }

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }
}
