// Stand-in for RongCloud's Message: a text message in a conversation.
package io.rong.imlib.model;

public class Message {
    private final Conversation.ConversationType conversationType;
    private final String targetId, senderUserId, content;
    private final long sentTime;

    public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId, String content, long sentTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /**
     * Gives the plain text in this stub, whereas RongCloud's getContent returns a MessageContent
     * object such as a TextMessage.
     */
    public String getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
