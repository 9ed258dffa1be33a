/*
 * Shows a paged list of weekly reports limited by option 1, split by two tabs into written (status
 * 1) and unwritten (status 0) entries, each tab labelled with a count from the server. Apart from
 * option, it follows the same flow as AllWeeklyFragment. sendRequest reads the shared page and
 * status fields. lazyLoad, tab switches, refresh and retry reset page to 1 first, while load-more
 * continues from the stored page. Responses replace or append rows and drive the LoadingLayout
 * between loading, content, no-data and error. Written entries open a detail page on tap.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.weekly;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.brvadapter.OnLoadMoreListener;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.WeeklyManageListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.LazyFragment;
import com.pelvobex.chanjiaorong.teacher.bean.DailyBean;
import com.pelvobex.chanjiaorong.teacher.bean.DailyItemBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

/**
 * 今日周报
 */
public class TodayWeeklyFragment extends LazyFragment {

    /**
     * Tab containers and their title and count labels; the active tab is drawn with the blue
     * background and white text, the inactive one with no background and grey text.
     */
    RelativeLayout layout_tab_01;
    RelativeLayout layout_tab_02;
    TextView tv_report_tit_01;
    TextView tv_report_tit_02;
    TextView tv_report_num_01;
    TextView tv_report_num_02;
    LoadingLayout loading_layout;

    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    WeeklyManageListAdapter listAdapter;
    /**
     * Page number for the next request, starting at 1; it is incremented only after a page with
     * rows arrives, so a failed load-more retries the same page number.
     */
    int page = 1;
    int pageSize = 15;

    int type = 2;
    //日报状态，已写表示1，未写表示0
    int status = 1;
    //0表示获取全部日报，1获取今日日报
    int option = 1;

