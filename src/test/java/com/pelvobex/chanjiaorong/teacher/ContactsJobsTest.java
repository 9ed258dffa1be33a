/*
 * Drives the teacher app's contact and friend-request screens under Robolectric, then checks both
 * what the screens show and what StubServer's in-memory JSON tables hold afterwards. Each test
 * logs in through inherited helpers and reaches a screen through small navigation helpers here
 * (addFriend, contacts, scanResult, or page with a user_id bundle). It then reads the recycler
 * view through rows and row, which lay the list out at a fixed size so that its items get bound.
 * Server-side checks read and edit the "friends" pair array and the "friend_requests" table
 * directly, and friends and unfriend match a pair in either order. Several helpers idle the main
 * looper after a tap so that posted UI work lands before the next assertion.
 */
package com.pelvobex.chanjiaorong.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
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
import com.pelvobex.chanjiaorong.teacher.activity.ScannerActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 10: contacts and friends (G4 to G9, the end of B3). */
public class ContactsJobsTest extends AppTest {

    // ---- G4, G5, G6: find a student by keyword, see the card, send a request

    @Test
    public void findAStudentAndSendARequest() {
        // The add-friend page is reached from the Messages tab popup, and a search opens a further
        // CommonActivity that lists the matches.
        CommonActivity add = addFriend(login());
        search(add, "刘洋");
        CommonActivity found = next(add, CommonActivity.class);
        waitUntil(() -> rows(found).size() == 1);
        assertEquals(Arrays.asList("洋洋"), rows(found));
        tap(found, 0);
        CommonActivity card = next(found, CommonActivity.class);
        // The card page receives the tapped user's id with a "search@" prefix, while its ID line
        // shows the bare id.
        assertEquals("search@s104", card.getIntent().getStringExtra("user_id"));
        waitUntil(() -> "洋洋".equals(text(card, R.id.tv_show_name)));
        assertEquals("ID：s104", text(card, R.id.tv_user_id));
        assertEquals("添加到通讯录", text(card, R.id.tv_add_friend));
        type(card, R.id.edit_wording, "我是王老师");
        click(card, R.id.tv_add_friend);
        waitUntil(() -> "好友申请已发送".equals(toast()));
        // last returns the newest row of friend_requests, which here is the request the tap just
        // stored: t1 to s104 with the typed wording and status "0". The pair is still not friends
        // afterwards.
        JsonObject q = last("friend_requests");
        assertEquals(Arrays.asList("t1", "s104", "我是王老师", "0"),
                Arrays.asList(s(q, "from"), s(q, "to"), s(q, "wording"), s(q, "status")));
        assertFalse(friends("t1", "s104"));
    }

    // ---- end of B3, G9, G8: a scanned card, the request accepted by the other account, both contact lists

    @Test
    public void scannedCardRequestAcceptedInBothContactLists() {
        // Drops any existing t1–t2 pair so that the card offers a request, and so that friends()
        // later proves the acceptance created the pair.
        unfriend("t1", "t2");
        // Logs in as the second account and scans the qr_str stored on the first users row; the
        // resulting card page gets that user's id with a "findFriend" prefix.
        CommonActivity card = scan(login("13800000002", "teacher456"), s(person("users", 0), "qr_str"));
        assertEquals("findFriendt1", card.getIntent().getStringExtra("user_id"));
        waitUntil(() -> "王老师".equals(text(card, R.id.tv_show_name)));
        click(card, R.id.tv_add_friend);
        waitUntil(() -> "好友申请已发送".equals(toast()));

        CommonActivity contacts = contacts(login(PHONE, PASSWORD));
        // The badge reads 4 before acceptance and 3 after one request is accepted.
        assertEquals("4", text(contacts, R.id.tv_red_num));
        assertFalse(rows(contacts).contains("李老师"));
        click(contacts, R.id.layout_news_friend);
        CommonActivity requests = next(contacts, CommonActivity.class);
        // There are six rows here against five in refuseARequest; the request just sent is the
        // extra one and is listed first.
        waitUntil(() -> rows(requests).size() == 6);
        assertEquals("李老师", rows(requests).get(0));
        // tv_apply_handle_01 accepts and tv_apply_handle_02 refuses; either way tv_apply_handle_03
        // on the same row then shows the outcome.
        child(requests, 0, R.id.tv_apply_handle_01);
        waitUntil(() -> "已通过！".equals(toast()));
        waitUntil(() -> "已添加".equals(((TextView) row(requests, 0).findViewById(R.id.tv_apply_handle_03)).getText().toString()));
        waitUntil(() -> rows(contacts).contains("李老师"));
        assertEquals("3", text(contacts, R.id.tv_red_num));
        assertTrue(friends("t1", "t2"));

        // The second account's own list now holds the first account's name next to its existing
        // contact.
        CommonActivity theirs = contacts(login("13800000002", "teacher456"));
        assertEquals(Arrays.asList("涛涛", "王老师"), rows(theirs));
    }

