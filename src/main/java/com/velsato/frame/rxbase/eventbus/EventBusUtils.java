/*
 * All three calls use the one default EventBus. unregister does nothing for an object that was
 * never registered. sendEvent posts on the caller's thread, and delivery then follows each
 * subscriber's thread mode.
 */
package com.velsato.frame.rxbase.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class EventBusUtils {

    /** Registers once; a subscriber without @Subscribe methods is left out instead of throwing. */
    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            try {
                bus.register(subscriber);
            } catch (EventBusException ignored) {
            }
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void sendEvent(BaseEvent event) {
        EventBus.getDefault().post(event);
    }
}
