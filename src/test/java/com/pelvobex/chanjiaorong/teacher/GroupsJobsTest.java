/*
 * Drives the teacher app's group-chat screens under Robolectric: creating a group from picked
 * contacts, then listing, inspecting, editing, reporting, leaving and dissolving groups. Each test
 * checks both what the screens show and what StubServer.data() holds afterwards. A test logs in
 * and walks the UI through the route helpers startChatPage, groupList and groupInfo. It then acts
 * through the screen helpers rows, tap, right, cell and dialog, most of which idle the main looper
 * so posted work runs before the next assertion. Server checks read the shared JSON through group
 * and members, so every test leans on the seeded group ids, names and member lists.
 */
package com.pelvobex.chanjiaorong.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.server.StubServer;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.CusConversationActivity;
import com.pelvobex.chanjiaorong.teacher.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;

/** Issue 11: group chats (G3, G10 to G18). */
public class GroupsJobsTest extends AppTest {

    // ---- G3: start a chat from picked contacts

    @Test
    public void createGroupFromPickedContacts() {
        // startChatPage returns only after six contacts are listed, so this first right-button
        // press happens with nothing picked and must raise the empty-selection toast.
        CommonActivity pick = startChatPage(login());
        right(pick);
        toastIs("请先选择联系人");
        // rows reads the laid-out children in display order, so this also pins the order in which
        // the contacts are listed.
        assertEquals(Arrays.asList("阿伟", "娜娜", "芳芳", "李老师", "李经理", "磊子"), rows(pick, R.id.tv_show_name));
        // tap takes 0-based data positions and adds the adapter's header count itself; rows 0 and
        // 1 are 阿伟 and 娜娜.
        tap(pick, 0);
        tap(pick, 1);
        right(pick);
        // Two picks lead to a naming page instead of a chat, and its intent carries the picked ids
        // comma-joined in pick order.
        CommonActivity create = next(pick, CommonActivity.class);
        assertEquals("s101,s102", create.getIntent().getStringExtra("user"));
        click(create, R.id.btn_create_group);
        toastIs("请输入群名称");
        type(create, R.id.edit_group_name, "实习交流群");
        // Without this 600 ms of looper time, the second click on btn_create_group would fall
        // inside the throttle window and be dropped.
        settle();
        click(create, R.id.btn_create_group);
        Intent chat = chat(create);
        JsonObject group = group(chat.getData().getQueryParameter("targetId"));
        assertEquals("实习交流群", group.get("name").getAsString());
        assertEquals("t1", group.get("owner").getAsString());
        // The members are the owner first and then the picks in pick order; JsonArray equality
        // compares elements in order.
        assertEquals(list("t1", "s101", "s102"), group.get("members"));
        assertTrue(create.isFinishing());
        // The started chat intent is only recorded, so the conversation screen is built from it by
        // hand to check its title.
        CusConversationActivity room = Robolectric.buildActivity(CusConversationActivity.class, chat).setup().get();
        // Child 1 of the conversation header is the title text.
        assertEquals("实习交流群", ((TextView) ((ViewGroup) view(room, R.id.header_layout)).getChildAt(1)).getText().toString());
    }

    /**
     * A single pick skips group creation and goes straight to a private chat with that contact.
     */
    @Test
    public void oneContactPickedOpensThePrivateChat() {
        CommonActivity pick = startChatPage(login());
        tap(pick, 2);
        right(pick);
        Uri chat = chat(pick).getData();
        assertEquals("/conversation/private", chat.getPath());
        assertEquals("s103", chat.getQueryParameter("targetId"));
        // A count of 4 shows that no group was added by the single pick.
        assertEquals(4, StubServer.data().getAsJsonArray("groups").size());
    }

    // ---- G10: my group chats

