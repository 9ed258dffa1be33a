/*
 * Robolectric tests of the messages tab and the chat screens, driven by RongIM calls such as
 * receiveMessage, startPrivateChat and startGroupChat, together with edits to the StubServer's
 * JSON tables. Robolectric does not launch started activities, so chat() takes the intent that the
 * previous screen started, checks that it resolves to CusConversationActivity, and builds that
 * activity; every step that opens a chat is therefore followed by chat() on the activity that
 * started it. List rows are read by asking the conversation adapter for fresh views. Taps on
 * labelled views go through clickText, which finds a shown TextView by its exact text and idles
 * the main looper afterwards.
 */
package com.pelvobex.chanjiaorong.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.pelvobex.chanjiaorong.server.StubServer;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.CusConversationActivity;
import com.pelvobex.chanjiaorong.teacher.activity.MainActivity;
import com.pelvobex.chanjiaorong.teacher.activity.ScannerActivity;
import com.pelvobex.chanjiaorong.teacher.activity.SelectContactsActivity;
import com.pelvobex.chanjiaorong.teacher.fragment.MessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.push.notification.PushNotificationMessage;

/** Messages tab: conversations, the chat screen, push, partner names, the new-contacts dot, the + menu (G1, G2, A6, A8, E8). */
public class MessageJobsTest extends AppTest {

