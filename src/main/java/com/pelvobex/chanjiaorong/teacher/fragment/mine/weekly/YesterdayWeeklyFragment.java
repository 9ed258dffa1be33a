/*
 * Shows the report list for the 上周 tab of WeeklyManageFragment, split into written and unwritten
 * views by two toggle tabs and paged 15 rows at a time. The shared field page always holds the
 * next page to request. It is reset to 1 by lazyLoad, by a tab switch, by pull-to-refresh and by
 * retry, and it advances only after a non-empty response. The adapter's load-more callback and
 * every reset path go through sendRequest, whose callbacks update the loading layout, the two
 * counts and the list. Refresh and retry also post Update_Counts so the parent re-fetches its tab
 * markers. Tapping a written entry opens its detail page through CommonActivity.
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
 * 管理周报-上周
 */
public class YesterdayWeeklyFragment extends LazyFragment {

    /**
     * Two toggles: the selected one gets the blue rounded background and white text, and the other
     * gets no background and grey text.
     */
    RelativeLayout layout_tab_01;
    RelativeLayout layout_tab_02;

    TextView tv_report_tit_01;
    TextView tv_report_tit_02;
    /**
     * Filled from the status1 and status0 fields of each non-empty response.
     */
    TextView tv_report_num_01;
    TextView tv_report_num_02;

    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;


    WeeklyManageListAdapter listAdapter;
    /**
     * 1-based; after pages 1 and 2 load successfully it holds 3.
     */
    int page = 1;
    int pageSize = 15;

    /**
     * type and option are sent unchanged on every request; only status changes, through the
     * toggles.
     */
    int type = 2;
    int status = 1;//1已写 0未写
    int option = 2;

    public static YesterdayWeeklyFragment newInstance(Bundle args) {
        YesterdayWeeklyFragment fragment = new YesterdayWeeklyFragment();
        if(args!=null)
            fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Restarts from the first page and shows the spinner before fetching.
        page = 1;
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    @Override
    protected Object getContentLayout() {
        // Shares a layout with the daily page, so it must contain every id looked up in initView.
        return R.layout.fragment_mine_today_daily;
    }

    @Override
    protected void initView(View view) {
        layout_tab_01 = view.findViewById(R.id.layout_tab_01);
        layout_tab_02 = view.findViewById(R.id.layout_tab_02);

        tv_report_tit_01 = view.findViewById(R.id.tv_report_tit_01);
        tv_report_tit_02 = view.findViewById(R.id.tv_report_tit_02);
        tv_report_num_01 = view.findViewById(R.id.tv_report_num_01);
        tv_report_num_02 = view.findViewById(R.id.tv_report_num_02);

        loading_layout=view.findViewById(R.id.loading_layout);
        refreshLayout=view.findViewById(R.id.refreshlayout);
        recyclerView=view.findViewById(R.id.recycler_view);

        // Titles are set in code because the shared layout is not specific to weekly reports.
        tv_report_tit_01.setText("已写周报");
        tv_report_tit_02.setText("未写周报");

        // Must follow the lookups above, because the adapter setup uses recyclerView,
        // refreshLayout and loading_layout.
        initListAdapter();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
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
                        // Reloads only when the status actually changes; tapping the active tab
                        // just reapplies the colours.
                        if(status!=1) {
                            status = 1;
                            page = 1;
                            // Clears rows from the other status so they do not linger while the
                            // new first page loads.
                            if(listAdapter!=null) listAdapter.setNewData(null);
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
                        if(status!=0) {
                            status = 0;
                            page = 1;
                            if(listAdapter!=null) listAdapter.setNewData(null);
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

    private void initListAdapter(){
        recyclerView.setHasFixedSize(true);
        // With no item animator, rows are not animated when data is replaced or appended.
        recyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Reuses an existing adapter so a rebuilt view keeps the same instance.
        if(listAdapter==null)
            listAdapter = new WeeklyManageListAdapter(R.layout.item_manage_weekly_listview);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the value in page, which the last success already advanced to the next
                // page.
                sendRequest();
            }
        }, recyclerView);
        // Paging comes from the adapter's load-more instead, so the layout only handles
        // pull-to-refresh.
        refreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                sendRequest();
                // Lets the parent WeeklyManageFragment re-fetch its tab markers after this list
                // reloads.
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
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DailyItemBean bean = (DailyItemBean) adapter.getItem(position);
                if(bean!=null){
                    // Only entries whose status is 1 open a detail page; taps on any other entry
                    // do nothing.
                    if(bean.getStatus()==1){
                        Bundle bundle = new Bundle();
                        // Passes fixed type and status strings, plus the entry's id and student
                        // name, to CommonActivity.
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

    private void sendRequest(){
        addListRequest(apiServer.getDailyList(page, pageSize, type, 0, status, 0, option), new BaseObserver<HttpResult<DailyBean>>(null,false) {
            @Override
            public void onSuccess(HttpResult<DailyBean> dailyBeanHttpResult) {
                LogUtil.e("获取日报列表信息....");
                LogUtil.e(GsonUtils.toJson(dailyBeanHttpResult.getData()));
                // Both finish calls run whichever gesture started the request, so neither
                // indicator is left spinning.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // An empty first page shows the no-data view and returns before the counts or the
                // adapter are touched.
                if(page==1 && Util.isEmpty(dailyBeanHttpResult.getData().getLists())){
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }else{
                    // The counts are refreshed on every non-empty response, including later pages.
                    tv_report_num_01.setText(dailyBeanHttpResult.getData().getStatus1());
                    tv_report_num_02.setText(dailyBeanHttpResult.getData().getStatus0());
                    loading_layout.showContent();
                }
                // An empty later page ends load-more, and page stays unchanged.
                if (Util.isEmpty(dailyBeanHttpResult.getData().getLists())) {
                    adapterLoadEnd(recyclerView, listAdapter);
                } else {
                    // The first page replaces the adapter's rows and later pages append, and only
                    // then does page advance.
                    if(page==1)
                        listAdapter.setNewData(dailyBeanHttpResult.getData().getLists());
                    else listAdapter.addData(dailyBeanHttpResult.getData().getLists());
                    page++;
                     listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // A first-page failure shows the error view, whose retry restarts from page 1. A
                // later failure marks load-more as failed, and because page was not advanced, the
                // next load-more asks for the same page again.
                if(page==1){
                    loading_layout.showError(getString(R.string.loading_error));
                }else{
                    listAdapter.loadMoreFail();
                }
            }
        });
    }
}
