package com.pelvobex.common.utils;

import java.util.Collection;
import java.util.List;

public class EmptyUtils {
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** true when index is a valid position in list. */
    public static boolean isNotEmpty(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }
}
