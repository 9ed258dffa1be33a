// Stand-in for TIM UIKit's ConversationManagerKit: keeps the unread watchers (no Tencent IM here, so none is called).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final List<MessageUnreadWatcher> watchers = new ArrayList<>();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) watchers.add(watcher);
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
