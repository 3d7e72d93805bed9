/*
 * Null-or-empty tests: both overloads answer true for null and for an empty list or array, so
 * isNull(new ArrayList<>()) is true.
 */
package com.fenvelin.code.base.utils;

import java.util.List;

public final class AssertUtil {

    public static boolean isNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNull(Object[] array) {
        return array == null || array.length == 0;
    }
}