    @Test
    public void listMyGroupsAndOpenOne() {
        // groupList returns once at least one group row is shown.
        CommonActivity groups = groupList(login());
        assertEquals(Arrays.asList("软件2101班实习群", "网络技术交流群", "顶岗实习通知群"), rows(groups, R.id.tv_group_name));
        tap(groups, 1);
        Uri chat = chat(groups).getData();
        assertEquals("/conversation/group", chat.getPath());
        // Row 1 is group id "2"; opening it also leaves its name in the IM's group info.
        assertEquals("2", chat.getQueryParameter("targetId"));
        assertEquals("网络技术交流群", RongIM.getInstance().getGroupInfo("2").getName());
    }

    // ---- G10, G11: with the network gone, the group list's refresh stops and both pages say why

    @Test
    public void groupPagesOfflineSayWhy() {
        // The refresh layout is fetched before going offline, so that only the refresh and the
        // info page load run without a network.
        CommonActivity groups = groupList(login());
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) in(groups, R.id.refreshlayout);
        offline(() -> {
            refresh.startRefresh();
            // Waits until the refresh header stops spinning; only then is the loading layout
            // expected to show the error.
            waitUntil(() -> !spinning(refresh));
            assertTrue(texts(in(groups, R.id.loading_layout)).contains("连接错误"));
            // page opens the info page directly from a groupid bundle, without passing through the
            // chat.
            CommonActivity info = page(groups, CommonActivity.chat_group_info, groupid("1"));
            waitUntil(() -> texts(in(info, R.id.loading_layout)).contains("连接错误"));
        });
    }

    // ---- G11, G12: the group's page from its chat (one title bar, a member's card), and all its members

    @Test
    public void groupInfoFromTheChatAndAllMembers() {
        // groupInfo returns only once the group name is filled in, so the server reply has already
        // been applied.
        CommonActivity info = groupInfo(login(), "1");
        // The activity's own header is hidden and the fragment's header carries the title with the
        // member count, which gives the single title bar.
        assertEquals(View.GONE, info.findViewById(R.id.header_layout).getVisibility());
        assertTrue(texts(in(info, R.id.header_layout)).contains("群聊信息(4)"));
        assertEquals("软件2101班实习群", text(info, R.id.tv_group_name));
        assertEquals("全部群成员（4）", text(info, R.id.tv_show_group_member_num));
        assertEquals("解散并删除", text(info, R.id.btn_handle_group));
        // Four members plus the add and remove cells make six grid items.
        assertEquals(6, grid(info).getCount()); // 4 members, + and -
        click(info, R.id.layout_all_group_member);
        CommonActivity all = next(info, CommonActivity.class);
        // The full member list loads on its own, so the rows are polled until all four appear.
        waitUntil(() -> rows(all, R.id.tv_show_name).size() == 4);
        assertEquals(Arrays.asList("王老师", "阿伟", "娜娜", "芳芳"), rows(all, R.id.tv_show_name));
        tap(all, 1);
        // Row 1 is 阿伟 (s101), and the card's user_id extra is "search@" followed by the member id.
        assertEquals("search@s101", next(all, CommonActivity.class).getIntent().getStringExtra("user_id"));
        // cell is 1-based, so cell 2 is the first member after the owner, the same s101.
        cell(info, 2);
        assertEquals("search@s101", next(info, CommonActivity.class).getIntent().getStringExtra("user_id"));
        ((ViewGroup) in(info, R.id.header_layout)).getChildAt(0).performClick();
        // Child 0 of the fragment's header is the back button, which must finish the info page.
        assertTrue(info.isFinishing());
    }

    // ---- G13: add and remove members

    @Test
    public void addAndRemoveAMember() {
        CommonActivity info = groupInfo(login(), "1");
        // With four members, cell 5 is the + cell.
        cell(info, 5); // +
        CommonActivity add = next(info, CommonActivity.class);
        // The add picker lists only contacts not yet in group 1, which is three of the six.
        waitUntil(() -> rows(add, R.id.tv_show_name).size() == 3);
        assertEquals(Arrays.asList("李老师", "李经理", "磊子"), rows(add, R.id.tv_show_name));
        right(add);
        toastIs("请先选择群聊成员");
        // Row 2 is 磊子, whose id s106 is what the server check below looks for.
        tap(add, 2);
        settle();
        right(add);
        // str wraps the id as a JsonPrimitive because JsonArray.contains compares JsonElements,
        // not strings.
        waitUntil(() -> members("1").contains(str("s106")));
        waitUntil(() -> "全部群成员（5）".equals(text(info, R.id.tv_show_group_member_num)));
        // The picker stays open and drops the added contact, leaving two rows.
        waitUntil(() -> rows(add, R.id.tv_show_name).size() == 2);

        // After the add there are five members, so + is cell 6 and − is cell 7.
        cell(info, 7); // -
        CommonActivity del = next(info, CommonActivity.class);
        // The remove list shows all five members, the owner included.
        waitUntil(() -> rows(del, R.id.tv_show_name).size() == 5);
        tap(del, 0); // the owner himself
        right(del);
        toastIs("不能移除群主");
        // Tapping row 0 again unpicks the owner; row 4 is s106, the member just added.
        tap(del, 0);
        tap(del, 4);
        settle();
        right(del);
        waitUntil(() -> !members("1").contains(str("s106")));
        // Removing s106 keeps the remaining members in their original order.
        assertEquals(list("t1", "s101", "s102", "s103"), members("1"));
    }

    // ---- G14: avatar

    @Test
    public void changeTheGroupAvatar() throws Exception {
        CommonActivity info = groupInfo(login(), "1");
        click(info, R.id.layout_group_face);
        // The tap on layout_group_face opens the photo chooser as a plain Dialog, taken here as
        // the latest one.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tv_choose_photo).performClick();
        // The shadow records the album pick intent instead of starting it, and it is answered by
        // hand below.
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File photo = new File(info.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The server keeps the uploaded avatar's path, which starts with files/upload/, and the
        // IM's group portrait follows it.
        waitUntil(() -> group("1").get("avatar").getAsString().startsWith("files/upload/"));
        waitUntil(() -> RongIM.getInstance().getGroupInfo("1").getPortraitUri().toString().contains("files/upload/"));
    }

    // ---- G15: rename

    @Test
    public void renameTheGroup() {
        CommonActivity info = groupInfo(login(), "1");
        click(info, R.id.layout_group_name);
        // dialog() returns the most recently added fragment, which is the input dialog opened by
        // the click.
        EditText input = (EditText) dialog(info).requireView().findViewById(R.id.et_input);
        // A single character is below the 2-to-10 length rule.
        input.setText("群");
        dialog(info).requireView().findViewById(R.id.btn_input_confirm).performClick();
        toastIs("群名称需为2到10个字");
        // The rejected name never reached the server.
        assertEquals("软件2101班实习群", group("1").get("name").getAsString());
        // Lets the throttled layout_group_name accept a second click.
        settle();
        click(info, R.id.layout_group_name);
        ((EditText) dialog(info).requireView().findViewById(R.id.et_input)).setText("实习一群");
        dialog(info).requireView().findViewById(R.id.btn_input_confirm).performClick();
        waitUntil(() -> "实习一群".equals(text(info, R.id.tv_group_name)));
        assertEquals("实习一群", group("1").get("name").getAsString());
        // The new name is pushed to the IM's group info as well as the page and the server.
        waitUntil(() -> "实习一群".equals(RongIM.getInstance().getGroupInfo("1").getName()));
    }

    // ---- G16: clear history

    @Test
    public void clearTheGroupsHistory() {
        MainActivity main = login();
        // Waits for the IM to be logged in as t1 before injecting a message, so the message lands
        // in that user's group conversation.
        waitUntil(() -> "t1".equals(RongIM.getInstance().getCurrentUserId()));
        // Injects one message from s101 into group 1, so that there is history to clear.
        RongIM.getInstance().receiveMessage(ConversationType.GROUP, "1", "s101", "明天交周报");
        CommonActivity info = groupInfo(main, "1");
        click(info, R.id.layout_clear_group_message);
        // btn_right is the confirm button of the clear dialog.
        dialog(info).requireView().findViewById(R.id.btn_right).performClick();
        toastIs("清除成功~");
        assertEquals(0, RongIM.getInstance().getConversation(ConversationType.GROUP, "1").getMessages().size());
    }

    // ---- G17: report

    @Test
    public void reportTheGroup() {
        CommonActivity info = groupInfo(login(), "1");
        click(info, R.id.layout_im_report);
        // Picks one report reason from the dialog opened by layout_im_report.
        dialog(info).requireView().findViewById(R.id.tv_select_02).performClick();
        toastIs("举报成功!");
        JsonArray feedback = StubServer.data().getAsJsonArray("feedback");
        // The newest feedback entry is the last one in the array, which is the report just sent.
        JsonObject report = feedback.get(feedback.size() - 1).getAsJsonObject();
        assertEquals("1", report.get("target").getAsString());
        assertEquals("2", report.get("type").getAsString());
        assertEquals("2", report.get("feedback_type").getAsString());
    }

    // ---- G18: leave and dissolve; the group list follows

    @Test
    public void leaveOneGroupAndDissolveAnother() {
        CommonActivity groups = groupList(login());
        // Opens group 2 from the list's activity, so finishing the info page returns to a list
        // that must update.
        CommonActivity info = page(groups, CommonActivity.chat_group_info, groupid("2"));
        // Waiting for the name means the assertion below sees the button text for the loaded
        // group, not its default.
        waitUntil(() -> text(info, R.id.tv_group_name).length() > 0); // the button reads 删除并退出 before the info comes
        assertEquals("删除并退出", text(info, R.id.btn_handle_group));
        // t1 is not the owner of group 2, so this button leaves the group rather than dissolving
        // it.
        click(info, R.id.btn_handle_group);
        waitUntil(info::isFinishing);
        toastIs("已成功退群~");
        // Only t1 is taken out; the other members stay in order.
        assertEquals(list("s101", "s104"), members("2"));
        // The group list refreshes itself and drops group 2.
        waitUntil(() -> rows(groups, R.id.tv_group_name).equals(Arrays.asList("软件2101班实习群", "顶岗实习通知群")));

        // t1 owns group 4, and once the info loads the button text switches to 解散并删除.
        CommonActivity own = page(groups, CommonActivity.chat_group_info, groupid("4"));
        waitUntil(() -> "解散并删除".equals(text(own, R.id.btn_handle_group)));
        click(own, R.id.btn_handle_group);
        waitUntil(own::isFinishing);
        toastIs("该群已解散~");
        // Dissolving removes the whole group entry, so group returns null.
        assertNull(group("4"));
        waitUntil(() -> rows(groups, R.id.tv_group_name).equals(Arrays.asList("软件2101班实习群")));
    }

    // ---- ways through the app

    /** Messages tab, +, 发起聊天. */
    private static CommonActivity startChatPage(MainActivity main) {
        click(main, R.id.layout_nav2);
        click(main, R.id.iv_add);
        // The + button opens a popup window, which is fetched through the application shadow;
        // tv_menu_popup_01 is its first entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_popup_01).performClick();
        CommonActivity pick = next(main, CommonActivity.class);
        // Returns only once all six contacts are listed, so callers can tap rows at once.
        waitUntil(() -> rows(pick, R.id.tv_show_name).size() == 6);
        return pick;
    }

    /** Messages tab, contacts, 群聊. */
    private static CommonActivity groupList(MainActivity main) {
        click(main, R.id.layout_nav2);
        click(main, R.id.iv_contacts);
        CommonActivity contacts = next(main, CommonActivity.class);
        // layout_qunliao is the group-chat entry of the contacts page.
        view(contacts, R.id.layout_qunliao).performClick();
        CommonActivity groups = next(contacts, CommonActivity.class);
        waitUntil(() -> !rows(groups, R.id.tv_group_name).isEmpty());
        return groups;
    }

    /** The group's chat, then its 群信息 button. */
    private static CommonActivity groupInfo(MainActivity main, String id) {
        // An empty title is passed; the header title comes from the group info, as the creation
        // test shows.
        RongIM.getInstance().startGroupChat(main, id, "");
        CusConversationActivity room = Robolectric.buildActivity(CusConversationActivity.class, chat(main)).setup().get();
        ((ViewGroup) view(room, R.id.header_layout)).getChildAt(2).performClick();
        // Child 2 of the conversation header is its group-info button.
        CommonActivity info = next(room, CommonActivity.class);
        // Returns only once the name is filled, so the server reply has been applied before any
        // checks.
        waitUntil(() -> text(info, R.id.tv_group_name).length() > 0);
        return info;
    }

    /**
     * Builds the argument bundle for opening the info page directly; the group id goes under the
     * "groupid" key.
     */
    private static Bundle groupid(String id) {
        Bundle b = new Bundle();
        b.putString("groupid", id);
        return b;
    }

    /** The chat the activity opened (the IM's rong:// intent). */
    private static Intent chat(Activity from) {
        // Checking the scheme makes the test fail here if the activity started anything other than
        // an IM chat.
        Intent it = started(from);
        assertEquals("rong", it.getData().getScheme());
        return it;
    }

    // ---- what the screens show, and taps

    private static View in(FragmentActivity a, int id) {
        // Looks inside the content fragment's view, not the activity's, which matters where both
        // contain a header_layout.
        return content(a).requireView().findViewById(id);
    }

    private static String text(FragmentActivity a, int id) {
        return ((TextView) in(a, id)).getText().toString();
    }

    /** The title bar's right text of the page's own header. */
    private static void right(FragmentActivity a) {
        ((ViewGroup) in(a, R.id.header_layout)).getChildAt(2).performClick();
        // Runs whatever the tap posted, such as toasts or page starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forces a 1080×4000 layout so that the RecyclerView creates child views; only rows that fit
     * in that height become children.
     */
    private static RecyclerView laidOut(FragmentActivity a) {
        RecyclerView rv = (RecyclerView) in(a, R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static List<String> rows(FragmentActivity a, int textId) {
        // Runs pending adapter updates before layout, so freshly loaded data is shown.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = laidOut(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            // Children without textId, such as header views, are skipped.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static void tap(FragmentActivity a, int row) {
        RecyclerView rv = laidOut(a);
        // Data row 0 sits after any header views: with one header, row 0 is adapter position 1.
        int header = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        // A row that was not laid out has no holder, and the call then throws a
        // NullPointerException.
        rv.findViewHolderForAdapterPosition(row + header).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView grid(FragmentActivity a) {
        return (GridView) in(a, R.id.profile_gv_group_member);
    }

    /** Taps the n-th cell of the member grid (1-based). */
    private static void cell(FragmentActivity a, int n) {
        GridView g = grid(a);
        // Builds a fresh cell view with no convert view and clicks it, so the click listener must
        // be set in getView. For example, n = 5 gives position 4. No looper idle follows the
        // click.
        g.getAdapter().getView(n - 1, null, g).performClick();
    }

    private static DialogFragment dialog(FragmentActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        List<androidx.fragment.app.Fragment> all = a.getSupportFragmentManager().getFragments();
        // Assumes the last fragment in the manager is the dialog just opened.
        return (DialogFragment) all.get(all.size() - 1);
    }

    private static void toastIs(String text) {
        // Polls until the latest toast equals text, so a toast that has not yet been posted can
        // still match.
        waitUntil(() -> text.equals(toast()));
    }

    /** Lets RxView take another click on the same view. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    // ---- what the server kept

    private static JsonObject group(String id) {
        // A linear scan over the groups array by string id; it returns null when no group matches,
        // which the dissolve check relies on.
        for (JsonElement g : StubServer.data().getAsJsonArray("groups"))
            if (g.getAsJsonObject().get("id").getAsString().equals(id)) return g.getAsJsonObject();
        return null;
    }

    private static JsonArray members(String id) {
        // Throws a NullPointerException if the group does not exist.
        return group(id).getAsJsonArray("members");
    }

    /**
     * Builds an ordered JsonArray for comparison against a members array.
     */
    private static JsonArray list(String... ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id);
        return a;
    }

    private static com.google.gson.JsonPrimitive str(String s) {
        return new com.google.gson.JsonPrimitive(s);
    }
}