    // ---- G8: delete the last contact after the two-button dialog; the header rows stay

    @Test
    public void deleteTheLastContact() {
        // Removes every pair containing t1 except the one with s101, so the list ends with exactly
        // one contact row. The loop walks backwards so that a removal doesn't shift indexes not
        // yet visited.
        JsonArray pairs = StubServer.data().getAsJsonArray("friends");
        for (int i = pairs.size() - 1; i >= 0; i--)
            if (pairs.get(i).toString().contains("\"t1\"") && !pairs.get(i).toString().contains("s101")) pairs.remove(i);
        CommonActivity contacts = contacts(login());
        assertEquals(Arrays.asList("阿伟"), rows(contacts));
        // The first long press opens the confirm dialog and btn_left closes it with the pair kept;
        // the second long press deletes through btn_right.
        row(contacts, 0).performLongClick();
        dialogButton(contacts, R.id.btn_left);
        assertTrue(friends("t1", "s101"));
        row(contacts, 0).performLongClick();
        dialogButton(contacts, R.id.btn_right);
        waitUntil(() -> rows(contacts).isEmpty());
        assertFalse(friends("t1", "s101"));
        // layout_news_friend sits in the list's header (row() skips headers), so it stays shown
        // after every contact row is gone.
        assertTrue(view(contacts, R.id.layout_news_friend).isShown());
    }

    // ---- G8: with the network gone, a failed next page keeps the rows, a failed refresh stops its spinner

    @Test
    public void contactsOfflineKeepRowsAndStopSpinning() {
        CommonActivity contacts = contacts(login()); // the list runs past the screen; the second page is asked for next
        offlineKeepsRowsAndStopsSpinning(contacts);
    }

    // ---- G8, G7: chat with a contact, and the partner's profile from the chat

    @Test
    public void chatWithAContactAndSeeTheProfile() {
        CommonActivity contacts = contacts(login());
        // Row 1 is the second contact row; chat() checks the started intent's scheme, and targetId
        // carries that contact's id.
        tap(contacts, 1);
        Intent chat = chat(contacts);
        assertEquals("s102", chat.getData().getQueryParameter("targetId"));
        // The chat activity is built from the recorded intent, because Robolectric only records
        // started activities without launching them.
        CusConversationActivity room = Robolectric.buildActivity(CusConversationActivity.class, chat).setup().get();
        ((ViewGroup) view(room, R.id.header_layout)).getChildAt(2).performClick();
        CommonActivity profile = next(room, CommonActivity.class);
        waitUntil(() -> "娜娜".equals(text(profile, R.id.tv_show_name)));
        assertEquals("ID：s102", text(profile, R.id.tv_user_id));
        click(profile, R.id.tv_send_message);
        assertEquals("s102", chat(profile).getData().getQueryParameter("targetId"));
    }

    // ---- an unknown user's card, and a code that is not a friend code

    @Test
    public void unknownUserAndForeignCode() {
        MainActivity main = login();
        // Opens the card page directly with a user_id no one matches; the page then shows the
        // not-found text in tv_text.
        CommonActivity card = page(main, CommonActivity.home_scan_add_friend, userId("findFriendnobody"));
        waitUntil(() -> "用户不存在".equals(text(card, R.id.tv_text)));

        // Text that is not in the friend-code form gives an error toast; noPage then drains the
        // started intents to prove no card page opened.
        scanResult(main, "https://example.com/page?x=abc");
        assertEquals("非法二维码~", toast());
        noPage(main);
    }

    // ---- rules of the search and of the request

    @Test
    public void searchNeedsAKeywordAndSaysWhenNothingMatches() {
        CommonActivity add = addFriend(login());
        // A keyword of only spaces is refused with a toast, and no result page is started.
        search(add, "  ");
        assertEquals("请输入搜索内容", toast());
        noPage(add);
        search(add, "无此人");
        CommonActivity found = next(add, CommonActivity.class);
        waitUntil(() -> "没有找到相关用户".equals(text(found, R.id.tv_text)));
    }

