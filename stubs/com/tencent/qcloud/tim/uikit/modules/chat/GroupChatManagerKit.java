// Stand-in for TIM UIKit's GroupChatManagerKit: the singleton only.
package com.tencent.qcloud.tim.uikit.modules.chat;

public class GroupChatManagerKit {
    private static final GroupChatManagerKit INSTANCE = new GroupChatManagerKit();

    public static GroupChatManagerKit getInstance() {
        return INSTANCE;
    }
}
