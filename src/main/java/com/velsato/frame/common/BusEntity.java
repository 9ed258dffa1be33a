/*
 * Holds int event codes whose values are all distinct, so a receiver can switch on one code to
 * tell events apart. Values 1 to 5 cover login and exit; the thousands ranges cover the rest.
 */
package com.velsato.frame.common;

public class BusEntity {
    /**
     * Codes are not declared in numeric order, so check the whole list before adding one to avoid
     * a clash.
     */
    public static final int Update_User_info = 1;
    public static final int Exit = 4;
    public static final int AgainLogin = 3;
    public static final int Exit_App = 2;
    /* 返回登录界面 */
    public static final int Login_In_Again = 5;

    public static final int Get_IM_User_Info = 5004;
    public static final int Update_Contact_List = 5005;
    public static final int Update_Message_Count = 5006;
    public static final int Update_Group_Info = 5007;
    public static final int Update_Group_Member = 5008;
    public static final int Update_Group_List = 5009;
    public static final int Search_Company_List = 2002;
    public static final int Search_Position_List = 2001;
    public static final int Hide_Mine_Badge = 6000;
    public static final int Update_Contact_Notice = 8001;  //刷新首页小红点
    public static final int Show_Mine_Badge = 6001;
    public static final int Update_Counts = 7001;  //刷新各页计数
}