    /**
     * Arguments are set only for a non-null bundle; otherwise getArguments() stays null.
     */
    public static TodayWeeklyFragment newInstance(Bundle bundle) {
        TodayWeeklyFragment fragment = new TodayWeeklyFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Lazy load hook: resets to page 1 and shows the loading state, which stays until the
     * request's success or error callback changes it.
     */
    @Override
    protected void lazyLoad() {
        page = 1;
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_today_daily;
    }

    /**
     * Looks up every view first, because initListAdapter needs recyclerView, refreshLayout and
     * loading_layout to be already assigned.
     */
    @Override
    protected void initView(View rootView) {
        layout_tab_01 = rootView.findViewById(R.id.layout_tab_01);
        layout_tab_02 = rootView.findViewById(R.id.layout_tab_02);
        tv_report_tit_01 = rootView.findViewById(R.id.tv_report_tit_01);
        tv_report_tit_02 = rootView.findViewById(R.id.tv_report_tit_02);
        tv_report_num_01 = rootView.findViewById(R.id.tv_report_num_01);
        tv_report_num_02 = rootView.findViewById(R.id.tv_report_num_02);
        loading_layout = rootView.findViewById(R.id.loading_layout);
        refreshLayout = rootView.findViewById(R.id.refreshlayout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        tv_report_tit_01.setText("已写周报");
        tv_report_tit_02.setText("未写周报");
        initListAdapter();
    }

    /**
     * A click always restyles both tabs, but only a change of status triggers a reload, so tapping
     * the tab that is already selected sends no request.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.layout_tab_01:
                        layout_tab_01.setBackgroundResource(R.drawable.shape_radius_02_blue_bg);
                        layout_tab_02.setBackgroundResource(0);
                        tv_report_tit_01.setTextColor(getResources().getColor(R.color.white));
                        tv_report_num_01.setTextColor(getResources().getColor(R.color.white));
                        tv_report_tit_02.setTextColor(getResources().getColor(R.color.color_999999));
                        tv_report_num_02.setTextColor(getResources().getColor(R.color.color_999999));
                        if (status != 1) {
                            status = 1;
                            page = 1;
                            if (listAdapter != null) {
                                // Empties the list at once so the other tab's rows are not visible
                                // while the first page for the new status loads.
                                listAdapter.setNewData(null);
                            }
                            loading_layout.showLoading(getString(R.string.loading));
                            sendRequest();
                        }
                        break;

                    case R.id.layout_tab_02:
                        layout_tab_02.setBackgroundResource(R.drawable.shape_radius_02_blue_bg);
                        layout_tab_01.setBackgroundResource(0);
                        tv_report_tit_01.setTextColor(getResources().getColor(R.color.color_999999));
                        tv_report_num_01.setTextColor(getResources().getColor(R.color.color_999999));
                        tv_report_tit_02.setTextColor(getResources().getColor(R.color.white));
                        tv_report_num_02.setTextColor(getResources().getColor(R.color.white));
                        if (status != 0) {
                            // Switching to the unwritten tab resets page, so the first response
                            // replaces rather than appends.
                            status = 0;
                            page = 1;
                            if (listAdapter != null) {
                                listAdapter.setNewData(null);
                            }
                            loading_layout.showLoading(getString(R.string.loading));
                            sendRequest();
                        }
                        break;
                }
            }
        }, layout_tab_01, layout_tab_02);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * Wires the list, load-more, pull-to-refresh, retry and item taps, each of which leads to
     * sendRequest or to the detail page.
     */
    private void initListAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // The adapter is built once per fragment instance; repeated calls attach the same adapter
        // and keep its rows.
        if (listAdapter == null) {
            listAdapter = new WeeklyManageListAdapter(R.layout.item_manage_weekly_listview);
        }
        recyclerView.setAdapter(listAdapter);
        // Load-more does not touch page, because after each successful page it already names the
        // following one.
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recyclerView);
        // The refresh layout handles only pull-down refresh; loading further pages belongs to the
        // adapter.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                sendRequest();

                // After restarting from page 1, also posts an Update_Counts event on the event
                // bus.
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Counts));
            }
        });

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {

            @Override
            public void onRetryClicked(View view) {
                loading_layout.showLoading(getString(R.string.loading));
                page = 1;
                sendRequest();

                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Counts));
            }
        });

        // Tapping an entry with status 1 opens the detail page with its id and student name;
        // entries with any other status ignore the tap.
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DailyItemBean bean = (DailyItemBean) adapter.getItem(position);
                if (bean != null) {
                    if (bean.getStatus() == 1) {  //跳转日报详情界面
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "home_common_report_detail");
                        bundle.putString("status", "2");
                        bundle.putInt("id", bean.getId());
                        bundle.putString("name", bean.getStudent_name());
                        CommonActivity.goPage(mContext, bundle);
                    }
                }
            }
        });
    }

    /**
     * Loads the page held in page, pageSize rows at a time, for the current status with option 1.
     * Example: page 1 gets 15 rows and page becomes 2; the next load-more fetches page 2, and an
     * empty reply for page 3 ends loading while page stays 3.
     */
    private void sendRequest() {
        addListRequest(apiServer.getDailyList(page, pageSize, type, 0, status, 0, option), new BaseObserver<HttpResult<DailyBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<DailyBean> response) {
                LogUtil.e("获取日报列表信息....");
                LogUtil.e(GsonUtils.toJson(response.getData()));
                // Refresh and load-more indicators are finished on every success, regardless of
                // which action started the request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // With no rows on page 1, the no-data view is shown and the tab counts are not
                // updated.
                if (page == 1 && Util.isEmpty(response.getData().getLists())) {  //列表数据为空
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                } else {
                    tv_report_num_01.setText(response.getData().getStatus1());
                    tv_report_num_02.setText(response.getData().getStatus0());
                    loading_layout.showContent();
                    // No rows on a later page means the end of the list; page is left unchanged.
                    if (Util.isEmpty(response.getData().getLists())) {
                        adapterLoadEnd(recyclerView, listAdapter);
                    } else {
                        // The first page replaces the adapter's data, discarding earlier rows
                        // after refresh or a tab change; later pages are appended.
                        if (page == 1) {
                            listAdapter.setNewData(response.getData().getLists());
                        } else {
                            listAdapter.addData(response.getData().getLists());
                        }
                        page++;
                        listAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // On page 1 the full-screen error view with retry is shown; on later pages the
                // adapter's load-more is marked failed and the existing rows stay.
                if (page == 1) {  //请求发生错误
                    loading_layout.showError(getString(R.string.loading_error));
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }


}
