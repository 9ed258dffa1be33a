/*
 * Shows a paged ranking list of IntegralBean rows fetched from apiServer.getIntegralRankList using
 * page, pageSize and type. Pull-to-refresh, the adapter's load-more callback and the loading
 * layout's retry button all go through sendRequest. The page field is the shared cursor: refresh
 * resets it to 1, and each non-empty response advances it by one. Whether a response replaces or
 * appends the list depends on page when the response arrives. Failed or empty first pages switch
 * the loading layout to its error or no-data state, while later pages report through the adapter's
 * load-more state.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.rank;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.brvadapter.OnLoadMoreListener;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.adapter.IntegralRankListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.IntegralBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

/**
 * 积分排行
 */
public class IntegralRankListFragment extends BaseFragment {

    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    IntegralRankListAdapter listAdapter = null;
    /**
     * 1-based index of the next page to request. After page 1 loads it becomes 2, so the next
     * load-more asks for page 2.
     */
    int page = 1;
    /**
     * Rows requested per call; type is sent unchanged with every request.
     */
    int pageSize = 15;
    int type = 1;

    public static IntegralRankListFragment newInstance(Bundle bundle) {
        IntegralRankListFragment fragment = new IntegralRankListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_integral_rank_list;
    }

    @Override
    protected void initView(View view) {
        loading_layout = view.findViewById(R.id.loading_layout);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);

        initListAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    private void initListAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Inflated with no parent because it is attached through the adapter's header, not
        // directly to the RecyclerView.
        View headerView = getLayoutInflater().inflate(R.layout.layout_rank_header, null, false);

        // Created only when absent, so a second initView call on the same instance reuses the
        // existing adapter.
        if (listAdapter == null) {
            listAdapter = new IntegralRankListAdapter(R.layout.item_integral_rank_listview);
        }

        listAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(listAdapter);
        // The refresh layout's own load-more is off; paging is driven by the adapter's
        // OnLoadMoreListener below.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reset before the request so the response replaces the list instead of appending
                // to it.
                page = 1;
                sendRequest();
            }
        });

        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current page, which already points one past the last loaded page.
                sendRequest();
            }
        }, recyclerView);

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View v) {
                loading_layout.showLoading(getString(R.string.loading));
                sendRequest();
            }
        });
    }

    private void sendRequest() {
        addListRequest(apiServer.getIntegralRankList(page, pageSize, type), new BaseObserver<HttpResult<List<IntegralBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<IntegralBean>> result) {
                LogUtil.e("积分排行....");
                LogUtil.e(GsonUtils.toJson(result.getData()));
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

                // An empty first page shows no-data. An empty later page marks the adapter's end
                // and leaves page as is. For example, after 15 + 15 rows page is 3, and an empty
                // reply for page 3 calls adapterLoadEnd with page still 3.
                if (page == 1 && Util.isEmpty(result.getData())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                } else {
                    loading_layout.showContent();
                    if (Util.isEmpty(result.getData())) {
                        adapterLoadEnd(recyclerView, listAdapter);
                    } else {
                        if (page == 1) {
                            listAdapter.setNewData(result.getData());
                        } else {
                            listAdapter.addData(result.getData());
                        }
                        // Advanced only after non-empty data, so a failed or empty page is
                        // requested again with the same number.
                        page++;
                        listAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // A first-page failure shows the error view, whose retry repeats the request with
                // page still 1. Later failures mark load-more as failed and leave page unchanged.
                if (page == 1) {
                    loading_layout.showError(getString(R.string.loading_error));
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }
}
