/*
 * Shows one student's daily reports as a paged list split across two tabs, with pull-to-refresh,
 * scroll-to-load-more and a retry button on the loading layout. initView reads the student id from
 * the "id" argument and wires up the list, and initData sends the first request. Each tab click
 * resets the page and clears the list before requesting again. The fields page, type, status and
 * option feed every request, so the tab, refresh and retry paths set page back to 1 before calling
 * sendRequest, while load-more leaves page pointing at the next page to fetch.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.interns;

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
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.DailyManageListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.DailyBean;
import com.pelvobex.chanjiaorong.teacher.bean.DailyItemBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

/**
 * 对方日报信息列表
 */
public class HeDailyInfoFragment extends BaseFragment {

    RelativeLayout layout_tab_01, layout_tab_02;
    TextView tv_report_tit_01, tv_report_num_01;
    TextView tv_report_tit_02, tv_report_num_02;

    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    DailyManageListAdapter listAdapter;

    /**
     * page is the next page to request and only advances after a non-empty response. type selects
     * the tab (1 or 2); it is sent in the list request and also passed as the "status" extra when
     * a detail page is opened.
     */
    int page = 1, pageSize = 15, type = 1;
    int status = 1;
    int option = 0;
    String student_id = "";

    public static HeDailyInfoFragment newInstance(Bundle args) {
        HeDailyInfoFragment fragment = new HeDailyInfoFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_interns_he_clockin_info;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            // Every request parses this string with Integer.valueOf, so the "id" argument must
            // hold a decimal integer.
            student_id = getArguments().getString("id");
        }
        layout_tab_01 = view.findViewById(R.id.layout_tab_01);
        layout_tab_02 = view.findViewById(R.id.layout_tab_02);
        tv_report_tit_01 = view.findViewById(R.id.tv_report_tit_01);
        tv_report_tit_02 = view.findViewById(R.id.tv_report_tit_02);
        tv_report_num_01 = view.findViewById(R.id.tv_report_num_01);
        tv_report_num_02 = view.findViewById(R.id.tv_report_num_02);

        loading_layout = view.findViewById(R.id.loading_layout);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);

        initListAdapter();
    }

    private void initListAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (listAdapter == null) {
            // The adapter is created only once per fragment instance, so a recreated view
            // reattaches the same adapter along with its current rows.
            listAdapter = new DailyManageListAdapter(R.layout.item_manage_weekly_listview, 1);
        }
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps open a detail only while status is 1; status starts at 1 and nothing in
                // this class changes it.
                if (status == 1) {
                    DailyItemBean bean = (DailyItemBean) adapter.getItem(position);
                    if (bean != null) {
                        Bundle bundle = new Bundle();
                        // The "type" key tells the shared CommonActivity which detail page to
                        // open. The current tab value goes under "status" as a string, and the
                        // report id and student name identify the entry.
                        bundle.putString("type", "home_common_report_detail");
                        bundle.putString("status", String.valueOf(type));
                        bundle.putInt("id", bean.getId());
                        bundle.putString("name", bean.getStudent_name());
                        CommonActivity.goPage(mContext, bundle);
                    }

                }
            }
        });
        //上拉加载
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more calls sendRequest without touching page, so it fetches whichever page
                // the last successful response advanced to.
                sendRequest();
            }
        }, recyclerView);
        //下拉刷新
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                sendRequest();
            }
        });

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View view) {
                loading_layout.showLoading(getString(R.string.loading));
                page = 1;
                sendRequest();
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.layout_tab_01:
                        // Highlights the first tab and greys out the second, then clears the list
                        // and sets type 1 and adapter state 0. It shows the loading view before
                        // requesting page 1 of that tab. The second case mirrors this with type 2
                        // and state 1.
                        layout_tab_01.setBackgroundResource(R.drawable.shape_radius_02_blue_bg);
                        layout_tab_02.setBackgroundResource(0);
                        tv_report_tit_01.setTextColor(getResources().getColor(R.color.white));
                        tv_report_num_01.setTextColor(getResources().getColor(R.color.white));
                        tv_report_tit_02.setTextColor(getResources().getColor(R.color.color_999999));
                        tv_report_num_02.setTextColor(getResources().getColor(R.color.color_999999));
                        page = 1;
                        type = 1;
                        if (listAdapter != null) {
                            listAdapter.setNewData(null);
                            listAdapter.setState(0);
                        }
                        loading_layout.showLoading(getString(R.string.loading));
                        sendRequest();
                        break;
                    case R.id.layout_tab_02:
                        layout_tab_02.setBackgroundResource(R.drawable.shape_radius_02_blue_bg);
                        layout_tab_01.setBackgroundResource(0);
                        tv_report_tit_01.setTextColor(getResources().getColor(R.color.color_999999));
                        tv_report_num_01.setTextColor(getResources().getColor(R.color.color_999999));
                        tv_report_tit_02.setTextColor(getResources().getColor(R.color.white));
                        tv_report_num_02.setTextColor(getResources().getColor(R.color.white));
                        page = 1;
                        type = 2;
                        if (listAdapter != null) {
                            listAdapter.setNewData(null);
                            listAdapter.setState(1);
                        }
                        loading_layout.showLoading(getString(R.string.loading));
                        sendRequest();
                        break;
                }
            }
        }, layout_tab_01, layout_tab_02);

    }

    @Override
    protected void initData() {
        super.initData();

        // This is the first load, and unlike the tab and retry paths it does not show the loading
        // view first.
        sendRequest();
    }

    private void sendRequest() {
        // The arguments after the student id are status, a literal 0 and option. None of these
        // change in this class, so only page and type vary from call to call.
        addListRequest(apiServer.getDailyList(page, pageSize, type, Integer.valueOf(student_id), status, 0, option), new BaseObserver<HttpResult<DailyBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<DailyBean> result) {

                LogUtil.e("获取日报列表信息....");
                LogUtil.e(GsonUtils.toJson(result.getData()));

                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // An empty first page shows the no-data view and returns early, so the two tab
                // counters keep their previous text in that case.
                if (page == 1 && Util.isEmpty(result.getData().getLists())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }
                // Both tab counters are rewritten from every response that gets past the
                // empty-first-page check, including load-more pages.
                tv_report_num_01.setText(result.getData().getStatus0());
                tv_report_num_02.setText(result.getData().getStatus1());

                loading_layout.showContent();

                // An empty later page ends load-more. For example, if page 1 and page 2 each
                // return 15 items, page ends up at 3; if page 3 then comes back empty,
                // adapterLoadEnd stops further loading and leaves the list unchanged.
                if (Util.isEmpty(result.getData().getLists())) {
                    adapterLoadEnd(recyclerView, listAdapter);
                } else {
                    // Page 1 replaces the data, so a refresh or tab switch drops the old rows;
                    // later pages are appended.
                    if (page == 1)
                        listAdapter.setNewData(result.getData().getLists());
                    else
                        listAdapter.addData(result.getData().getLists());
                    page++;
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // page has not advanced on failure, so page 1 here means the first load failed,
                // and the full error view with its retry button is shown. Otherwise the adapter is
                // put into its load-more failure state, and page still points at the page that
                // failed.
                if (page == 1) {
                    loading_layout.showError(getString(R.string.loading_error));
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

}
