package com.pelvobex.chanjiaorong.teacher.utils;

public class Constants {
    /** Message notification switch, kept in step with the "sp_notice" preference. */
    public static boolean Notice_Switch_Flag;
}
