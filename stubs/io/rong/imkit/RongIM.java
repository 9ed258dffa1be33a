// Stand-in for RongCloud IM (RongIM): an in-memory IM for the connected user: conversations, messages, unread counts,
// user and group info caches; startPrivateChat / startGroupChat open the app's chat screen by the "rong://" intent.
package io.rong.imkit;

import android.app.Activity;
import android.app.Application;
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
    private final Map<String, Map<String, Conversation>> conversationsByUser = new HashMap<>();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Set<String> askedUsers = new HashSet<>();
    private final Map<UnReadMessageManager.IUnReadMessageObserver, ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private String currentUserId = "";
    private String openConversation;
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

    private Map<String, Conversation> conversations() {
        return conversationsByUser.computeIfAbsent(currentUserId, k -> new LinkedHashMap<>());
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

    public Conversation getConversation(ConversationType type, String targetId) {
        return conversations().get(key(type, targetId));
    }

    /** A message the current user sends. */
    public Message sendMessage(ConversationType type, String targetId, String text) {
        return addMessage(type, targetId, currentUserId, text, false);
    }

    /** A message from another user arriving (what the IM server would push); unread unless that chat is open. */
    public Message receiveMessage(ConversationType type, String targetId, String senderUserId, String text) {
        return addMessage(type, targetId, senderUserId, text, true);
    }

    private Message addMessage(ConversationType type, String targetId, String senderUserId, String text, boolean incoming) {
        Conversation conversation = conversations().computeIfAbsent(key(type, targetId), k -> new Conversation(type, targetId));
        Message message = new Message(type, targetId, senderUserId, text, Math.max(System.currentTimeMillis(), time(conversation) + 1));
        conversation.getMessages().add(message);
        if (incoming && !key(type, targetId).equals(openConversation))
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        changed();
        return message;
    }

    public void clearMessages(ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null) return;
        conversation.getMessages().clear();
        conversation.setUnreadMessageCount(0);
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
