/*
 * Exercises the home tab and the report and clock-in management pages under Robolectric against
 * StubServer's seeded data. The tests check counters, lists, tab switches, paging, grading, and
 * what the server data holds afterwards. A test edits StubServer.data() while holding the
 * StubServer.class lock, either before login or between a load and a refresh, and it reads
 * statements back through statement(), which takes the same lock. List contents come from the
 * adapter rather than from laid-out children: texts binds a fresh holder for each data item, so
 * off-screen rows count too. Tabbed pages are reached through pager, pageView and strip, which dig
 * into the content fragment's ViewPager and tab strip.
 */
package com.pelvobex.chanjiaorong.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.server.StubServer;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.MainActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.MyFragmentPageAdapter;
import com.pelvobex.chanjiaorong.teacher.dialog.ExamineDialog;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home tab, students' reports and clock-ins (B1, B2, C1, C2, C3, D1). */
public class HomeJobsTest extends AppTest {

    @Test
    public void dashboardShowsTheServersCountersAndTodaysReports() {
        MainActivity main = login();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Six reports from today make up the dashboard list after the first load.
        waitUntil(() -> data(list).size() == 6);
        // counters joins the seven counter texts in a fixed order, so this is one value per
        // counter.
        assertEquals("4 4 6 2 2 2 8", counters(main));
        assertEquals(Arrays.asList("刘洋", "王芳", "李娜", "张伟", "张伟", "李娜"), texts(list, R.id.tv_show_name));
        // The time column joins month(0), an ideographic space and the report time.
        assertEquals(month(0) + "　20:10", texts(list, R.id.tv_show_time).get(0));

        // The shared data is edited under the StubServer.class lock, the same lock statement()
        // takes.
        synchronized (StubServer.class) {
            // Adds a type-1 statement for student 105 at day 0, 21:30, plus a clock-in row for
            // student 106 at 08:30.
            StubServer.data().getAsJsonArray("statements").add(JsonParser.parseString("{\"id\":99,\"student_id\":105,\"type\":1,"
                    + "\"day\":0,\"time\":\"21:30\",\"is_view\":0,\"evaluation\":0,\"evaluation_content\":\"\",\"input_data\":{}}"));
            StubServer.data().getAsJsonArray("clocks").add(JsonParser.parseString("[106,0,\"08:30\",\"\"]"));
        }
        ((TwinklingRefreshLayout) main.findViewById(R.id.refreshlayout)).startRefresh();
        // The refresh reloads the list with the new statement, so seven rows are expected.
        waitUntil(() -> data(list).size() == 7);
        // The first two counters each go up by one, from 4 to 5.
        assertEquals("5 5 6 2 2 2 8", counters(main));
        // The 21:30 report is later than the former head at 20:10, so its student now leads the
        // list.
        assertEquals("陈静", texts(list, R.id.tv_show_name).get(0));
    }

    @Test
    public void shortcutsOpenManagementOnTheirTab() {
        MainActivity main = login();
        click(main, R.id.layout_more_daily);
        CommonActivity daily = next(main, CommonActivity.class);
        // The daily-report shortcut opens management on pager index 2.
        assertEquals(2, pager(daily).getCurrentItem());
        View all = pageView(daily, 2);
        // The count on that tab loads asynchronously, so it is polled.
        waitUntil(() -> "17".equals(text(all, R.id.tv_report_num_01)));

        click(main, R.id.layout_interns_examine);
        // Each shortcut below opens management on a different pager index: 2, then 1, then 0.
        assertEquals(2, pager(next(main, CommonActivity.class)).getCurrentItem());
        click(main, R.id.layout_bind_examine);
        assertEquals(1, pager(next(main, CommonActivity.class)).getCurrentItem());
        click(main, R.id.layout_base_01);
        assertEquals(0, pager(next(main, CommonActivity.class)).getCurrentItem());
    }

