package com.pelvobex.common.bus;

/**
 * Static facade over greenrobot's default bus, so all posts share one instance.
 */
public class EventBus {

    /**
     * Post a non-sticky event to subscribers.
     *
     * @param event message
     */
    public static void post(MessageEvent<?> event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * 发布黏性事件
     *
     * @param event message
     */
    public static void postSticky(MessageEvent<?> event) {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(event);
    }

}