    /** G1: a message from a student shows in the list with its unread count and the tab badge; opening the chat reads it; a reply shows. */
    @Test
    public void receivedMessageShowsInListAndChatReadsIt() {
        MainActivity main = login();
        ListView list = messagesTab(main);
        // The partner id "s101" is shown under the name 阿伟, not as the raw id.
        RongIM.getInstance().receiveMessage(ConversationType.PRIVATE, "s101", "s101", "老师好");
        waitUntil(() -> rowTexts(list, 0).contains("阿伟"));
        // The row reads the name, the last message and the unread count 1.
        assertEquals(List.of("阿伟", "老师好", "1"), rowTexts(list, 0));
        TextView badge = main.findViewById(R.id.tv_nav_msg_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // The click uses a freshly made view for row 0, since the ListView's own children are not
        // laid out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CusConversationActivity chat = chat(main);
        assertTrue(texts(chat.getWindow().getDecorView()).containsAll(List.of("阿伟", "阿伟：老师好")));
        // Opening the chat reads the message, so the tab badge disappears.
        assertEquals(View.GONE, badge.getVisibility());
        send(chat, "收到");
        // The unread count is gone: rowTexts drops it once its view is hidden.
        assertEquals(List.of("阿伟", "收到"), rowTexts(list, 0));
    }

    /** G1: what one account writes reaches the other: unread in its list, with the tab badge, when it logs in. */
    @Test
    public void messageReachesThePartnerAccount() {
        MainActivity main = login();
        RongIM.getInstance().startPrivateChat(main, "t2", "李老师");
        send(chat(main), "明天开会");
        // Logging in as the second account replaces the first one's session for the rest of the
        // test.
        MainActivity other = login("13800000002", "teacher456");
        ListView list = messagesTab(other);
        waitUntil(() -> rowTexts(list, 0).contains("王老师"));
        // The sender's name is shown to the receiving account, with one unread message.
        assertEquals(List.of("王老师", "明天开会", "1"), rowTexts(list, 0));
        assertEquals("1", ((TextView) other.findViewById(R.id.tv_nav_msg_count)).getText().toString());
    }

    /** A8: a partner the IM doesn't know gets the name the server has now (event 5004 → imBasicInfo), in the list and in the chat. */
    @Test
    public void unknownPartnerNameComesFromServer() {
        MainActivity main = login();
        ListView list = messagesTab(main);
        // The nickname is changed before the message arrives, so the name proves that a server
        // lookup happened at that point.
        for (JsonElement c : StubServer.data().getAsJsonArray("contacts"))
            if (c.getAsJsonObject().get("tim_userid").getAsString().equals("c202")) c.getAsJsonObject().addProperty("nickname", "张总监");
        RongIM.getInstance().receiveMessage(ConversationType.PRIVATE, "c202", "c202", "面试时间定了");
        waitUntil(() -> rowTexts(list, 0).contains("张总监"));
        // The portrait is filled from the same server lookup as the name.
        assertTrue(RongIM.getInstance().getUserInfo("c202").getPortraitUri().toString().endsWith("avatar-student.png"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(texts(chat(main).getWindow().getDecorView()).containsAll(List.of("张总监", "张总监：面试时间定了")));
    }

    /** A6: a push tap opens its chat, private (partner's name) or group (the group's name fetched from the server). */
    @Test
    public void pushOpensItsChat() {
        login();
        RongIM.getInstance().receiveMessage(ConversationType.PRIVATE, "s102", "s102", "明天请假");
        // The push extra makes MainActivity start the chat, and chat() takes that started intent.
        CusConversationActivity chat = chat(push(ConversationType.PRIVATE, "s102"));
        waitUntil(() -> texts(chat.getWindow().getDecorView()).containsAll(List.of("娜娜", "娜娜：明天请假", "资料")));
        // Opening the chat from the push clears its unread message.
        assertEquals(0, RongIM.getInstance().getUnreadCount());

        // A group push carries only the group id; the title comes from the server.
        CusConversationActivity group = chat(push(ConversationType.GROUP, "1"));
        waitUntil(() -> texts(group.getWindow().getDecorView()).containsAll(List.of("软件2101班实习群", "群信息")));
    }

    /** E8: 发消息 on an intern's page opens the chat with the student; a message sent there is kept in the conversation. */
    @Test
    public void messageAnInternFromTheirPage() {
        MainActivity main = login();
        Bundle b = new Bundle();
        // The intern is picked by id 3, which the detail page shows as 王芳.
        b.putInt("id", 3);
        CommonActivity detail = page(main, CommonActivity.mine_interns_manage_sdetail, b);
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("王芳"));
        click(detail, R.id.layout_send_msg);
        CusConversationActivity chat = chat(detail);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("芳芳"));
        send(chat, "周报记得交");
        assertEquals("周报记得交", RongIM.getInstance().getConversation(ConversationType.PRIVATE, "s103").getLatestMessage().getContent());
        // The message's sender is the logged-in account, t1.
        assertEquals("t1", RongIM.getInstance().getConversation(ConversationType.PRIVATE, "s103").getLatestMessage().getSenderUserId());
    }

    /** The title-bar button: a private chat opens the partner's profile, a group chat the group's settings. */
    @Test
    public void chatTitleButtonOpensProfileOrGroupInfo() {
        MainActivity main = login();
        RongIM.getInstance().startPrivateChat(main, "s101", "阿伟");
        CusConversationActivity chat = chat(main);
        // 资料 is the title-bar button of a private chat; group chats show 群信息 instead.
        clickText(chat, "资料");
        Intent profile = started(chat);
        assertEquals(CommonActivity.chat_friend_profile, profile.getStringExtra("type"));
        assertEquals("s101", profile.getStringExtra("user_id"));

        // An empty title is passed, so the group's name must come from the server.
        RongIM.getInstance().startGroupChat(main, "4", "");
        CusConversationActivity group = chat(main);
        waitUntil(() -> texts(group.getWindow().getDecorView()).contains("顶岗实习通知群"));
        clickText(group, "群信息");
        Intent info = started(group);
        assertEquals(CommonActivity.chat_group_info, info.getStringExtra("type"));
        assertEquals("4", info.getStringExtra("groupid"));
    }

    /** G19 from the chat: "@" in a group chat picks a member, whose name goes into the input; "@" in a private chat does not. */
    @Test
    public void mentionInGroupChatPicksAMember() {
        MainActivity main = login();
        RongIM.getInstance().startGroupChat(main, "1", "");
        CusConversationActivity group = chat(main);
        // The "@" is appended as an edit of its own, after other text, so the picker opens on the
        // typed "@".
        input(group).append("请");
        input(group).append("@");
        Intent pick = started(group);
        assertEquals(SelectContactsActivity.class.getName(), pick.getComponent().getClassName());
        SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
        assertEquals("1", picker.getIntent().getStringExtra("groupid"));
        RecyclerView members = picker.findViewById(R.id.recycler_view);
        // The group has four members; after layout, child 1 is 阿伟.
        waitUntil(() -> members.getAdapter().getItemCount() == 4);
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 1080, 1920);
        View row = members.getChildAt(1);
        assertTrue(texts(row).contains("阿伟"));
        row.performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is delivered to the chat under the intent that started the picker.
        shadowOf(group).receiveResult(pick,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The mention is inserted after the typed "请" and ends with a space.
        assertEquals("请@阿伟 ", input(group).getText().toString());

        RongIM.getInstance().startPrivateChat(main, "s101", "阿伟");
        CusConversationActivity chat = chat(main);
        input(chat).append("@");
        shadowOf(Looper.getMainLooper()).idle();
        // In a private chat, any activity started after "@" may only be the permission request; no
        // member picker opens.
        Intent none;
        while ((none = shadowOf(chat).getNextStartedActivity()) != null) assertEquals(REQUEST_PERMISSIONS, none.getAction());
    }

    /** G2: pending friend requests show the new-contacts dot; handled ones take it away on the next tab tap (event 8001). */
    @Test
    public void newContactsDotFollowsPendingRequests() {
        MainActivity main = login();
        messagesTab(main);
        View dot = main.findViewById(R.id.contact_red_point);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        // Marking every request to t1 as handled with status 1 leaves none pending.
        for (JsonElement q : StubServer.data().getAsJsonArray("friend_requests"))
            if (q.getAsJsonObject().get("to").getAsString().equals("t1")) q.getAsJsonObject().addProperty("status", 1);
        // The 600 ms advance lets the earlier tab tap's delayed work finish, so the next tap
        // counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Tapping the tab again is what triggers the refresh that hides the dot.
        click(main, R.id.layout_nav2);
        waitUntil(() -> dot.getVisibility() == View.GONE);
    }

    /** The + menu: 发起聊天, 添加好友, 扫一扫; the contacts button opens the contact list. */
    @Test
    public void plusMenuEntries() {
        MainActivity main = login();
        messagesTab(main);
        // Each entry pairs a menu label with the type extra it should start; null stands for the
        // scanner screen, which is checked by class instead.
        String[][] entries = {{"发起聊天", CommonActivity.chat_add_group_member}, {"添加好友", CommonActivity.chat_add_friend}, {"扫一扫", null}};
        for (String[] e : entries) {
            // The clock is advanced before each click so that the + button can open the menu
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            click(main, R.id.iv_add);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            clickText(popup.getContentView(), e[0]);
            // Choosing an entry closes the menu.
            assertFalse(popup.isShowing());
            Intent it = started(main);
            if (e[1] == null) assertEquals(ScannerActivity.class.getName(), it.getComponent().getClassName());
            else assertEquals(e[1], it.getStringExtra("type"));
        }
        click(main, R.id.iv_contacts);
        assertEquals(CommonActivity.mine_contacts_list, started(main).getStringExtra("type"));
    }

    // ---- helpers

    private static ListView messagesTab(MainActivity main) {
        // The tab tap must come first: the MessageFragment is looked up among the activity's
        // fragments afterwards.
        click(main, R.id.layout_nav2);
        MessageFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MessageFragment) tab = (MessageFragment) f;
        // An effectively final copy is needed for the lambda below.
        MessageFragment messages = tab;
        // The conversation list fragment is added to the container later, so the code waits for
        // it.
        waitUntil(() -> messages.getChildFragmentManager().findFragmentById(R.id.container) != null);
        ConversationListFragment list = (ConversationListFragment) messages.getChildFragmentManager().findFragmentById(R.id.container);
        // The list fragment's root holds the ListView as its first child.
        return (ListView) ((ViewGroup) list.getView()).getChildAt(0);
    }