    @Test
    public void messageCenterListsNotificationsPageByPage() {
        MainActivity main = login();
        click(main, R.id.iv_message);
        CommonActivity page = next(main, CommonActivity.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The first page holds ten notifications.
        waitUntil(() -> data(list).size() == 10);
        assertEquals("实习周报提交提醒", texts(list, R.id.tv_show_title).get(0));
        assertEquals(LocalDate.now() + " 09:00", texts(list, R.id.tv_show_time).get(0));
        // Scrolling to the last item triggers load-more, which adds two more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> data(list).size() == 12);
        // A second scroll to the end keeps loading until the named notification is there.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(list, R.id.tv_show_title).contains("期末实习成绩录入"));
    }

    @Test
    public void anEmptyListSaysSo() {
        synchronized (StubServer.class) {
            // Replaces the messages array before login, so the first load returns nothing.
            StubServer.data().add("messages", new JsonArray());
        }
        MainActivity main = login();
        click(main, R.id.iv_message);
        CommonActivity page = next(main, CommonActivity.class);
        // shows searches the whole decor view, because the empty view need not sit inside the
        // list.
        waitUntil(() -> shows(page.getWindow().getDecorView(), "暂无数据"));
        assertEquals(0, data(page.findViewById(R.id.recycler_view)).size());
    }

    @Test
    public void aReportGradedFromHomeIsShownGraded() {
        MainActivity main = login();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 6);
        // Adapter position 1 is 王芳's report, which is statement id 3 (read back at the end).
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        CommonActivity page = next(main, CommonActivity.class);
        assertEquals("1", page.getIntent().getStringExtra("status"));
        waitUntil(() -> "参与需求评审并记录问题".equals(text(page, R.id.tv_show_description)));
        assertEquals("我的日报", text(page, R.id.tv_show_title));
        assertEquals("王芳的汇报", text(page, R.id.tv_report_name));
        // The grading section stays hidden until the report has been graded.
        assertEquals(View.GONE, page.findViewById(R.id.layout_examine_cont).getVisibility());

        click(page, R.id.btn_examine);
        // examineDialog finds the ExamineDialog among the fragments after idling the looper.
        DialogFragment dialog = examineDialog(page);
        View d = dialog.getDialog().getWindow().getDecorView();
        ((TextView) d.findViewById(R.id.edit_examine_cont)).setText("条理清楚");
        // A tap at 85% of the bar's width gives a score of 85.
        drag(d.findViewById(R.id.progress_bar), 0.85f);
        assertEquals("85", text(d, R.id.tv_show_mark));
        d.findViewById(R.id.btn_submit).performClick();
        // The examine button hides once the server accepts the grade.
        waitUntil(() -> page.findViewById(R.id.btn_examine).getVisibility() == View.GONE);
        assertEquals("点评成功~", toast());
        assertEquals("85", text(page, R.id.tv_examine_num));
        assertEquals("条理清楚", text(page, R.id.tv_exmamine_cont));
        // The dialog dismisses itself after a successful submit.
        assertTrue(!dialog.isAdded());
        JsonObject kept = statement(3);
        assertEquals(85, kept.get("evaluation").getAsInt());
        assertEquals("条理清楚", kept.get("evaluation_content").getAsString());
    }

    @Test
    public void gradingNeedsTextThenAScore() {
        // Opens report 2's detail page directly with status "1", without going through the home
        // list.
        android.os.Bundle report = new android.os.Bundle();
        report.putString("status", "1");
        report.putInt("id", 2);
        CommonActivity page = page(login(), CommonActivity.home_common_report_detail, report);
        waitUntil(() -> page.findViewById(R.id.btn_examine).getVisibility() == View.VISIBLE);
        click(page, R.id.btn_examine);
        View d = examineDialog(page).getDialog().getWindow().getDecorView();
        // An empty comment is rejected before the score is checked.
        d.findViewById(R.id.btn_submit).performClick();
        assertEquals("点评内容不能为空~", toast());
        ((TextView) d.findViewById(R.id.edit_examine_cont)).setText("好");
        // Lets the throttled submit button accept a second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        d.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先选择评分~", toast());
        // Neither rejected submit reached the server, so the evaluation stays 0.
        assertEquals(0, statement(2).get("evaluation").getAsInt());
    }

    @Test
    public void dailyReportsByDayWrittenOrNotAndPaged() {
        MainActivity main = login();
        // mine opens daily-report management through the given menu entry.
        CommonActivity page = mine(main, R.id.layout_menu_04);
        View today = pageView(page, 0);
        RecyclerView list = today.findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 4);
        assertEquals("4", text(today, R.id.tv_report_num_01));
        assertEquals("2", text(today, R.id.tv_report_num_02));
        assertEquals(Arrays.asList("张伟", "李娜", "王芳", "刘洋"), texts(list, R.id.tv_show_name));
        // The tab-0 badge is visible after the first load.
        assertEquals(View.VISIBLE, badge(page, 0).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 opens report id 1.
        assertEquals(1, next(page, CommonActivity.class).getIntent().getIntExtra("id", 0));

        // tab_02 switches the same list to the students without a report.
        today.findViewById(R.id.layout_tab_02).performClick();
        waitUntil(() -> texts(list, R.id.tv_show_name).equals(Arrays.asList("陈静", "杨磊")));
        assertEquals(Arrays.asList("未写日报", "未写日报"), texts(list, R.id.tv_clockin_state_02));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Rows of students without a report open no page.
        assertNoPageOpened(page);
        today.findViewById(R.id.layout_tab_01).performClick();
        waitUntil(() -> data(list).size() == 4);
        // Switching back rebinds the rows with their descriptions shown again.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_show_description).getVisibility());

        tab(page, 1);
        View yesterday = pageView(page, 1);
        // The yesterday tab loads its own counts.
        waitUntil(() -> "5".equals(text(yesterday, R.id.tv_report_num_01)));
        assertEquals("1", text(yesterday, R.id.tv_report_num_02));

        tab(page, 2);
        RecyclerView all = pageView(page, 2).findViewById(R.id.recycler_view);
        // The all tab's first page holds 15 reports, and load-more brings the total to 17.
        waitUntil(() -> data(all).size() == 15);
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        waitUntil(() -> data(all).size() == 17);
    }

