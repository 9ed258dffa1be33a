/*
 * Robolectric tests of the companies tab and of the company and position pages it opens. Each test
 * runs against StubServer's JSON data after logging in through the real login screen. The tests
 * drive views directly with clicks, editor actions and pager moves. They then poll with waitUntil
 * or advance the main looper, because replies arrive from background schedulers. Several tests
 * edit StubServer.data() before a screen loads to reach other branches, and some check what the
 * server stored, such as reports and friends. The helpers at the end find lists, rows, dialogs and
 * pages through each activity's views and adapters.
 */
package com.pelvobex.chanjiaorong.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.request.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvobex.chanjiaorong.server.StubServer;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.ImageBrowseActivity;
import com.pelvobex.chanjiaorong.teacher.activity.MainActivity;
import com.pelvobex.chanjiaorong.teacher.widget.PagerSlidingTabStrip;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Companies tab: search, positions, companies, details, navigation, photos, reports, contact (F1-F11). */
public class CompanyJobsTest extends AppTest {

    /**
     * System properties outlive a test in the same JVM, so the location set by the distance test
     * is cleared after every test.
     */
    @After
    public void noLocation() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lon");
    }

    // ---------------------------------------------------------------------------------- the jobs

    @Test
    public void searchPositionsAndCompaniesByKeyword() {
        MainActivity main = companiesTab();
        RecyclerView positions = list(main, 0);
        // Six positions before any search.
        waitUntil(() -> rows(positions, R.id.tv_position_name).size() == 6);
        assertEquals("Java开发实习生", rows(positions, R.id.tv_position_name).get(0));

        // The keyword narrows the positions from six to four.
        search(main, "实习生");
        waitUntil(() -> rows(positions, R.id.tv_position_name).size() == 4);
        assertTrue(rows(positions, R.id.tv_position_name).contains("网络运维实习生"));
        // Row 3 of the four filtered rows; the wait checks that the detail page loaded that same
        // position.
        CommonActivity position = openRow(main, positions, 3);
        waitUntil(() -> "网络运维实习生".equals(text(position, R.id.tv_position_name)));

        // Tab 1 is the companies page, which keeps its own list and keyword.
        tab(main, 1);
        RecyclerView companies = list(main, 1);
        waitUntil(() -> rows(companies, R.id.tv_company_name).size() == 3);
        search(main, "锦江");
        waitUntil(() -> rows(companies, R.id.tv_company_name).size() == 1);
        assertEquals("锦江网络服务有限公司", rows(companies, R.id.tv_company_name).get(0));
        assertEquals("the positions page keeps its own keyword", 4, rows(positions, R.id.tv_position_name).size());
    }

    @Test
    public void aSearchWhileTheListLoadsShowsOnlyItsResults() throws Exception {
        MainActivity main = companiesTab();
        RecyclerView positions = list(main, 0);
        waitUntil(() -> rows(positions, R.id.tv_position_name).size() == 6);
        // The reply to the first search is still queued when the second search is sent, so the
        // checks below show whether the newer keyword wins.
        searchOverPending(main, "开发", "运维");
        // Waits for any change from the six unfiltered rows, then expects only the second
        // keyword's match and no rows from the first search.
        waitUntil(() -> rows(positions, R.id.tv_position_name).size() != 6);
        assertEquals(List.of("网络运维实习生"), rows(positions, R.id.tv_position_name));

        tab(main, 1);
        RecyclerView companies = list(main, 1);
        waitUntil(() -> rows(companies, R.id.tv_company_name).size() == 3);
        searchOverPending(main, "有限公司", "锦江");
        waitUntil(() -> rows(companies, R.id.tv_company_name).size() != 3);
        assertEquals(List.of("锦江网络服务有限公司"), rows(companies, R.id.tv_company_name));
    }

    @Test
    public void aCompanysProvinceShowsInARowThatHadNone() {
        // Without a province, the first company's row hides its address and divider. After the
        // search, another company is bound at position 0, and both views must be visible again.
        StubServer.data().getAsJsonArray("companies").get(0).getAsJsonObject().remove("company_province");
        MainActivity main = companiesTab();
        tab(main, 1);
        RecyclerView companies = list(main, 1);
        waitUntil(() -> rows(companies, R.id.tv_company_name).size() == 3);
        search(main, "锦江");
        waitUntil(() -> rows(companies, R.id.tv_company_name).size() == 1);
        // Lets the list lay out, so findViewHolderForAdapterPosition finds an attached row.
        idle();
        View row = companies.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_company_addr).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.d_line).getVisibility());
    }

    @Test
    public void companyDetailsShowTheDistanceFromTheSetLocation() {
        // The position the distance is measured from; noLocation clears it.
        System.setProperty("location.lat", "30.6728");
        System.setProperty("location.lon", "104.0668");
        // Location permission is granted before the screens open, so the detail page can read the
        // position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = companiesTab();
        tab(main, 1);
        RecyclerView companies = list(main, 1);
        waitUntil(() -> companies.getAdapter().getItemCount() > 0);
        CommonActivity detail = openRow(main, companies, 0);
        // The distance text gets its prefix only once a location is known, so the wait watches the
        // prefix before the exact value is checked.
        waitUntil(() -> text(detail, R.id.tv_distance).startsWith("距你当前"));
        assertEquals("距你当前11.1km", text(detail, R.id.tv_distance));
        assertEquals("蓉城软件科技有限公司", text(detail, R.id.tv_company_name));
        assertEquals("在招职位3个", text(detail, R.id.tv_recruit_num));
        assertEquals("09:00  -  18:00", text(detail, R.id.tv_work_time));
        assertEquals("四川省成都市高新区天府大道中段100号", text(detail, R.id.tv_show_address));
    }

    @Test
    public void companyPhotosOpenFullScreenAtTheTappedOne() {
        CommonActivity detail = company(1);
        // The Banner's first child is its ViewPager. Clicking child 1 after moving to item 1 taps
        // the second photo, which the checks below expect.
        ViewPager banner = (ViewPager) ((Banner) view(detail, R.id.banner)).getChildAt(0);
        banner.setCurrentItem(1);
        idle();
        banner.getChildAt(1).performClick();
        ImageBrowseActivity browse = next(detail, ImageBrowseActivity.class);
        ViewPager2 pager = (ViewPager2) ((ViewGroup) browse.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPhotoThatFailsToLoadKeepsItsPage() {
        // Both paths name a missing file, so the load for page 1 fails.
        photos(1, "[\"files/gone.png\", \"files/gone.png\"]");
        View page = page(browse(company(1)), 1);
        // Glide keeps the view's request in this tag; waiting until it stops running lets the
        // failure reach the page before the check.
        Request load = (Request) page.findViewById(R.id.image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        waitUntil(() -> !load.isRunning());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_text).getVisibility());
    }

    @Test
    public void aMissingPhotoAfterLoadedOnesShowsTheError() {
        // Five loadable photos followed by a null sixth entry.
        photos(1, "[\"files/photo.png\", \"files/photo.png\", \"files/photo.png\", \"files/photo.png\", \"files/photo.png\", null]");
        ImageBrowseActivity browse = browse(company(1));
        // Each loaded page hides its text; walking all five pages first makes sure the pages
        // before the null one have finished.
        for (int i = 0; i < 5; i++) {
            View title = page(browse, i).findViewById(R.id.tv_text);
            waitUntil(() -> title.getVisibility() == View.GONE);
        }
        TextView missing = page(browse, 5).findViewById(R.id.tv_text);
        assertEquals(View.VISIBLE, missing.getVisibility());
        assertEquals("出错了...", missing.getText().toString());
    }

    @Test
    public void navigationOpensTheChosenMapApp() {
        CommonActivity detail = company(2);
        // Drops earlier activity starts, so getNextStartedActivity below returns the map app's
        // intent.
        drain();
        view(detail, R.id.layout_navigation).performClick();
        DialogFragment dialog = dialog(detail);
        // The second choice in the picker builds a direction URI to company 2's coordinates.
        dialog.getDialog().findViewById(R.id.tv_select_02).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertTrue(map.getData().toString(), map.getData().toString().startsWith("baidumap://map/direction?destination=latlng:30.657,104.081|"));
    }

    @Test
    public void reportingACompanyAndAPositionIsKept() {
        CommonActivity detail = company(1);
        view(detail, R.id.iv_report).performClick();
        idle();
        // The second reason in the company report dialog, stored as report_type 2.
        dialog(detail).getDialog().findViewById(R.id.tv_select_02).performClick();
        waitUntil(() -> "举报成功".equals(toast()));

        // Position 4 belongs to company 2, as the second stored report shows.
        CommonActivity position = position(detail, 4);
        view(position, R.id.iv_report).performClick();
        idle();
        dialog(position).getDialog().findViewById(R.id.tv_select_03).performClick();
        // Waits on the stored reports instead of a toast, because the first report's toast text
        // would already match.
        waitUntil(() -> StubServer.data().getAsJsonArray("reports").size() == 2);
        JsonArray reports = StubServer.data().getAsJsonArray("reports");
        // The company report has jobs_id 0 and type 1. The position report has company 2, position
        // 4, type 2 and reason 3 from tv_select_03.
        assertReport(reports.get(0), 1, 0, "1", "2");
        assertReport(reports.get(1), 2, 4, "2", "3");
    }

    @Test
    public void aCompanysPositions() {
        CommonActivity detail = company(2);
        view(detail, R.id.layout_position_list).performClick();
        // Company 2's position list opens in another CommonActivity.
        CommonActivity list = next(detail, CommonActivity.class);
        RecyclerView rows = (RecyclerView) view(list, R.id.recycler_view);
        // Company 2 has two positions, in this order.
        waitUntil(() -> rows(rows, R.id.tv_position_name).size() == 2);
        assertEquals(List.of("网络运维实习生", "技术支持"), rows(rows, R.id.tv_position_name));
        assertEquals("锦江网络服务有限公司", rows(rows, R.id.tv_company_name).get(0));
        // Row 1 opens the second position's details.
        CommonActivity position = openRow(list, rows, 1);
        waitUntil(() -> "技术支持".equals(text(position, R.id.tv_position_name)));
    }

    @Test
    public void aPositionsDetails() {
        CommonActivity position = position(company(1), 1);
        waitUntil(() -> "Java开发实习生".equals(text(position, R.id.tv_position_name)));
        assertEquals("3000-4000元", text(position, R.id.tv_wages_num));
        assertEquals("实习生/应届生", text(position, R.id.tv_show_status));
        assertEquals("全职", text(position, R.id.tv_show_work_type));
        assertEquals("联系人：李经理", text(position, R.id.tv_show_contacts));
        assertEquals("软件开发 | 100-499人", text(position, R.id.tv_company_desc));
        assertEquals(View.VISIBLE, view(position, R.id.mapView).getVisibility());
        assertTrue(texts(view(position, R.id.labels_skill)).containsAll(List.of("Java", "MySQL")));
        assertTrue(texts(view(position, R.id.mapView)).contains("天府大道中段100号"));
    }

    @Test
    public void contactOpensTheChatWithTheRecruiter() {
        CommonActivity position = position(company(1), 1);
        waitUntil(() -> "Java开发实习生".equals(text(position, R.id.tv_position_name)));
        drain();
        view(position, R.id.btn_contact).performClick();
        Intent[] chat = new Intent[1];
        // The chat starts only after server work, which also adds the recruiter to the stored
        // friends, so the start is polled instead of read at once.
        waitUntil(() -> (chat[0] = shadowOf(position).getNextStartedActivity()) != null);
        assertEquals("c201", chat[0].getData().getQueryParameter("targetId"));
        assertEquals("李经理", chat[0].getData().getQueryParameter("title"));
        assertTrue("now friends", StubServer.data().getAsJsonArray("friends").toString().contains("c201"));
    }

    // ------------------------------------------------------------------------------ the branches

    @Test
    public void withoutAnImRecruiterContactCallsThePhone() {
        // Without an IM user id on any company, contact has no chat target and falls back to a
        // phone call.
        for (Object c : StubServer.data().getAsJsonArray("companies")) {
            ((JsonObject) c).remove("company_tim_userid");
        }
        // With CALL_PHONE granted, the click leads straight to ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CommonActivity position = position(company(1), 1);
        waitUntil(() -> "Java开发实习生".equals(text(position, R.id.tv_position_name)));
        drain();
        view(position, R.id.btn_contact).performClick();
        // Read at once, with no polling: the call starts directly on the click.
        Intent call = shadowOf(position).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02880000001", call.getDataString());
    }

    @Test
    public void aSearchWithoutResultsShowsNoData() {
        MainActivity main = companiesTab();
        RecyclerView positions = list(main, 0);
        waitUntil(() -> positions.getAdapter().getItemCount() > 0);
        search(main, "厨师");
        // The empty-state text sits two levels above the RecyclerView, outside the list itself.
        waitUntil(() -> texts((View) positions.getParent().getParent()).contains("暂无数据"));
    }

    @Test
    public void anUnknownCompanyShowsTheError() {
        Bundle b = new Bundle();
        b.putString("header", "gone");
        // An id that is not in the store, so the detail request fails.
        b.putInt("company_id", 99);
        CommonActivity detail = page(login(), "CompanyDetailFragmentV2", b);
        waitUntil(() -> texts(view(detail, R.id.loading_layout)).contains("出错了"));
    }

    // ------------------------------------------------------------------------------------ helpers

    private static MainActivity companiesTab() {
        MainActivity main = login();
        // The third bottom navigation entry opens the companies tab.
        click(main, R.id.layout_nav3);
        idle();
        return main;
    }

    /** Drops the activity starts so far (the main screen's permission request). */
    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private static void idle() {
        // Advances the main looper's clock by 600 ms, running work posted with a delay in that
        // span, which plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Fragment tabPage(MainActivity main, int index) {
        ViewPager pager = (ViewPager) view(main, R.id.vp_content);
        // Uses getItem directly and relies on it returning the fragment the pager shows, since
        // list() reads that fragment's view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static RecyclerView list(MainActivity main, int index) {
        return (RecyclerView) tabPage(main, index).getView().findViewById(R.id.recyclerView);
    }

    private static void tab(MainActivity main, int index) {
        ((ViewGroup) ((PagerSlidingTabStrip) view(main, R.id.pagerTabStrip)).getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    private static void search(MainActivity main, String keyword) {
        EditText box = (EditText) view(main, R.id.edit_search_cont);
        box.setText(keyword);
        // Fires the keyboard's search action, which is what starts the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Searches for second while the reply to a search for first waits on the main looper. */
    private static void searchOverPending(MainActivity main, String first, String second) throws InterruptedException {
        EditText box = (EditText) view(main, R.id.edit_search_cont);
        box.setText(first);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
        Thread.sleep(200);
        search(main, second);
    }

    /** The text of view id in each row, as the list's adapter binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Counts from the adapter's data rather than attached children, so rows off screen are
        // included.
        for (int i = 0; i < ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size(); i++) {
            TextView t = row(list, i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        // Creates and binds a fresh holder outside the list's own layout, so any row's texts can
        // be read whether or not it is on screen.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    private static CommonActivity openRow(FragmentActivity from, RecyclerView list, int position) {
        // Scrolling and idling lays the row out first; findViewHolderForAdapterPosition returns
        // null for rows that are not attached.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(from, CommonActivity.class);
    }

    private static CommonActivity company(int id) {
        // Location permission is granted before the page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle b = new Bundle();
        b.putString("header", "gone");
        b.putInt("company_id", id);
        CommonActivity detail = page(login(), "CompanyDetailFragmentV2", b);
        // A bound name means the detail reply has arrived.
        waitUntil(() -> text(detail, R.id.tv_company_name).length() > 0);
        return detail;
    }

    private static void photos(int company, String json) {
        // Company ids start at 1, so id 2 is array index 1. company_picture is replaced by the
        // given JSON array, which may hold null entries.
        StubServer.data().getAsJsonArray("companies").get(company - 1).getAsJsonObject().add("company_picture", JsonParser.parseString(json));
    }

    /** Opens the company's second photo full screen, as a tap on it in the banner does. */
    private static ImageBrowseActivity browse(CommonActivity detail) {
        ViewPager banner = (ViewPager) ((Banner) view(detail, R.id.banner)).getChildAt(0);
        banner.setCurrentItem(1);
        idle();
        banner.getChildAt(1).performClick();
        return next(detail, ImageBrowseActivity.class);
    }

    /** Turns the full-screen pager to the photo and returns its page. */
    private static View page(ImageBrowseActivity browse, int photo) {
        ViewPager2 pager = (ViewPager2) ((ViewGroup) browse.findViewById(android.R.id.content)).getChildAt(0);
        // false turns the pager without animation, so the page is in place after the idle.
        pager.setCurrentItem(photo, false);
        idle();
        // ViewPager2's first child is its RecyclerView, and the page view is found there by
        // adapter position.
        return ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(photo);
    }

    private static CommonActivity position(FragmentActivity from, int id) {
        Bundle b = new Bundle();
        b.putString("header", "gone");
        // Position pages are keyed by id, company pages by company_id.
        b.putInt("id", id);
        CommonActivity position = page(from, "PositionDetailFragment", b);
        waitUntil(() -> text(position, R.id.tv_position_name).length() > 0);
        return position;
    }

    private static String text(FragmentActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static DialogFragment dialog(FragmentActivity a) {
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the first DialogFragment found, and fails the test when none is open.
            if (f instanceof DialogFragment) return (DialogFragment) f;
        }
        throw new AssertionError("no dialog");
    }

    private static void assertReport(JsonElement e, int company, int jobs, String type, String reason) {
        JsonObject r = e.getAsJsonObject();
        assertEquals(company, r.get("company_id").getAsInt());
        assertEquals(jobs, r.get("jobs_id").getAsInt());
        assertEquals(type, r.get("type").getAsString());
        assertEquals(reason, r.get("report_type").getAsString());
        // Every report is expected from user t1.
        assertEquals("t1", r.get("user").getAsString());
    }
}