    @Test
    public void requestAddsAtOnceOrIsRefusedAsTheUserSet() {
        MainActivity main = login();
        // s108 is added at once: the tap stores the pair, turns the button into 发消息 and hides the
        // wording box, so the next tap opens a chat.
        CommonActivity open = page(main, CommonActivity.home_scan_add_friend, userId("search@s108"));
        waitUntil(() -> "添加到通讯录".equals(text(open, R.id.tv_add_friend)));
        click(open, R.id.tv_add_friend);
        waitUntil(() -> "已添加为好友".equals(toast()));
        assertTrue(friends("t1", "s108"));
        assertEquals("发消息", text(open, R.id.tv_add_friend));
        assertEquals(View.GONE, view(open, R.id.edit_wording).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(open, R.id.tv_add_friend);
        assertEquals("s108", chat(open).getData().getQueryParameter("targetId"));

        // s112 refuses everyone, so the tap ends with a toast and no pair stored.
        CommonActivity closed = page(main, CommonActivity.home_scan_add_friend, userId("search@s112"));
        waitUntil(() -> "涛涛".equals(text(closed, R.id.tv_show_name)));
        click(closed, R.id.tv_add_friend);
        waitUntil(() -> "对方不允许任何人添加好友".equals(toast()));
        assertFalse(friends("t1", "s112"));
    }

    @Test
    public void refuseARequest() {
        CommonActivity contacts = contacts(login());
        click(contacts, R.id.layout_news_friend);
        CommonActivity requests = next(contacts, CommonActivity.class);
        // Request id 6 is row 0. Refusing it sets its status to "2" (a new request is "0") and
        // lowers the badge to 2.
        waitUntil(() -> rows(requests).size() == 5);
        assertEquals("婷婷", rows(requests).get(0));
        child(requests, 0, R.id.tv_apply_handle_02);
        waitUntil(() -> "已拒绝！".equals(toast()));
        waitUntil(() -> "已拒绝".equals(((TextView) row(requests, 0).findViewById(R.id.tv_apply_handle_03)).getText().toString()));
        assertEquals("2", s(find("friend_requests", "id", "6"), "status"));
        assertFalse(friends("t1", "s109"));
        waitUntil(() -> "2".equals(text(contacts, R.id.tv_red_num)));
    }

    // ---- G9: the same with the requests' list

    @Test
    public void requestsOfflineKeepRowsAndStopSpinning() {
        // Copies request id 3 ten times under ids 100 to 109, giving 15 rows.
        for (int i = 0; i < 10; i++) { // more rows than the screen holds, so only the test's taller layout reaches the end
            JsonObject q = find("friend_requests", "id", "3").deepCopy();
            q.addProperty("id", 100 + i);
            StubServer.data().getAsJsonArray("friend_requests").add(q);
        }
        CommonActivity contacts = contacts(login());
        click(contacts, R.id.layout_news_friend);
        CommonActivity requests = next(contacts, CommonActivity.class);
        waitUntil(() -> rows(requests).size() == 15); // the second page is asked for next
        offlineKeepsRowsAndStopsSpinning(requests);
    }

    /** Offline, the next page fails under the kept rows; a refresh then shows the error and stops spinning. */
    private static void offlineKeepsRowsAndStopsSpinning(CommonActivity page) {
        // Inside offline, the pending next-page load first fails and shows the retry text in the
        // list while loading_layout holds no error. A manual refresh then fails, shows 连接错误 and
        // must leave the spinner stopped.
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) view(page, R.id.refreshlayout);
        offline(() -> {
            waitUntil(() -> texts(list(page)).contains("加载失败，点击重试"));
            assertFalse(texts(view(page, R.id.loading_layout)).contains("连接错误"));
            refresh.startRefresh();
            waitUntil(() -> texts(view(page, R.id.loading_layout)).contains("连接错误"));
            assertFalse(spinning(refresh));
        });
    }

    // ---- ways in

    /** Messages tab, +, 添加好友. */
    private static CommonActivity addFriend(MainActivity main) {
        click(main, R.id.layout_nav2);
        click(main, R.id.iv_add);
        // The popup's second item opens add-friend; scanResult taps the third item, which opens
        // the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_popup_02).performClick();
        return next(main, CommonActivity.class);
    }

    /** Messages tab, the contacts icon. */
    private static CommonActivity contacts(MainActivity main) {
        click(main, R.id.layout_nav2);
        click(main, R.id.iv_contacts);
        CommonActivity c = next(main, CommonActivity.class);
        waitUntil(() -> !rows(c).isEmpty());
        return c;
    }

