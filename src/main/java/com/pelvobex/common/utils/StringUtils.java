package com.pelvobex.common.utils;

public class StringUtils {
    /** A plain decimal such as "12", "-3.5"; null, "" and anything else give false. */
    public static boolean isNumber(String s) {
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }

    /** A number whose value is not 0. */
    public static boolean isNotZero(String s) {
        return isNumber(s) && Double.parseDouble(s) != 0;
    }
}
