/*
 * Lazily loaded, paged list of job posts. lazyLoad issues the first request. Load-more,
 * pull-to-refresh, retry and the Search_Position_List event all go through sendRequest with the
 * shared page and keyword fields. A search event replaces the keyword and restarts from page 1
 * with the loading view; refresh and retry also reset to page 1. Tapping a row opens
 * PositionDetailFragment through CommonActivity with the post id and the header hidden. A failed
 * first page shows the error view, while a failed later page only marks load-more as failed.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.recruit;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.brvadapter.OnLoadMoreListener;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.PositionListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.LazyFragment;
import com.pelvobex.chanjiaorong.teacher.bean.PostBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

/**
 * @Describe 职位搜索: all positions, paged, filtered by the keyword of event 2001.
 */
public class PositionListFragment extends LazyFragment {
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshlayout;
    RecyclerView recyclerView;
    PositionListAdapter listAdapter = null;
    /**
     * Empty until a search event sets it. It is sent as the keyword filter on every request.
     */
    String keyword = "";
    /**
     * Number of posts asked for per request.
     */
    int pageSize = 15;
    /** The next page to request; back to 1 on refresh, retry and a new keyword. */
    int page = 1;

    public static PositionListFragment newInstance(Bundle bundle) {
        PositionListFragment fragment = new PositionListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_recruit_company_list;
    }

    @Override
    protected void initView(View rootView) {
        loading_layout = rootView.findViewById(R.id.loading_layout);
        refreshlayout = rootView.findViewById(R.id.refreshlayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Data changes do not resize the RecyclerView itself. With no item animator, new pages
        // appear at once.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created once and kept across view rebuilds, together with its rows.
        if (listAdapter == null) {
            listAdapter = new PositionListAdapter(R.layout.item_position_listview);
        }
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recyclerView);
        // The refresh layout handles only the pull from the top. Paging at the bottom is the
        // adapter's load-more.
        refreshlayout.setEnableLoadmore(false);
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                sendRequest();
            }
        });
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View v) {
                // The error view appears only when page 1 failed, so retry restarts from page 1
                // behind the loading view.
                loading_layout.showLoading(getString(R.string.loading));
                page = 1;
                sendRequest();
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PostBean item = (PostBean) adapter.getItem(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    // The target page is chosen by the detail class's simple name. "header" set to
                    // "gone" and the post id go along as arguments.
                    bundle.putString("type", PositionDetailFragment.class.getSimpleName());
                    bundle.putString("header", "gone");
                    bundle.putInt("id", item.getId());
                    CommonActivity.goPage(mContext, bundle);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Shows the loading view before the first request. sendRequest later replaces it with
        // content, no data or the error view.
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        // Base handling runs first. Only the position search type is acted on here.
        super.receiveEvent(event);
        // search keyword event
        if (event.getType() == BusEntity.Search_Position_List) {
            // Expects the event's data to be the keyword as a String.
            keyword = (String) event.getData();
            // A new keyword starts over: page 1 makes onSuccess replace the old results rather
            // than append to them.
            page = 1;
            loading_layout.showLoading(getString(R.string.loading));
            sendRequest();
        }
    }

    private void sendRequest() {
        // Sends pageSize, page and keyword. The zeros and the 2 are passed unchanged on every
        // call.
        addListRequest(apiServer.getJobList(pageSize, page, 0, keyword, 0, 2), new BaseObserver<HttpResult<List<PostBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<PostBean>> result) {
                // Both indicators are stopped on every result, whichever one started the request.
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
                // No result on page 1, for example a keyword that matches nothing, gives the
                // no-data view.
                if (page == 1 && Util.isEmpty(result.getData())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }
                loading_layout.showContent();
                // An empty later page is the end: load-more stops and page stays as it is.
                if (Util.isEmpty(result.getData())) {
                    adapterLoadEnd(recyclerView, listAdapter);
                } else {
                    if (page == 1) {
                        listAdapter.setNewData(result.getData());
                    } else {
                        listAdapter.addData(result.getData());
                    }
                    // Moves on only after data is stored. For example, with pageSize 15, after
                    // pages 1 and 2 the adapter holds up to 30 posts and page is 3.
                    page++;
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
                // Only a failed first page replaces the list. A later failure keeps the loaded
                // posts and marks the adapter's load-more as failed.
                if (page == 1) {
                    loading_layout.showError(getString(R.string.loading_error));
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }
}