    private static void search(CommonActivity add, String keyword) {
        EditText edit = (EditText) view(add, R.id.edit_search_cont);
        edit.setText(keyword);
        // Fires the search IME action as the keyboard would, then idles so that any started page
        // or toast is recorded.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Messages tab, +, 扫一扫; the scanner reads this code text. */
    private static void scanResult(MainActivity main, String code) {
        click(main, R.id.layout_nav2);
        click(main, R.id.iv_add);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_popup_03).performClick();
        // The same intent is used to build ScannerActivity and, below, to hand its result back to
        // MainActivity as a returned activity result.
        Intent it = started(main);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, it).setup().get();
        ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container))
                .getAnalyzeCallback().onAnalyzeSuccess(null, code);
        // After a successful read the scanner must finish itself, so that its result intent is
        // set.
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(it, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CommonActivity scan(MainActivity main, String code) {
        scanResult(main, code);
        return next(main, CommonActivity.class);
    }

    private static Bundle userId(String id) {
        Bundle b = new Bundle();
        b.putString("user_id", id);
        return b;
    }

    private static void noPage(Activity from) {
        // Loops until getNextStartedActivity returns null, which empties the queue, and fails on
        // any intent aimed at CommonActivity; intents without a component pass.
        for (Intent it; (it = shadowOf(from).getNextStartedActivity()) != null; )
            assertFalse(it.getComponent() != null && CommonActivity.class.getName().equals(it.getComponent().getClassName()));
    }

    private static Intent chat(Activity from) {
        Intent it = started(from);
        // Chat opens through an implicit intent whose data URI uses the "rong" scheme; callers
        // read targetId from its query.
        assertEquals("rong", it.getData().getScheme());
        return it;
    }

    // ---- what the screens show, and taps

    private static String text(FragmentActivity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = view(a, id);
        // Returns null when the id is absent, so the "literal".equals(...) checks in waitUntil
        // stay false instead of throwing.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static RecyclerView list(FragmentActivity a) {
        RecyclerView rv = (RecyclerView) view(a, R.id.recycler_view);
        // Measures and lays out at exactly 1080 by 4000 pixels so that every row fitting that
        // height is bound as a child; this taller layout is what lets the 15-row request list
        // reach its end.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static List<String> rows(FragmentActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Header rows have no tv_show_name and are skipped, so only person rows are returned.
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_show_name);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static View row(FragmentActivity a, int n) {
        RecyclerView rv = list(a);
        // Adapter positions include BaseQuickAdapter headers, so with one header, row 0 maps to
        // position 1.
        return rv.findViewHolderForAdapterPosition(n + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount()).itemView;
    }

    private static void tap(FragmentActivity a, int n) {
        row(a, n).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void child(FragmentActivity a, int n, int id) {
        row(a, n).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dialogButton(FragmentActivity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        ((DialogFragment) all.get(all.size() - 1)).requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- what the server kept

    private static String s(JsonObject o, String k) {
        // getAsString also turns numeric values into text, so ids written by addProperty, such as
        // 100, compare as "100".
        return o.get(k).getAsString();
    }

    private static JsonObject person(String table, int n) {
        return StubServer.data().getAsJsonArray(table).get(n).getAsJsonObject();
    }

    private static JsonObject last(String table) {
        JsonArray a = StubServer.data().getAsJsonArray(table);
        return a.get(a.size() - 1).getAsJsonObject();
    }

    private static JsonObject find(String table, String key, String value) {
        for (JsonElement e : StubServer.data().getAsJsonArray(table))
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static boolean friends(String a, String b) {
        // Holds the StubServer.class monitor while reading, so code that locks the same class
        // can't change the pairs mid-loop.
        synchronized (StubServer.class) {
            for (JsonElement e : StubServer.data().getAsJsonArray("friends")) {
                List<String> pair = Arrays.asList(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString());
                // Membership is checked in either order, so [t1, s101] and [s101, t1] both count.
                if (pair.contains(a) && pair.contains(b)) return true;
            }
        }
        return false;
    }

    private static void unfriend(String a, String b) {
        JsonArray fr = StubServer.data().getAsJsonArray("friends");
        for (int n = fr.size() - 1; n >= 0; n--)
            if (fr.get(n).toString().contains("\"" + a + "\"") && fr.get(n).toString().contains("\"" + b + "\"")) fr.remove(n);
    }
}