    @Test
    public void aLoadMoreStillUnderWayDoesNotLandOnTheOtherTab() throws InterruptedException {
        MainActivity main = login();
        CommonActivity page = mine(main, R.id.layout_menu_04);
        tab(page, 2);
        View all = pageView(page, 2);
        RecyclerView list = all.findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 15);
        // The scroll triggers load-more on the all tab.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives the load-more reply time to come back and wait on the main looper while
        // the tab is switched.
        Thread.sleep(300); // the load-more's reply is back and waits on the main looper
        all.findViewById(R.id.layout_tab_02).performClick();
        waitUntil(() -> !data(list).isEmpty());
        // texts skips hidden views, so equal sizes mean every row shows the not-written state and
        // no row from the all-tab reply was appended.
        assertEquals(data(list).size(), texts(list, R.id.tv_clockin_state_02).size());
    }

    @Test
    public void weeklyReportsThisWeekAndLastWeek() {
        MainActivity main = login();
        CommonActivity page = mine(main, R.id.layout_menu_05);
        View week = pageView(page, 0);
        RecyclerView list = week.findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 2);
        assertEquals("已写周报", text(week, R.id.tv_report_tit_01));
        // Reads both counters together as one space-joined string.
        assertEquals("2 4", text(week, R.id.tv_report_num_01) + " " + text(week, R.id.tv_report_num_02));
        assertEquals(Arrays.asList("张伟", "李娜"), texts(list, R.id.tv_show_name));
        // The row description joins the field label with its content.
        assertEquals("这周工作：本周完成了两个功能模块的开发与自测", texts(list, R.id.tv_show_description).get(0));
        week.findViewById(R.id.layout_tab_02).performClick();
        // tab_02 lists four students.
        waitUntil(() -> data(list).size() == 4);
        week.findViewById(R.id.layout_tab_01).performClick();
        waitUntil(() -> data(list).size() == 2);
        // Switching back to tab_01 shows the descriptions again.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_show_description).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CommonActivity detail = next(page, CommonActivity.class);
        // The detail title loads asynchronously, so it is polled.
        waitUntil(() -> "我的周报".equals(text(detail, R.id.tv_show_title)));
        assertEquals("本周工作", text(detail, R.id.tv_title_01));

        tab(page, 1);
        View last = pageView(page, 1);
        // Last week's tab loads its own counts.
        waitUntil(() -> "5".equals(text(last, R.id.tv_report_num_01)));
        assertEquals("1", text(last, R.id.tv_report_num_02));
    }

    @Test
    public void clockInsByDayClockedOrNot() {
        MainActivity main = login();
        click(main, R.id.layout_clockin);
        CommonActivity page = next(main, CommonActivity.class);
        View today = pageView(page, 0);
        RecyclerView list = today.findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 4);
        // The counts for clocked and not-clocked students on today's tab.
        assertEquals("4 2", text(today, R.id.tv_clockin_num_01) + " " + text(today, R.id.tv_clockin_num_02));
        assertEquals(Arrays.asList("张伟", "李娜", "王芳", "陈静"), texts(list, R.id.tv_show_name));
        // The time column shows the full date followed by the clock-in time.
        assertEquals(LocalDate.now() + " 08:50", texts(list, R.id.tv_show_time).get(0));
        // The badges on tabs 1 and 2 appear only once each tab's own request returns.
        waitUntil(() -> badge(page, 1).getVisibility() == View.VISIBLE && badge(page, 2).getVisibility() == View.VISIBLE); // their own request

        today.findViewById(R.id.layout_tab_02).performClick();
        // tab_02 switches to the students who have not clocked in.
        waitUntil(() -> texts(list, R.id.tv_show_name).equals(Arrays.asList("刘洋", "杨磊")));
        assertEquals(Arrays.asList("未打卡", "未打卡"), texts(list, R.id.tv_clockin_state_02));

        tab(page, 1);
        RecyclerView yesterday = pageView(page, 1).findViewById(R.id.recycler_view);
        waitUntil(() -> data(yesterday).size() == 4);
        // Yesterday's rows carry yesterday's date.
        assertEquals(LocalDate.now().minusDays(1) + " 08:51", texts(yesterday, R.id.tv_show_time).get(0));

        tab(page, 2);
        View all = pageView(page, 2);
        // The all tab's totals load asynchronously.
        waitUntil(() -> "35".equals(text(all, R.id.tv_clockin_num_01)));
        assertEquals("49", text(all, R.id.tv_clockin_num_02));
    }

    @Test
    public void aRefreshStillUnderWayDoesNotLandOnTheOtherTab() throws InterruptedException {
        MainActivity main = login();
        click(main, R.id.layout_clockin);
        View today = pageView(next(main, CommonActivity.class), 0);
        RecyclerView list = today.findViewById(R.id.recycler_view);
        waitUntil(() -> data(list).size() == 4);
        ((TwinklingRefreshLayout) today.findViewById(R.id.refreshlayout)).startRefresh();
        // The sleep lets the refresh reply come back and wait on the main looper before the tab
        // switch.
        Thread.sleep(300); // the refresh's reply is back and waits on the main looper
        today.findViewById(R.id.layout_tab_02).performClick();
        waitUntil(() -> !data(list).isEmpty());
        // Only the not-clocked students show, so the late refresh reply did not overwrite the
        // switched tab.
        assertEquals(Arrays.asList("刘洋", "杨磊"), texts(list, R.id.tv_show_name));
    }

    private static String counters(Activity a) {
        int[] ids = {R.id.tv_people_num, R.id.tv_day_statement, R.id.tv_practice_people, R.id.tv_check_practice,
                R.id.tv_apply_bpnum, R.id.tv_apply_cpnum, R.id.tv_student_num};
        StringBuilder s = new StringBuilder();
        // Joins the counters with single spaces and no leading space, e.g. "4 4 6 2 2 2 8".
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(text(a, id));
        return s.toString();
    }

    private static String month(int back) {
        // month(back) gives the month and day without zero padding; back = 1 is yesterday.
        LocalDate d = LocalDate.now().minusDays(back);
        return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of view id in each row of the list, as the row shows it (hidden views left out). */
    @SuppressWarnings("unchecked")
    private static List<String> texts(RecyclerView list, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        List<String> l = new ArrayList<>();
        // Loops over the data items, not the children, so it does not depend on layout.
        for (int i = 0; i < data(list).size(); i++) {
            // Binds a new holder of the item's own view type, so rows beyond the screen are
            // included.
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            TextView t = h.itemView.findViewById(id);
            if (t != null && t.getVisibility() == View.VISIBLE) l.add(t.getText().toString());
        }
        return l;
    }

    private static List<?> data(RecyclerView list) {
        // getData is the adapter's backing list; its size counts the loaded items whether they are
        // laid out or not.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static boolean shows(View v, String text) {
        // Stops at invisible views, so text inside a hidden parent does not count.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static ViewPager pager(CommonActivity a) {
        return content(a).getView().findViewById(R.id.vp_content);
    }

    private static View pageView(CommonActivity a, int i) {
        // getItem returns the page fragment, whose getView is null until that fragment has a view.
        return ((MyFragmentPageAdapter) pager(a).getAdapter()).getItem(i).getView();
    }

    /** The user taps tab i of the page's tab strip. */
    private static void tab(CommonActivity a, int i) {
        strip(a).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View badge(CommonActivity a, int i) {
        // Child 1 of each tab view is its badge.
        return ((ViewGroup) strip(a).getChildAt(i)).getChildAt(1);
    }

    private static ViewGroup strip(CommonActivity a) {
        // Child 0 of pagerTabStrip holds one view per tab.
        return (ViewGroup) ((ViewGroup) content(a).getView().findViewById(R.id.pagerTabStrip)).getChildAt(0);
    }

    private static void assertNoPageOpened(Activity a) {
        // Drains every recorded started intent and fails on any explicit CommonActivity start;
        // intents without a component are allowed.
        for (android.content.Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(CommonActivity.class.getName()));
    }

    private static DialogFragment examineDialog(CommonActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles the looper first so a dialog shown by the click is already attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof ExamineDialog) return (DialogFragment) f;
        throw new AssertionError("no examine dialog");
    }

    /** A tap at the given fraction of the score bar's width. */
    private static void drag(View bar, float at) {
        long t = SystemClock.uptimeMillis();
        // The x position is the left padding plus `at` times the inner width; for example, width
        // 500 with 20 px padding on each side and at = 0.85 gives 20 + 460 × 0.85 = 411.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * at;
        // A down and an up at the same point and the same time make the tap; y = 5 keeps it inside
        // the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static JsonObject statement(int id) {
        synchronized (StubServer.class) {
            for (JsonElement e : StubServer.data().getAsJsonArray("statements"))
                if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().deepCopy();
        }
        // Throws if no statement has the id.
        throw new AssertionError("no statement " + id);
    }
}
