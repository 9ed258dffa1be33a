/*
 * Shows a paged list of daily reports split across two tabs, status 1 and status 0, with the
 * request's option field fixed at 1. The fields status and page are the shared state: tab clicks,
 * pull-to-refresh, retry and the adapter's load-more all adjust them and then call sendRequest.
 * The success callback of sendRequest fills or appends the list, updates both tab counts and
 * advances page. initView must bind the views before lazyLoad or any listener runs, since every
 * path touches them.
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

public class TodayDailyFragment extends LazyFragment {

    RelativeLayout layout_tab_01;

    RelativeLayout layout_tab_02;

    TextView tv_report_tit_01;

    TextView tv_report_tit_02;

    TextView tv_report_num_01;

    TextView tv_report_num_02;

    LoadingLayout loading_layout;

    TwinklingRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    DailyManageListAdapter listAdapter;

    /**
     * Next page to request, starting at 1. It only advances after a non-empty page arrives, so a
     * failed or empty load leaves it pointing at the same page.
     */
    int page = 1;

    int pageSize = 15;

    int type = 1;

    /**
     * Active tab: 1 for the first tab, 0 for the second. It is sent with each request and also
     * decides whether item clicks open a detail page.
     */
    int status = 1;

    /**
     * Sent unchanged with every list request; nothing in this class reassigns it.
     */
    int option = 1;

    /**
     * Arguments are attached only when a bundle is given; with null the fragment has no arguments
     * set.
     */
    public static TodayDailyFragment newInstance(Bundle args) {
        TodayDailyFragment fragment = new TodayDailyFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Resetting to the first page makes the success callback replace the list rather than
        // append to it.
        page = 1;
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    @Override
    protected Object getContentLayout() {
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
        loading_layout = view.findViewById(R.id.loading_layout);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Must run after the views are found, because the adapter setup attaches listeners to
        // recyclerView, refreshLayout and loading_layout.
        initListAdapter();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {
                // Each tab click restyles both tabs to highlight the clicked one. It reloads only
                // if status actually changes, so tapping the already active tab sends no request.
                switch (v.getId()) {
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
                                // Clears the rows of the previous status so they are not shown
                                // while the first page of the new status loads.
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

    private void initListAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // If initView runs again, the existing adapter and its loaded rows are reused instead of
        // being replaced.
        if (listAdapter == null) {
            listAdapter = new DailyManageListAdapter(R.layout.item_manage_daily_listview, 0);
        }

        recyclerView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DailyItemBean model = (DailyItemBean) adapter.getItem(position);
                if (model != null) {
                    // Only rows in the status 1 tab open the detail page; clicks on the other tab
                    // do nothing. The detail page always gets status "1" along with the row's id
                    // and student name.
                    if (status == 1){
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "home_common_report_detail");
                        bundle.putString("status", "1");
                        bundle.putInt("id", model.getId());
                        bundle.putString("name", model.getStudent_name());
                        CommonActivity.goPage(mContext, bundle);
                    }
                }
            }
        });

        // page already points past the last loaded page, so this fetches the next one. For
        // example, after two pages of 15 rows, page is 3.
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recyclerView);

        // The pull layout handles only pull-to-refresh; paging comes from the adapter's load-more
        // listener set above.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                sendRequest();
                // Besides reloading page 1, this posts an Update_Counts event on the event bus for
                // other subscribers.
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Counts));
            }
        });

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View v) {
                loading_layout.showLoading(getString(R.string.loading));
                page = 1;
                sendRequest();
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Counts));
            }
        });
    }

    private void sendRequest() {
      // The two literal zeros go out in every request; within this class only page and status
      // change between calls.
      addListRequest(apiServer.getDailyList(page, pageSize, type, 0, status, 0, option), new BaseObserver<HttpResult<DailyBean>>(null, false) {
          @Override
          public void onSuccess(HttpResult<DailyBean> data) {
              LogUtil.e("获取日报列表信息....");
              LogUtil.e(GsonUtils.toJson(data.getData()));

              // Both finish calls run on every reply, so the refresh and load-more indicators stop
              // whichever gesture started the request.
              refreshLayout.finishRefreshing();
              refreshLayout.finishLoadmore();
              // An empty first page shows the no-data view and returns before the tab counts are
              // updated.
              if (page == 1 && Util.isEmpty(data.getData().getLists())) {
                  loading_layout.showNoData(getString(R.string.error_nodata_normal));
                  return;
              }

              tv_report_num_01.setText(data.getData().getStatus1());
              tv_report_num_02.setText(data.getData().getStatus0());

              loading_layout.showContent();
              if (Util.isEmpty(data.getData().getLists())) {
                  // An empty later page goes to adapterLoadEnd without appending rows or advancing
                  // page.
                  adapterLoadEnd(recyclerView, listAdapter);
                  return;
              }

              // Worked case: a first reply with 15 rows replaces the list and page becomes 2. A
              // following load-more reply with 7 rows is appended and page becomes 3.
              if (page == 1) {
                  listAdapter.setNewData(data.getData().getLists());
              } else {
                  listAdapter.addData(data.getData().getLists());
              }
              page++;
              listAdapter.loadMoreComplete();
          }

          @Override
          public void onError(int code, String msg) {
              refreshLayout.finishRefreshing();
              refreshLayout.finishLoadmore();
              // page is not advanced on failure. On page 1 the loading layout shows the error and
              // its retry handler reloads from page 1; on later pages only the adapter's load-more
              // footer is marked as failed.
              if (page == 1) {
                  loading_layout.showError(getString(R.string.loading_error));
              } else {
                  listAdapter.loadMoreFail();
              }
          }
      });
    }
}