    private static List<String> rowTexts(ListView list, int position) {
        // Idling applies pending list updates before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // Empty texts are dropped, so a row reads as name, message and, when shown, the unread
        // count.
        for (String t : texts(list.getAdapter().getView(position, null, list))) if (!t.isEmpty()) texts.add(t);
        // Child 1 of a row is its unread-count view; its text is removed while hidden, so read
        // rows show no stale count.
        View unread = ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1);
        if (unread.getVisibility() != View.VISIBLE) texts.remove(((TextView) unread).getText().toString());
        return texts;
    }

    /** The chat the activity opened by the IM's rong:// intent, which must resolve to the chat screen. */
    private static CusConversationActivity chat(Activity from) {
        Intent it = started(from);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(it, 0);
        assertEquals(CusConversationActivity.class.getName(), target.activityInfo.name);
        // The chat is built from the started intent itself, so it receives the same extras and
        // data.
        CusConversationActivity chat = Robolectric.buildActivity(CusConversationActivity.class, it).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** The next activity started, past MainActivity's start-up permission request. */
    private static Activity push(ConversationType type, String targetId) {
        // The extra carries a PushNotificationMessage for the given conversation; setup() runs
        // MainActivity's start-up, which handles it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("pushNotificationMessage", new PushNotificationMessage(type, targetId));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static android.widget.EditText input(CusConversationActivity chat) {
        // The chat's content fragment is a ConversationFragment, and its input field is where text
        // is typed.
        return ((ConversationFragment) content(chat)).getInput();
    }

    private static void send(CusConversationActivity chat, String text) {
        input(chat).setText(text);
        // Sending goes through the visible 发送 button, so it fails if the button is not shown.
        clickText(chat, "发送");
    }

    private static void clickText(Activity a, String text) {
        clickText(a.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        // The search is depth-first in child order and returns the first shown TextView whose text
        // equals the label exactly.
        View v = find(root, text);
        // A missing label fails with the label itself as the message.
        assertTrue(text, v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // The text must match exactly and the view must be shown; a hidden copy of the same label
        // is skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
