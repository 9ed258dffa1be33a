/*
 * Shows the same two-tab, paged clock-in list as TodayClockInFragment, but requests it with type
 * 2. page and is_clock are shared by the tab clicks, pull-to-refresh, retry and the adapter's
 * load-more, each of which updates them before calling sendRequest. The response callbacks then
 * replace or append rows and advance page. lazyLoad resets page and shows the loading view before
 * each load, so it relies on initView having already found loading_layout.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.clockin;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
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
import com.pelvobex.chanjiaorong.teacher.adapter.ClockInManageListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.LazyFragment;
import com.pelvobex.chanjiaorong.teacher.bean.ClockinBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

public class YesterdayClockInFragment extends LazyFragment {

    RelativeLayout layout_tab_01;
    TextView tv_clockin_tit_01;
    TextView tv_clockin_num_01;

    RelativeLayout layout_tab_02;
    TextView tv_clockin_tit_02;
    TextView tv_clockin_num_02;

    RecyclerView recyclerView;
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshLayout;
    ClockInManageListAdapter listAdapter;

    /**
     * Next page to request, starting at 1. Only a successful page with rows increments it, so page
     * 1 is how the callbacks recognise a first-page response.
     */
    int page = 1;
    int pageSize = 15;
    /**
     * Passed as the type argument of getClockList. The value 2 is the only request argument that
     * differs from TodayClockInFragment.
     */
    int type = 2;
    /**
     * Current tab, sent with every request; it starts at 1, so the first load is tab 1's list.
     */
    int is_clock = 1;

    public static YesterdayClockInFragment newInstance(Bundle args) {
        YesterdayClockInFragment fragment = new YesterdayClockInFragment();
        if (null != args) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Resetting page here means a lazy load always replaces the list from the first page, even
        // after earlier load-more calls have advanced page.
        page = 1;
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_yesterday_clockin;
    }

    @Override
    protected void initView(View view) {
        layout_tab_01 = view.findViewById(R.id.layout_tab_01);
        layout_tab_02 = view.findViewById(R.id.layout_tab_02);
        tv_clockin_tit_01 = view.findViewById(R.id.tv_clockin_tit_01);
        tv_clockin_num_01 = view.findViewById(R.id.tv_clockin_num_01);
        tv_clockin_tit_02 = view.findViewById(R.id.tv_clockin_tit_02);
        tv_clockin_num_02 = view.findViewById(R.id.tv_clockin_num_02);

        loading_layout = view.findViewById(R.id.loading_layout);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);

        initListAdapter();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {
                // Tab styling is reapplied on every click, while the request runs only when the
                // tab actually changes, so tapping the selected tab does not reload.
                int id = v.getId();
                // Tab 1: clocked in (is_clock = 1)
                if (id == R.id.layout_tab_01) {
                    layout_tab_01.setBackgroundResource(R.drawable.shape_radius_02_blue_bg);
                    layout_tab_02.setBackgroundResource(0);
                    tv_clockin_tit_01.setTextColor(getResources().getColor(R.color.white));
                    tv_clockin_num_01.setTextColor(getResources().getColor(R.color.white));
                    tv_clockin_tit_02.setTextColor(getResources().getColor(R.color.color_999999));
                    tv_clockin_num_02.setTextColor(getResources().getColor(R.color.color_999999));
                    // Setting page to 1 makes the response replace the list. Clearing the adapter
                    // beforehand stops the previous tab's rows from staying visible while loading.
                    if (is_clock != 1) {
                        is_clock = 1;
                        page = 1;
                        if (null != listAdapter) {
                            listAdapter.setNewData(null);
                        }
                        loading_layout.showLoading(getString(R.string.loading));
                        sendRequest();
                    }
                // Tab 2: not clocked in (is_clock = 2)
                } else if (id == R.id.layout_tab_02) {
                    layout_tab_01.setBackgroundResource(0);
                    layout_tab_02.setBackgroundResource(R.drawable.shape_radius_02_blue_bg);
                    tv_clockin_tit_01.setTextColor(getResources().getColor(R.color.color_999999));
                    tv_clockin_num_01.setTextColor(getResources().getColor(R.color.color_999999));
                    tv_clockin_tit_02.setTextColor(getResources().getColor(R.color.white));
                    tv_clockin_num_02.setTextColor(getResources().getColor(R.color.white));
                    if (is_clock != 2) {
                        is_clock = 2;
                        page = 1;
                        if (null != listAdapter) {
                            listAdapter.setNewData(null);
                        }
                        loading_layout.showLoading(getString(R.string.loading));
                        sendRequest();
                    }
                }
            }
        }, layout_tab_01, layout_tab_02);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * Sets up the list, its load-more paging, pull-to-refresh and retry.
     */
    private void initListAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built only on first use, so a repeated initView keeps the existing
        // instance and its rows.
        if (null == listAdapter) {
            listAdapter = new ClockInManageListAdapter(R.layout.item_manage_clockin_listview);
        }
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the current value of page, which the last successful load already
                // advanced past the rows on screen.
                sendRequest();
            }
        }, recyclerView);
        // Paging is handled by the adapter, not by the refresh layout
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh starts again from page 1 and posts Update_Counts on the event bus for
                // any subscriber.
                page = 1;
                sendRequest();
                EventBusUtils.sendEvent(new BaseEvent<Object>(BusEntity.Update_Counts));
            }
        });
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View v) {
                // Retry brings back the full-screen loading view, restarts at page 1 and posts the
                // same Update_Counts event as refresh.
                loading_layout.showLoading(getString(R.string.loading));
                page = 1;
                sendRequest();
                EventBusUtils.sendEvent(new BaseEvent<Object>(BusEntity.Update_Counts));
            }
        });
    }

    /**
     * Requests the current page of the clock-in list for the selected tab.
     */
    private void sendRequest() {
        addListRequest(apiServer.getClockList(page, pageSize, type, is_clock), new BaseObserver<HttpResult<ClockinBean>>(null, false) {

            @Override
            public void onSuccess(HttpResult<ClockinBean> response) {
                LogUtil.e("====getClockList====");
                LogUtil.e(GsonUtils.toJson(response.getData().getLists()));
                // Both refresh indicators are stopped before any branch, which also covers the
                // early return for an empty first page.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // When the first page is empty, the no-data view is shown and the method returns
                // before the counts are set, so both counts keep their previous text.
                if (page == 1 && Util.isEmpty(response.getData().getLists())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }
                tv_clockin_num_01.setText(response.getData().getIsClock1());
                tv_clockin_num_02.setText(response.getData().getIsClock2());
                loading_layout.showContent();
                // A later page with no rows ends paging through adapterLoadEnd and leaves page as
                // it is. For example, page 3 comes back empty after pages 1 and 2 each returned 15
                // rows.
                if (Util.isEmpty(response.getData().getLists())) {
                    adapterLoadEnd(recyclerView, listAdapter);
                } else {
                    // For example, page 1 with 15 rows replaces the list and page becomes 2; a
                    // later page appends its rows and advances page again, e.g. from 2 to 3.
                    if (page == 1) {
                        listAdapter.setNewData(response.getData().getLists());
                    } else {
                        listAdapter.addData(response.getData().getLists());
                    }
                    page++;
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // A failure leaves page unchanged. On page 1 the full-screen error with its retry
                // action is shown; on later pages only load-more is marked failed, so the next
                // attempt asks for the same page.
                if (page == 1) {
                    loading_layout.showError(getString(R.string.loading_error));
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

}
