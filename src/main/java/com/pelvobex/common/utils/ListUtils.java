package com.pelvobex.common.utils;

import java.util.List;

public class ListUtils {
    /** The item at index, or null when list is null or index is out of range. */
    public static <T> T getData(List<T> list, int index) {
        return EmptyUtils.isNotEmpty(list, index) ? list.get(index) : null;
    }
}
