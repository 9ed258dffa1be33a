// Stand-in for RongCloud's Conversation: one user's view of a chat (private or group): the chat's shared message log from
// where this user last cleared it, and this user's unread count.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;
    private final List<Message> log;
    private int cleared, unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, List<Message> log) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.log = log;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Oldest first. */
    public List<Message> getMessages() {
        return new ArrayList<>(log.subList(cleared, log.size()));
    }

    /** Hides the messages so far from this user. */
    public void clear() {
        cleared = log.size();
        unreadMessageCount = 0;
    }

    public Message getLatestMessage() {
        return log.size() == cleared ? null : log.get(log.size() - 1);
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public enum ConversationType {
        PRIVATE("private"), GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** From getName()'s form, any case; null if unknown. */
        public static ConversationType fromName(String name) {
            for (ConversationType type : values())
                if (name != null && type.name.equals(name.toLowerCase(Locale.ROOT))) return type;
            return null;
        }
    }
}
