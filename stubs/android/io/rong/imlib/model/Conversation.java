// Stand-in for RongCloud IMLib's Conversation: one row of the IM stand-in's conversation list.
package io.rong.imlib.model;

public class Conversation {
    /**
     * Only PRIVATE and SYSTEM exist here; RongCloud also defines group, chatroom and other types,
     * whose codes setValue turns into PRIVATE in this stub.
     */
    public enum ConversationType {
        PRIVATE(1), SYSTEM(6);

        private final int value;

        ConversationType(int value) { this.value = value; }

        public int getValue() { return value; }

        public static ConversationType setValue(int value) {
            for (ConversationType t : values()) if (t.value == value) return t;
            return PRIVATE;
        }
    }

    private String targetId;
    private ConversationType conversationType;
    private int unreadMessageCount;
    private int latestMessageId;
    private MessageContent latestMessage;
    private long sentTime;

    public String getTargetId() { return targetId; }

    public void setTargetId(String targetId) { this.targetId = targetId; }

    public ConversationType getConversationType() { return conversationType; }

    public void setConversationType(ConversationType type) { this.conversationType = type; }

    public int getUnreadMessageCount() { return unreadMessageCount; }

    public void setUnreadMessageCount(int count) { this.unreadMessageCount = count; }

    public int getLatestMessageId() { return latestMessageId; }

    public void setLatestMessageId(int id) { this.latestMessageId = id; }

    public MessageContent getLatestMessage() { return latestMessage; }

    public void setLatestMessage(MessageContent content) { this.latestMessage = content; }

    public long getSentTime() { return sentTime; }

    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
}
