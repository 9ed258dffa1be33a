/*
 * Shows a paged list of clock-in records for one of two tabs, selected by is_clock (1 or 2),
 * loaded through apiServer.getClockList. lazyLoad starts the first load. Tab clicks,
 * pull-to-refresh and retry reset page to 1 before calling sendRequest. The adapter's load-more
 * callback calls sendRequest with the current page. page and is_clock are shared by every caller,
 * and only the success handler advances page. Refresh and retry also post Update_Counts, which
 * ClockInManageFragment's receiveEvent answers by re-requesting its tab markers.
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

/**
 *@Description 全部打卡
 */
public class AllClockInFragment extends LazyFragment {

    RelativeLayout layout_tab_01,layout_tab_02;
    TextView tv_clockin_tit_01,tv_clockin_num_01,tv_clockin_tit_02,tv_clockin_num_02;
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ClockInManageListAdapter listAdapter;

    /**
     * The next page to request. It is reset to 1 by a tab switch, refresh or retry, and increases
     * only after a non-empty page is shown.
     */
    int page=1;
    int pageSize=15;

    /**
     * Passed unchanged as the third argument of getClockList and never reassigned here, so every
     * request sends 0.
     */
    int type=0;
    int is_clock=1; //当前选中的标签：1 或 2

    /**
     *@Description
     *
     *@Param _args
     *@return com.pelvobex.chanjiaorong.teacher.fragment.mine.clockin.AllClockInFragment
     *
     */
    public static AllClockInFragment newInstance(Bundle _args) {
        AllClockInFragment fragment = new AllClockInFragment();
        // Arguments are attached only when a non-null bundle is given.
        if (_args != null)
            fragment.setArguments(_args);

        return fragment;
    }

    @Override
    protected void lazyLoad() {
        sendRequest();
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_all_clockin;
    }

    @Override
    protected void initView(View mView) {
        layout_tab_01=mView.findViewById(R.id.layout_tab_01);
        layout_tab_02=mView.findViewById(R.id.layout_tab_02);
        tv_clockin_tit_01=mView.findViewById(R.id.tv_clockin_tit_01);
        tv_clockin_num_01=mView.findViewById(R.id.tv_clockin_num_01);
        tv_clockin_tit_02=mView.findViewById(R.id.tv_clockin_tit_02);
        tv_clockin_num_02=mView.findViewById(R.id.tv_clockin_num_02);
        loading_layout=mView.findViewById(R.id.loading_layout);
        refreshLayout=mView.findViewById(R.id.refreshlayout);
        recyclerView=mView.findViewById(R.id.recycler_view);

        // Must run after the findViewById calls above, because it configures recyclerView,
        // refreshLayout and loading_layout.
        initListAdapter();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        /*******************************界面点击事件*********************************/
        //状态点击
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.layout_tab_01) {
                    // The tab styling is applied on every click, even when the tab is already
                    // selected. Only the block below triggers a reload.
                    layout_tab_01.setBackgroundResource(R.drawable.shape_radius_02_blue_bg);
                    layout_tab_02.setBackgroundResource(0);

                    tv_clockin_tit_01.setTextColor(getResources().getColor(R.color.white));
                    tv_clockin_num_01.setTextColor(getResources().getColor(R.color.white));
                    tv_clockin_tit_02.setTextColor(getResources().getColor(R.color.color_999999));
                    tv_clockin_num_02.setTextColor(getResources().getColor(R.color.color_999999));

                    // A reload happens only when the selection actually changes. page is set to 1
                    // so the success handler replaces the list instead of appending to it, and the
                    // old tab's items are cleared while loading.
                    if (is_clock!=1){
                        is_clock=1;
                        page=1;
                        if (listAdapter!=null){
                            listAdapter.setNewData(null);
                        }
                        loading_layout.showLoading(getString(R.string.loading));
                        sendRequest();
                    }

                }else if (id == R.id.layout_tab_02) {
                    layout_tab_01.setBackgroundResource(0);
                    layout_tab_02.setBackgroundResource(R.drawable.shape_radius_02_blue_bg);

                    tv_clockin_tit_01.setTextColor(getResources().getColor(R.color.color_999999));
                    tv_clockin_num_01.setTextColor(getResources().getColor(R.color.color_999999));
                    tv_clockin_tit_02.setTextColor(getResources().getColor(R.color.white));
                    tv_clockin_num_02.setTextColor(getResources().getColor(R.color.white));

                    // Mirrors tab 1 for is_clock 2.
                    if (is_clock!=2){
                        is_clock=2;
                        page=1;
                        if (listAdapter!=null){
                            listAdapter.setNewData(null);
                        }
                        loading_layout.showLoading(getString(R.string.loading));
                        sendRequest();
                    }

                }
            }
        }, layout_tab_01, layout_tab_02);
    }

    /**
     *@Description 列表适配
     *
     *@Param
     *@return void
     *
     */
    private void initListAdapter(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is created only once. If the view is rebuilt, the existing adapter and its
        // data are reattached.
        if (listAdapter == null){
            listAdapter = new ClockInManageListAdapter(R.layout.item_manage_clockin_listview);
        }
        recyclerView.setAdapter(listAdapter);

        // The listener calls sendRequest without touching page, because page already names the
        // next page after the last success.
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recyclerView);
        // The refresh layout's own load-more is turned off, so paging goes only through the
        // adapter's load-more listener.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-to-refresh reloads from the first page and asks the parent to refresh its
                // tab markers.
                page = 1;
                sendRequest();

                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Counts));
            }
        });

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View v) {
                // The loading view is shown first, then the list restarts at page 1, as on
                // refresh.
                loading_layout.showLoading(getString(R.string.loading));
                page=1;
                sendRequest();

                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Counts));
            }
        });
    }

    /**
     *@Description 获取打卡列表
     *
     *@Param
     *@return void
     *
     */
    private void sendRequest() {
        // Each request sends the current page, 15 per page, type and the selected tab, using the
        // values the fields hold at call time.
        addListRequest(apiServer.getClockList(page,pageSize, type,is_clock), new BaseObserver<HttpResult<ClockinBean>>(null,false) {
            @Override
            public void onSuccess(HttpResult<ClockinBean> result) {
                LogUtil.e("====getClockList====");
                LogUtil.e(GsonUtils.toJson(result.getData().getLists()));

                // Both finish calls are made on every success, whichever gesture started the
                // request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

                // An empty first page shows the no-data view and leaves the tab counters
                // unchanged.
                if (page==1 && Util.isEmpty(result.getData().getLists())){
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                }else {
                    // The counters for both tabs are refreshed from every response that is not an
                    // empty first page.
                    tv_clockin_num_01.setText(result.getData().getIsClock1());
                    tv_clockin_num_02.setText(result.getData().getIsClock2());
                    loading_layout.showContent();
                    // An empty later page marks the end of the list, and page is not advanced.
                    if (Util.isEmpty(result.getData().getLists())) {
                        adapterLoadEnd(recyclerView, listAdapter);
                    } else {
                        // Page 1 replaces the adapter data; later pages append to it.
                        if (page == 1) {
                            listAdapter.setNewData(result.getData().getLists());
                        } else {
                            listAdapter.addData(result.getData().getLists());
                        }

                        // For example, page 1 returns 15 items, so page becomes 2. If page 2 later
                        // comes back empty, page stays 2 and loading ends.
                        page++;
                        listAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

                // If the first page fails, the full-screen error with retry is shown. If a later
                // page fails, load-more is marked failed, and since page was not advanced, the
                // same page is requested again.
                if (page==1){
                    loading_layout.showError(getString(R.string.loading_error));
                }else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

}
