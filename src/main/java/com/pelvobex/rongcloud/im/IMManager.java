package com.pelvobex.rongcloud.im;

import android.app.Application;

import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.common.SpConstant;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.util.Util;

import io.rong.imkit.RongIM;

/**
 * RongCloud IM wrapper: init (again after the notice switch changes), connect for the logged-in
 * user, logout on sign-out.
 */
public class IMManager {

    private static final IMManager INSTANCE = new IMManager();

    public static IMManager getInstance() {
        return INSTANCE;
    }

    /**
     * A user the IM does not know yet is asked for with event 5004 carrying the user id;
     * MainActivity fetches the name and avatar and refreshes the IM's cache. Messages post notifications while the
     * notice switch is on.
     */
    public void init(Application application) {
        RongIM.init(application);
        RongIM.getInstance().setNotificationEnabled(Util.getSpBoolean(SpConstant.NOTICE_SWITCH));
        RongIM.setUserInfoProvider(userId -> {
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Get_IM_User_Info, userId));
            return null;
        }, true);
    }

    public void connect(String userId) {
        RongIM.getInstance().connect(userId);
    }

    public void logout() {
        RongIM.getInstance().logout();
    }
}
