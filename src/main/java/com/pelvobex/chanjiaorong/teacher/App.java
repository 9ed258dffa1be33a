package com.pelvobex.chanjiaorong.teacher;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.pelvobex.chanjiaorong.teacher.bean.UserBean;
import com.pelvobex.common.data.KVTool;
import com.pelvobex.rongcloud.im.IMManager;
import com.velsato.frame.common.GlobalConstant;

/**
 * The application: the current user, and the start-up of what the screens use.
 * The backend address comes from the system property "teacher.server" (unset: the address the code gives).
 */
public class App extends Application {
    public static final String SERVER = "teacher.server";
    /** false: the badges and chat screens use the RongCloud IM. */
    public static boolean isImTencent = false;
    private static App instance;
    private UserBean userBean;

    public static App instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        KVTool.init(this);
        GlobalConstant.init(System.getProperty(SERVER));
        IMManager.getInstance().init(this);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    /** The IM connects for the user the app now has. */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        if (userBean != null) {
            IMManager.getInstance().connect(userBean.getTim_userid());
        }
    }
}
