/*
 * Shows a paged list of job positions for one company, whose id comes from the fragment arguments,
 * and opens a position detail page when a row is tapped. initView reads the arguments, binds the
 * views and wires the list; initData shows the loading state and fires the first request.
 * Load-more, pull-to-refresh and retry all call sendRequest, which reads the shared page counter.
 * The counter only moves forward after a non-empty page arrives, so an empty or failed response
 * leaves it in place and the next request asks for the same page again.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.company;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.brvadapter.OnLoadMoreListener;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.PositionListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.PostBean;
import com.pelvobex.chanjiaorong.teacher.fragment.recruit.PositionDetailFragment;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

public class CompanyPositionListFragment extends BaseFragment {
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LoadingLayout loading_layout;

    PositionListAdapter listAdapter = null;
    /**
     * Sent with every request as the number of positions wanted per page.
     */
    int pageSize = 15;
    /**
     * The next page to ask for: it starts at 1, goes up by one after each non-empty page and is
     * set back to 1 by pull-to-refresh.
     */
    int page = 1;

    /**
     * Stays 0 when the fragment is created without arguments, and that 0 is then sent as the
     * company filter.
     */
    int company_id;

    public static CompanyPositionListFragment newInstance(Bundle args) {
        CompanyPositionListFragment fragment = new CompanyPositionListFragment();
        if (args !=null){
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_company_position_listview;
    }

    @Override
    protected void initView(View view) {
        // getInt returns 0 when the "company_id" key is missing from the arguments.
        if (getArguments()!=null) {
            company_id = getArguments().getInt("company_id");
        }
        loading_layout = view.findViewById(R.id.loading_layout);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        initPositionList();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    private void initPositionList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created only once per fragment instance, so a re-created view gets the
        // same adapter back along with the rows it already holds.
        if (listAdapter == null) {
            listAdapter = new PositionListAdapter(R.layout.item_position_listview);
        }
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips taps on positions for which the adapter returns no item.
                PostBean bean = (PostBean) adapter.getItem(position);
                if (bean != null) {
                    // 跳转逻辑
                    Bundle bundle = new Bundle();
                    // CommonActivity is given the detail fragment's simple class name as "type",
                    // "gone" to hide its top bar, and the position id to load.
                    bundle.putString("type", PositionDetailFragment.class.getSimpleName());
                    bundle.putString("header", "gone");//是否需要顶部栏
                    bundle.putInt("id", bean.getId());
                    CommonActivity.goPage(mContext, bundle);
                }
            }
        });
        // Load-more calls sendRequest without touching page, because page already points past the
        // last page shown.
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recyclerView);


        // 下拉刷新、滑动到底部刷新
        refreshLayout.setEnableLoadmore(false);
        // Setting page back to 1 before the request makes a successful reply replace the list
        // through setNewData instead of appending to it.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                sendRequest();
            }
        });

        // The error view is only shown for a failed first page, when page is still 1, so retrying
        // without a reset asks for that first page again.
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View view) {
                loading_layout.showLoading(getString(R.string.loading));
                sendRequest();
            }
        });
    }

    //逻辑请求
    private void sendRequest() {
        // Example: the first call sends pageSize 15 and page 1; 15 rows come back, setNewData
        // shows them and page becomes 2. If page 2 then comes back empty, adapterLoadEnd shows the
        // end footer and page stays 2. Both refresh-layout indicators are finished in every
        // outcome, because either gesture may have started the request.
        addListRequest(apiServer.getJobList(pageSize,page,0,"", company_id,2),
                new BaseObserver<HttpResult<List<PostBean>>>(null, false) {
                    @Override
                    public void onSuccess(HttpResult<List<PostBean>> result) {
                        LogUtil.e("获取职位列表...");
                        LogUtil.e(GsonUtils.toJson(result.getData()));
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        // Only an empty first page switches to the no-data view; an empty later
                        // page keeps the list and ends paging instead.
                        if (page == 1 && Util.isEmpty(result.getData())) {
                            //第一页无数据
                            LogUtil.e("getAlbumsList=>暂无数据");
                            loading_layout.showNoData(getString(R.string.error_nodata_normal));
                        } else {
                            loading_layout.showContent();
                            //是否还有数据
                            if (Util.isEmpty(result.getData())) {
                                // 自定义尾布局
                                adapterLoadEnd(recyclerView, listAdapter);
                            } else {
                                // page equals 1 on the first load and after a refresh, so those
                                // replace the rows, while every later page is appended.
                                if (page == 1) {
                                    listAdapter.setNewData(result.getData());
                                } else {
                                    listAdapter.addData(result.getData());
                                }
                                // Advanced only after rows arrive, so the next load-more asks for
                                // the page that follows them.
                                page++;
                                listAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        // A failed first page has no list to keep, so it shows the full error
                        // view; a failed later page keeps the rows and lets the adapter offer a
                        // load-more retry.
                        if (page == 1) {
                            //第一页加载失败
                            loading_layout.showError(getString(R.string.loading_error));
                        } else {
                            //不是第一页加载失败
                            listAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
