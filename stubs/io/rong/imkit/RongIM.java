// Stand-in for RongCloud IM (RongIM) and its server: one in-memory store per process, in which a private message is seen by
// both of its users and a group message by its members; the connected user's conversations, unread counts, notifications,
// user and group info caches; startPrivateChat / startGroupChat open the app's chat screen by the "rong://" intent.
package io.rong.imkit;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<Message>> store = new HashMap<>();
    private final Map<String, Map<String, Conversation>> conversationsByUser = new HashMap<>();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Set<String> askedUsers = new HashSet<>();
    private final Map<UnReadMessageManager.IUnReadMessageObserver, ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private String currentUserId = "";
    private String openConversation;
    private boolean notificationEnabled;
    private int notifications;
    private Application application;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** The SDK's start in a process: a new process (Application) starts with an empty in-memory IM. */
    public static void init(Application application) {
        if (INSTANCE.application == application) return;
        INSTANCE = new RongIM();
        INSTANCE.application = application;
    }

    /** Asked (once per id) for a user the cache doesn't know; may answer null and refresh the cache later. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void connect(String userId) {
        currentUserId = userId == null ? "" : userId;
        changed();
    }

    public void logout() {
        currentUserId = "";
        openConversation = null;
        changed();
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    // ---- conversations and messages

    private static String key(ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    /** The chat's key in the store: the group, or the two users of a private chat in order. */
    private static String storeKey(ConversationType type, String userId, String targetId) {
        if (type == ConversationType.GROUP) return key(type, targetId);
        return key(type, userId.compareTo(targetId) < 0 ? userId + "/" + targetId : targetId + "/" + userId);
    }

    private Map<String, Conversation> conversations() {
        return conversationsByUser.computeIfAbsent(currentUserId, k -> new LinkedHashMap<>());
    }

    /** The user's view of the chat, made on first use. */
    private Conversation conversation(String userId, ConversationType type, String targetId) {
        List<Message> log = store.computeIfAbsent(storeKey(type, userId, targetId), k -> new ArrayList<>());
        return conversationsByUser.computeIfAbsent(userId, k -> new LinkedHashMap<>())
                .computeIfAbsent(key(type, targetId), k -> new Conversation(type, targetId, log));
    }

    /** Latest message first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(conversations().values());
        list.sort((a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    private static long time(Conversation c) {
        return c.getLatestMessage() == null ? 0 : c.getLatestMessage().getSentTime();
    }

    /** The current user's view; a group's messages show to every member who opens it. */
    public Conversation getConversation(ConversationType type, String targetId) {
        Conversation conversation = conversations().get(key(type, targetId));
        if (conversation == null && store.containsKey(storeKey(type, currentUserId, targetId)))
            conversation = conversation(currentUserId, type, targetId);
        return conversation;
    }

    /** A message the current user sends. */
    public Message sendMessage(ConversationType type, String targetId, String text) {
        return deliver(type, targetId, currentUserId, text);
    }

    /** A message from another user to the current user, or to a group of theirs (what another device would send). */
    public Message receiveMessage(ConversationType type, String targetId, String senderUserId, String text) {
        if (type == ConversationType.GROUP) conversation(currentUserId, type, targetId);
        return deliver(type, type == ConversationType.GROUP ? targetId : currentUserId, senderUserId, text);
    }

    /**
     * Stores the message for both users of a private chat, or for the group; it is unread for each receiver who has the chat,
     * unless that is the current user with it open; the current user is notified if notifications are on.
     */
    private Message deliver(ConversationType type, String to, String senderUserId, String text) {
        conversation(senderUserId, type, to);
        List<Message> log = store.get(storeKey(type, senderUserId, to));
        long last = log.isEmpty() ? 0 : log.get(log.size() - 1).getSentTime();
        Message message = new Message(type, to, senderUserId, text, Math.max(System.currentTimeMillis(), last + 1));
        log.add(message);
        List<String> receivers = new ArrayList<>();
        if (type == ConversationType.PRIVATE) receivers.add(to);
        else for (Map.Entry<String, Map<String, Conversation>> e : conversationsByUser.entrySet())
            if (e.getValue().containsKey(key(type, to))) receivers.add(e.getKey());
        String target = type == ConversationType.GROUP ? to : senderUserId; // the chat as its receivers see it
        for (String receiver : receivers) {
            if (receiver.equals(senderUserId) || receiver.equals(currentUserId) && key(type, target).equals(openConversation)) continue;
            Conversation conversation = conversation(receiver, type, target);
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            if (receiver.equals(currentUserId) && notificationEnabled) notify(message);
        }
        changed();
        return message;
    }

    private void notify(Message message) {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("im", "消息", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(++notifications, new Notification.Builder(application, "im").setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getConversationTitle(ConversationType.PRIVATE, message.getSenderUserId()))
                .setContentText(message.getContent()).setAutoCancel(true).build());
    }

    /** Whether a message arriving for the current user posts a notification. */
    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    public void clearMessages(ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null) return;
        conversation.clear();
        changed();
    }

    /** The chat screen shows this conversation (type null: none); its messages count as read. */
    public void setOpenConversation(ConversationType type, String targetId) {
        openConversation = type == null ? null : key(type, targetId);
        Conversation conversation = type == null ? null : getConversation(type, targetId);
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            changed();
        }
    }

    public int getUnreadCount(ConversationType... types) {
        int count = 0;
        for (Conversation c : conversations().values())
            if (types.length == 0 || Arrays.asList(types).contains(c.getConversationType())) count += c.getUnreadMessageCount();
        return count;
    }

    /** Told the unread total of these conversation types now and on every change. */
    public void addUnReadMessageCountChangedObserver(UnReadMessageManager.IUnReadMessageObserver observer, ConversationType... types) {
        unreadObservers.put(observer, types);
        observer.onCountChanged(getUnreadCount(types));
    }

    public void removeUnReadMessageCountChangedObserver(UnReadMessageManager.IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    /** Run (on the main thread) after any change of conversations, messages or names. */
    public void addConversationChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeConversationChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void changed() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(this::changed);
            return;
        }
        for (Runnable listener : new ArrayList<>(changeListeners)) listener.run();
        for (Map.Entry<UnReadMessageManager.IUnReadMessageObserver, ConversationType[]> e : new ArrayList<>(unreadObservers.entrySet()))
            e.getKey().onCountChanged(getUnreadCount(e.getValue()));
    }

    // ---- user and group info

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
        changed();
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        changed();
    }

    public UserInfo getUserInfo(String userId) {
        UserInfo info = users.get(userId);
        if (info == null && userInfoProvider != null && userId != null && askedUsers.add(userId)) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) users.put(userId, info);
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        return groups.get(groupId);
    }

    /** The user's or group's name, or the id while it is unknown. */
    public String getConversationTitle(ConversationType type, String targetId) {
        String name = null;
        if (type == ConversationType.GROUP) {
            Group group = getGroupInfo(targetId);
            if (group != null) name = group.getName();
        } else {
            UserInfo user = getUserInfo(targetId);
            if (user != null) name = user.getName();
        }
        return name == null || name.isEmpty() ? targetId : name;
    }

    // ---- opening the chat screen

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.GROUP, targetId, title);
    }

    /** ACTION_VIEW rong://{package}/conversation/{private|group}?targetId=..&title=.. */
    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName()).appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
