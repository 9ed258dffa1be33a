/*
 * Gathers string key constants. Every value is distinct, so no two constants address the same
 * stored entry.
 */
package com.velsato.frame.common;

public class SpConstant {
    //登录信息
    public static final String TOKEN = "sp_token";
    public static final String USERCONTENT = "sp_usercontent";
    public static final String USERNAME = "sp_username";
    /**
     * USER_PHONE and most keys after it lack the sp_ prefix, so a new key must be checked against
     * these bare names too.
     */
    public static final String USER_PHONE = "user_mobile";
    public static final String PASSWORD = "password";
    public static final String NICKNAME = "nickName";
    public static final String ICON = "icon";

    //主页数字红点
    public static final String USERNUM = "usernum";

    public static final String IDENTITY = "identityStatus";

    //uid+token
    public static final String UIDTOKEN = "uidtoken";
    public static final String UUID = "uuid";

    //设置--通知推送
    public static final String NOTICE_SWITCH = "sp_notice";

    //设置--隐私保护
    public static final String PRIVACY_SWITCH = "sp_privacy";

    //签合同判断引导
    public static final String ISLODING = "isloding";
}
