/*
 * Shows a paged list of daily reports under two tabs that switch the status filter sent to the
 * server: 1 for the first tab, 0 for the second. Loading is lazy, and lazyLoad starts at page 1.
 * Tab switches, pull-to-refresh, retry and load-more all go through sendRequest and share page and
 * status. Each response that is not an empty first page also fills both tab counters. Refresh and
 * retry also post Update_Counts, which DailyManageFragment handles by refreshing its tab dots.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.daily;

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
import com.pelvobex.chanjiaorong.teacher.adapter.DailyManageListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.LazyFragment;
import com.pelvobex.chanjiaorong.teacher.bean.DailyBean;
import com.pelvobex.chanjiaorong.teacher.bean.DailyItemBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

/**
 * 我的日报-全部
 */
public class AllDailyFragment extends LazyFragment {

    /**
     * 界面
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

    /**
     * 数据
     */
    DailyManageListAdapter listAdapter;
    /**
     * Next page to fetch, counted from 1, with 15 rows per page; it is raised only after a
     * non-empty page.
     */
    int page = 1;
    int pageSize = 15;
    /**
     * type and option are sent unchanged. status holds the selected tab's filter, 1 for the first
     * tab and 0 for the second, and starts at 1.
     */
    int type = 1;
    int status = 1;
    int option = 0;

    public static AllDailyFragment newInstance(Bundle bundle) {
        AllDailyFragment fragment = new AllDailyFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Each lazyLoad starts over from page 1 and shows the loading view until sendRequest
        // answers.
        page = 1;
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_all_daily;
    }

    @Override
    protected void initView(View v) {
        layout_tab_01 = v.findViewById(R.id.layout_tab_01);
        layout_tab_02 = v.findViewById(R.id.layout_tab_02);
        tv_report_tit_01 = v.findViewById(R.id.tv_report_tit_01);
        tv_report_tit_02 = v.findViewById(R.id.tv_report_tit_02);
        tv_report_num_01 = v.findViewById(R.id.tv_report_num_01);
        tv_report_num_02 = v.findViewById(R.id.tv_report_num_02);
        loading_layout = v.findViewById(R.id.loading_layout);
        refreshLayout = v.findViewById(R.id.refreshlayout);
        recyclerView = v.findViewById(R.id.recycler_view);

        /**
         * 列表
         */
        initListAdapter();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Each branch restyles both tabs on every tap but reloads only when status actually
        // changes, so tapping the selected tab just repaints it.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_tab_01:
                        layout_tab_01.setBackgroundResource(R.drawable.shape_radius_02_blue_bg);
                        layout_tab_02.setBackgroundResource(0);
                        tv_report_tit_01.setTextColor(getResources().getColor(R.color.white));
                        tv_report_num_01.setTextColor(getResources().getColor(R.color.white));
                        tv_report_tit_02.setTextColor(getResources().getColor(R.color.color_999999));
                        tv_report_num_02.setTextColor(getResources().getColor(R.color.color_999999));
                        // On a real switch the old tab's rows are cleared and page goes back to 1,
                        // so the first response replaces rather than appends.
                        if (status != 1) {
                            status = 1;
                            page = 1;
                            if (listAdapter != null) {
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
                        // Same reset as the first tab, with filter value 0.
                        if (status != 0) {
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

    //初始列表adapter
    private void initListAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (listAdapter == null) {
            listAdapter = new DailyManageListAdapter(R.layout.item_manage_daily_listview, 0);
        }
        recyclerView.setAdapter(listAdapter);
        //item点击
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows in the status-1 tab open the detail page; taps in the status-0 tab do
                // nothing. The bundle carries the row's id and student name along with fixed type
                // and status strings.
                if (status == 1) {
                    DailyItemBean bean = (DailyItemBean) adapter.getItem(position);
                    if (bean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "home_common_report_detail");
                        bundle.putString("status", "1");
                        bundle.putInt("id", bean.getId());
                        bundle.putString("name", bean.getStudent_name());
                        CommonActivity.goPage(mContext, bundle);
                    }
                }
            }
        });
        /**
         * 加载更多
         */
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recyclerView);

        // The refresh layout's own load-more is turned off; paging runs only through the adapter's
        // load-more listener above.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                sendRequest();
                // Also tells the parent tab strip to fetch fresh counts for its dots.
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
    }


    //获取日报列表
    private void sendRequest() {
        // Arguments in order: page, pageSize, type, 0, the tab's status, 0, option.
        addListRequest(apiServer.getDailyList(page, pageSize, type, 0, status, 0, option), new BaseObserver<HttpResult<DailyBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<DailyBean> data) {
                LogUtil.e("获取日报列表信息....");
                LogUtil.e(GsonUtils.toJson(data.getData()));
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // An empty first page shows the no-data view and leaves the counters untouched.
                if (page == 1 && Util.isEmpty(data.getData().getLists())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                } else {
                    // The counters take the response's status1 and status0 text. Any response past
                    // the no-data case sets them, including an empty later page.
                    tv_report_num_01.setText(data.getData().getStatus1());
                    tv_report_num_02.setText(data.getData().getStatus0());
                    loading_layout.showContent();
                    if (Util.isEmpty(data.getData().getLists())) {
                        // An empty later page marks the list end and leaves page as it is.
                        adapterLoadEnd(recyclerView, listAdapter);
                    } else {
                        if (page == 1) {
                            listAdapter.setNewData(data.getData().getLists());
                        } else {
                            listAdapter.addData(data.getData().getLists());
                        }
                        // Example: 15 rows on page 1 replace the list and page becomes 2; the next
                        // load-more appends page 2.
                        page++;
                        listAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                if (page == 1) {
                    // A first-page failure shows a fixed error string rather than the server
                    // message, and retry restarts at page 1. A later failure keeps the rows and
                    // marks load-more failed.
                    loading_layout.showError(getString(R.string.loading_error));
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

}
