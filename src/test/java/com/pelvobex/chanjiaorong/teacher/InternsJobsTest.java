/*
 * Robolectric tests that log in as a teacher, drive the intern-management, ranking and QR-code
 * screens by clicks, touches and delivered intent results, and then check both the views and the
 * StubServer's JSON tables that the app's requests changed. Screens that Robolectric does not
 * launch by itself are built from the intent the previous activity started. The row helper forces
 * a layout so that a RecyclerView has view holders to read, and most helpers pump the main looper
 * so that posted work settles before any assertion. Two fields carry state between helpers: handle
 * stores in name the name the dialog showed, and pick stores in scanRequest the scanner's request
 * intent, which scan needs afterwards to hand the result back to Home.
 */
package com.pelvobex.chanjiaorong.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.haibin.calendarview.CalendarView;
import com.pelvobex.chanjiaorong.server.StubServer;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.MainActivity;
import com.pelvobex.chanjiaorong.teacher.activity.ScannerActivity;
import com.pelvobex.chanjiaorong.teacher.dialog.BindInternsDialog;
import com.pelvobex.chanjiaorong.teacher.dialog.ExamineInternsDialog;
import com.velsato.frame.rxbase.dialog.BaseDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Intern management, the points ranking and the QR codes (E1-E7, E9, E10, H3, B3). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InternsJobsTest extends AppTest {

    @Test
    public void bindRequestsApprovedAndRefused() {
        // layout_menu_01 opens the management screen; its tab strip holds three pages, and tab()
        // maps indices 0, 1 and 2 to the pages named there.
        CommonActivity manage = mine(login(), R.id.layout_menu_01);
        View strip = view(manage, R.id.pagerTabStrip);
        // The dots arrive with an asynchronous load, so the test waits for tab 1's dot before it
        // checks tab 2's dot directly.
        waitUntil(() -> dot(strip, 1));
        assertTrue("registrations pending too", dot(strip, 2));
        RecyclerView list = tab(manage, strip, 1);
        assertEquals("周婷", text(row(list, 0), R.id.tv_user_name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_handle).getVisibility());

        // After the approval the list reloads, so the next pending request moves up to row 0.
        handle(manage, list, 0, BindInternsDialog.class, R.id.btn_right);
        assertEquals("周婷", name);
        waitUntil(() -> "审核通过~".equals(toast()) && text(row(list, 0), R.id.tv_user_name).equals("吴斌"));
        assertEquals(1, num(find("relations", 9), "apply_status"));
        // The dot stays because a bind request for 吴斌 is still pending.
        assertTrue(dot(strip, 1));

        handle(manage, list, 0, BindInternsDialog.class, R.id.btn_left);
        waitUntil(() -> "已拒绝申请".equals(toast()) && !dot(strip, 1));
        assertEquals(2, num(find("relations", 10), "apply_status"));
        // Handled rows show a status text in place of the 处理 button, and rows() collects only
        // those rows.
        waitUntil(() -> rows(list).contains("吴斌:已拒绝"));
        assertTrue(rows(list).toString(), rows(list).contains("周婷:未登记实习"));
        // The registrations tab's dot remains, since none of its items were handled here.
        assertTrue(dot(strip, 2));
    }

    @Test
    public void registrationsApprovedAndRefused() {
        CommonActivity manage = mine(login(), R.id.layout_menu_01);
        View strip = view(manage, R.id.pagerTabStrip);
        RecyclerView list = tab(manage, strip, 2);
        assertEquals("黄强", text(row(list, 0), R.id.tv_user_name));

        handle(manage, list, 0, ExamineInternsDialog.class, R.id.btn_right);
        assertEquals("黄强", name);
        waitUntil(() -> "审核通过~".equals(toast()) && rows(list).contains("黄强:实习中"));
        assertEquals(3, num(find("practices", 9), "status"));

        handle(manage, list, 0, ExamineInternsDialog.class, R.id.btn_left);
        // Once 黄强 is approved, the next pending registration, 赵敏, sits at row 0.
        assertEquals("赵敏", name);
        waitUntil(() -> "已拒绝申请".equals(toast()) && rows(list).contains("赵敏:已拒绝") && !dot(strip, 2));
        assertEquals(2, num(find("practices", 8), "status"));
        // The bind tab's dot is untouched by handling registrations.
        assertTrue(dot(strip, 1));
    }

    /** The pager drops the first page's view on the third tab; coming back builds it again and loads afresh. */
    @Test
    public void firstTabLoadsAgainAfterTheThird() {
        CommonActivity manage = mine(login(), R.id.layout_menu_01);
        View strip = view(manage, R.id.pagerTabStrip);
        assertEquals("张伟", text(row(tab(manage, strip, 0), 0), R.id.tv_user_name));
        tab(manage, strip, 1);
        tab(manage, strip, 2);
        // The name is changed only after the first page's view has been dropped, so reading the
        // new name proves that a fresh request was made.
        find("students", 101).addProperty("name", "张伟伟");
        RecyclerView list = tab(manage, strip, 0);
        waitUntil(() -> "张伟伟".equals(text(row(list, 0), R.id.tv_user_name)));
    }

    @Test
    public void registrationsBeyondTheFirstPageLoadOnScroll() {
        for (int id = 11; id <= 17; id++) // my students have nine registrations in the seed; these make sixteen
            StubServer.data().getAsJsonArray("practices").add(JsonParser.parseString("{\"id\":" + id + ",\"student_id\":101,\"company_id\":1,\"jobs_id\":1,\"day\":3,\"status\":0}"));
        CommonActivity manage = mine(login(), R.id.layout_menu_01);
        RecyclerView list = tab(manage, view(manage, R.id.pagerTabStrip), 2);
        // The first load stops at 15 rows, even though sixteen match.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 15);
        row(list, 14); // laid out down to its last row, the list asks for the next page
        // 15 from the first page plus the one remaining row gives 16.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 16);
    }

    @Test
    public void internDetailCalendarAndReports() {
        CommonActivity manage = mine(login(), R.id.layout_menu_01);
        RecyclerView list = tab(manage, view(manage, R.id.pagerTabStrip), 0);
        // All eight of the teacher's interns load on the first page.
        assertEquals(8, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals("张伟", text(row(list, 0), R.id.tv_user_name));
        row(list, 0).performClick();
        CommonActivity detail = next(manage, CommonActivity.class);
        waitUntil(() -> "张伟".equals(text(detail, R.id.tv_user_name)));
        assertEquals("学号：2021001", text(detail, R.id.tv_user_code));
        assertEquals("信息工程学院软件技术软件2101班", text(detail, R.id.tv_school_desc));
        assertEquals("实习中", text(detail, R.id.tv_student_status));
        assertEquals("蓉城软件科技有限公司", text(detail, R.id.tv_company_name));
        assertEquals("7", text(detail, R.id.tv_daily_num));
        assertEquals("413", text(detail, R.id.tv_count_score));
        assertEquals("82.6", text(detail, R.id.tv_average_score));

        click(detail, R.id.layout_clockin);
        CommonActivity clock = next(detail, CommonActivity.class);
        CalendarView calendar = (CalendarView) view(clock, R.id.calendarView);
        assertEquals("张伟", text(clock, R.id.tv_show_name));
        // Marks arrive after the clock-in request returns; until then no cell shows 正常 or 异常.
        waitUntil(() -> marks(calendar, "正常") + marks(calendar, "异常") > 0);
        assertEquals(calendar.getCurMonth() + "月汇总", text(clock, R.id.tv_show_date));
        // Today's cell shows the day number, a newline and the mark, for example "18\n正常", and
        // exactly one such cell exists.
        assertEquals(1, marks(calendar, calendar.getCurDay() + "\n正常"));
        // The current month's counts are kept now, because the swipe replaces the cells with the
        // previous month's.
        int normal = marks(calendar, "正常"), abnormal = marks(calendar, "异常");
        swipe(calendar);
        // January wraps to 12, so the swipe target is always the month before.
        int prev = calendar.getCurMonth() == 1 ? 12 : calendar.getCurMonth() - 1;
        // The 14 clock-in days are split across the two months, so the counts of both months are
        // added together.
        waitUntil(() -> (prev + "月汇总").equals(text(clock, R.id.tv_show_date)) && marks(calendar, "正常") + marks(calendar, "异常") + normal + abnormal == 14);
        assertEquals(2, marks(calendar, "异常") + abnormal); // 14 days of clock-ins, two of them late or early

        click(detail, R.id.layout_company_detail);
        // started(detail) returns the intent that the company row launched; the company screen
        // itself is not built.
        Intent company = started(detail);
        assertEquals("CompanyDetailFragmentV2", company.getStringExtra("type"));
        assertEquals(1, company.getIntExtra("company_id", 0));

        click(detail, R.id.layout_report);
        CommonActivity reports = next(detail, CommonActivity.class);
        RecyclerView daily = (RecyclerView) view(reports, R.id.recycler_view);
        // The wait uses >= so that the exact assertion on the next line fails if extra rows
        // arrive.
        waitUntil(() -> daily.getAdapter().getItemCount() >= 4);
        assertEquals(4, ((BaseQuickAdapter<?, ?>) daily.getAdapter()).getData().size());
        // The two header counts, 4 and 3, match the row counts of the first and second report
        // tabs.
        assertEquals("4", text(reports, R.id.tv_report_num_01));
        assertEquals("3", text(reports, R.id.tv_report_num_02));
        click(reports, R.id.layout_tab_02);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) daily.getAdapter()).getData().size() == 3);
        row(daily, 0).performClick();
        Intent open = shadowOf(reports).getNextStartedActivity();
        assertEquals("home_common_report_detail", open.getStringExtra("type"));
        // status travels as the string "2", while id is an int extra.
        assertEquals("2", open.getStringExtra("status"));
        assertEquals(18, open.getIntExtra("id", 0));
    }

    @Test
    public void internNoLongerBoundShowsTheServerMessage() {
        CommonActivity manage = mine(login(), R.id.layout_menu_01);
        RecyclerView list = tab(manage, view(manage, R.id.pagerTabStrip), 0);
        // Setting apply_status to 2 after the list has loaded means that only the detail request
        // sees the relation as refused.
        find("relations", 1).addProperty("apply_status", 2);
        row(list, 0).performClick();
        CommonActivity detail = next(manage, CommonActivity.class);
        waitUntil(() -> shown(detail, "非法用户或账号已注销！"));
    }

    @Test
    public void rankingOfMyStudents() {
        CommonActivity rank = mine(login(), R.id.layout_menu_06);
        RecyclerView list = (RecyclerView) view(rank, R.id.recycler_view);
        // Row 0 is a header, so the eight students occupy rows 1 to 8 and the count must exceed 8.
        waitUntil(() -> list.getAdapter().getItemCount() > 8);
        assertTrue(shown(rank, "排名"));
        String[] names = {"王芳", "张伟", "李娜", "陈静", "刘洋", "赵敏", "杨磊", "黄强"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], text(row(list, i + 1), R.id.tv_show_name));
        assertEquals("410", text(row(list, 1), R.id.tv_integral_num));
        // Ranks 1 to 3 show the rank image; from rank 4 on, the rank is shown as text.
        for (int i = 1; i <= 3; i++) assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.iv_rank_num).getVisibility());
        assertEquals("4", text(row(list, 4), R.id.tv_rank_num));
        assertEquals("8", text(row(list, 8), R.id.tv_rank_num));
    }

    @Test
    public void friendQrCodeMadeAndReadBackOpensAddFriend() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.layout_nav4).performClick();
        CommonActivity qr = tapped(main, R.id.iv_qrcode);
        waitUntil(() -> "ID:T1001".equals(text(qr, R.id.tv_show_id)));
        assertEquals("王建国", text(qr, R.id.tv_show_name));
        // The QR bitmap is written to a PNG in the cache directory, so that the picker can be
        // given a file Uri for it.
        Bitmap code = ((BitmapDrawable) ((ImageView) view(qr, R.id.iv_qrcode)).getDrawable()).getBitmap();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "friend.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent opened = scan(main, Uri.fromFile(png));
        assertEquals("home_scan_add_friend", opened.getStringExtra("type"));
        // The user_id extra comes from decoding the code that was just drawn, not from any server
        // field.
        assertEquals("findFriendt1", opened.getStringExtra("user_id"));
    }

    @Test
    public void internshipQrSavedToGalleryIsRefusedByTheScanner() throws Exception {
        MainActivity main = login();
        CommonActivity qr = mine(main, R.id.layout_menu_02);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream(); // no media provider here: the picture's bytes are kept for the picker
        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"); // the run's first insert
        // Bytes that the app writes while saving to this Uri land in gallery.
        shadowOf(qr.getContentResolver()).registerOutputStream(saved, gallery);
        waitUntil(() -> ((ImageView) view(qr, R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable
                && !text(qr, R.id.tv_school_name).isEmpty()); // two requests, either may come back first
        assertEquals("示范职业技术学院", text(qr, R.id.tv_school_name));
        assertEquals("王建国", text(qr, R.id.tv_teacher_name));
        click(qr, R.id.tv_save_photo);
        assertEquals("二维码保存成功！", toast());
        // The same Uri is then made readable with the saved bytes, so the scanner decodes exactly
        // what the app saved.
        shadowOf(main.getContentResolver()).registerInputStream(saved, new ByteArrayInputStream(gallery.toByteArray()));

        // The scanner still finishes, but Home starts nothing for a code it does not accept.
        assertNull(scan(main, saved));
        assertEquals("非法二维码~", toast());
    }

    @Test
    public void pickedImageWithoutQrCodeIsRefused() throws Exception {
        MainActivity main = login();
        // A plain white 200×200 image carries no QR code at all.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScannerActivity scanner = pick(main, Uri.fromFile(png));
        assertEquals("非二维码", toast());
        // Unlike scan(), which requires the scanner to finish, a failed decode leaves it open.
        assertFalse(scanner.isFinishing());
    }

    // ---- helpers

    private String name;

    /** Home 扫一扫, 相册, the image picked; the scanner's result goes back to Home. Returns what Home opened, or null. */
    private Intent scan(MainActivity main, Uri image) {
        // pick() both records scanRequest and returns the scanner after the picked image has been
        // handled.
        ScannerActivity scanner = pick(main, image);
        // Any decoded code, accepted or refused, finishes the scanner.
        assertTrue(scanner.isFinishing());
        ShadowActivity s = shadowOf(scanner);
        s.clearNextStartedActivities(); // the scanner and the picker
        // The result is handed to Home under the request intent that pick() saved, as if the
        // scanner had returned normally.
        shadowOf(main).receiveResult(scanRequest, s.getResultCode(), s.getResultIntent());
        // Home handles the result on the main looper, so it must idle before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Written by pick() and read by scan(); scan() works only after a pick() call.
     */
    private Intent scanRequest;

    private ScannerActivity pick(MainActivity main, Uri image) {
        click(main, R.id.iv_sao_sao);
        scanRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        // Robolectric does not start the requested activity, so the scanner is built from Home's
        // request intent.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scanRequest).setup().get();
        click(scanner, R.id.iv_sel_img);
        assertEquals("选择识别图~", toast());
        ShadowActivity.IntentForResult picker = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The picker never runs: its result, carrying the image Uri as data, is delivered straight
        // to the scanner.
        shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    /** The Mine tab, then one of its rows. */
    private static CommonActivity tapped(MainActivity main, int id) {
        // Idling first lets the earlier tab tap settle before the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, id);
        return next(main, CommonActivity.class);
    }

    /** Taps the tab strip's tab i and returns that page's list once it has rows. */
    private static RecyclerView tab(CommonActivity manage, View strip, int i) {
        ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Order matches the tab indices, so an index outside 0 to 2 throws.
        String[] pages = {"InternsStudentFragment", "BindExamineFragment", "InternsExamineFragment"};
        Fragment page = content(manage).getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals(pages[i])).findFirst().get();
        // The page's root view holds the list under R.id.recycler_view.
        RecyclerView list = list(page.getView());
        // The method returns only once the list has rows, so it cannot be used on a page that
        // stays empty.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** 处理 on row i, then the dialog's button; keeps the name the dialog showed. */
    private void handle(CommonActivity a, RecyclerView list, int i, Class<? extends BaseDialog> type, int button) {
        // The 600 ms advance lets delayed work from the previous step run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        row(list, i).findViewById(R.id.btn_handle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up among the activity's fragments by type; if none is shown, get()
        // throws.
        BaseDialog dialog = (BaseDialog) a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        View root = dialog.getDialog().getWindow().getDecorView();
        // The name is read before the button is clicked, while the dialog is still open.
        name = text(root, R.id.tv_user_name);
        root.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 1080×8000 layout gives every row a holder; findViewHolderForAdapterPosition
        // returns null for rows that are not laid out, which the assertion reports.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** "name:status" of each row that shows a status instead of 处理. */
    private static List<String> rows(RecyclerView list) {
        List<String> l = new ArrayList<>();
        // The loop counts adapter data rather than child views, so rows beyond the laid-out area
        // would fail in row().
        int n = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        for (int i = 0; i < n; i++) {
            View r = row(list, i);
            if (r.findViewById(R.id.tv_examine_status).getVisibility() == View.VISIBLE)
                l.add(text(r, R.id.tv_user_name) + ":" + text(r, R.id.tv_examine_status));
        }
        return l;
    }

    private static boolean dot(View strip, int tab) {
        // The strip's first child holds one view per tab, and child 1 of each tab view is its red
        // dot.
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(tab)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Whether a visible text view on screen shows this text. */
    private static boolean shown(Activity a, String s) {
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList, so the list is cast through List<?>.
        a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, s, View.FIND_VIEWS_WITH_TEXT);
        // isShown also requires every ancestor to be visible, so matches on hidden screens are
        // ignored.
        return found.stream().anyMatch(View::isShown);
    }

    /** Day cells of the calendar marked s ("正常"), or showing s ("18\n正常"). */
    private static int marks(ViewGroup calendar, String s) {
        int n = 0;
        // r starts at 1, which skips the calendar's first child; every later child is read as a
        // week row of TextView cells.
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++) {
                String cell = ((TextView) week.getChildAt(c)).getText().toString();
                // equals matches a cell holding only the mark, and endsWith matches "day\nmark",
                // so "正常" counts both kinds while "18\n正常" counts only day 18.
                if (cell.equals(s) || cell.endsWith("\n" + s)) n++;
            }
        }
        return n;
    }

    /** A finger moving right across the calendar: the month before. */
    private static void swipe(View v) {
        // The gesture goes down at x=100, makes five moves of 100 px each to x=600 within 50 ms,
        // then lifts at 600, all at y=300.
        long t = SystemClock.uptimeMillis();
        float y = 300;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100 + i * 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 600, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject find(String table, int id) {
        // The search is linear over the table's rows; a missing id throws an AssertionError naming
        // the table and the id.
        for (JsonElement e : StubServer.data().getAsJsonArray(table))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new AssertionError(table + " " + id);
    }

    private static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }
}
