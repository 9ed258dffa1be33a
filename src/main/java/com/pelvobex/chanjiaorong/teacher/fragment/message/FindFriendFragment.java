/*
 * Paged search result list. It requests users matching the keyword argument and shows them in
 * StudentListAdapter. A tapped row opens the home_scan_add_friend page with user_id set to
 * "search@" plus the row's IM id. Pull-to-refresh resets page to 1, the adapter's load-more
 * requests the next page, and retry repeats the current one. The first page decides between the
 * no-result view and the list, and an empty later page ends paging.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.message;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.brvadapter.OnLoadMoreListener;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.StudentListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.FindStudentBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

/**
 * 找同学: the users matching the "keyword" extra; a row opens the user's card.
 */
public class FindFriendFragment extends BaseFragment {
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshlayout;
    RecyclerView recyclerView;
    StudentListAdapter listAdapter;
    /**
     * Empty when the argument is missing, and then sent as an empty search.
     */
    String keyword = "";
    /** The next page to request, 1-based. */
    int page = 1;

    public static FindFriendFragment newInstance(Bundle args) {
        FindFriendFragment fragment = new FindFriendFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_look_group_listview;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
        }
        loading_layout = view.findViewById(R.id.loading_layout);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        if (listAdapter == null) {
            // Created once and kept across view rebuilds, together with its loaded rows.
            listAdapter = new StudentListAdapter(R.layout.item_contacts_listview);
        }
        // Bottom paging comes from the adapter, not from the refresh layout.
        refreshlayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(listAdapter);

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View clickView) {
                // Retry does not reset page, so after a failed later page it asks for that same
                // page again. The error view has already replaced the list at that point.
                sendRequest();
            }
        });
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                sendRequest();
            }
        });
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recyclerView);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FindStudentBean item = (FindStudentBean) adapter.getItem(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "home_scan_add_friend");
                    // Built in the search@<tim_userid> form that the card screen accepts as its
                    // user_id, as opposed to a scanned code.
                    bundle.putString("user_id", "search@" + item.getTim_userid());
                    CommonActivity.goPage(mContext, bundle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    private void sendRequest() {
        // Sends the keyword and the page. The result is a bare list, not wrapped as in the
        // contacts request.
        addListRequest(apiServer.getUsers(keyword, page, 2), new BaseObserver<HttpResult<List<FindStudentBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<FindStudentBean>> result) {
                refreshlayout.finishRefreshing();
                // An empty first page means no match and gets its own message.
                if (page == 1 && Util.isEmpty(result.getData())) {
                    loading_layout.showNoData("没有找到相关用户");
                    return;
                }
                loading_layout.showContent();
                // An empty later page stops load-more and leaves page as it is.
                if (Util.isEmpty(result.getData())) {
                    adapterLoadEnd(recyclerView, listAdapter);
                    return;
                }
                // Page 1 replaces the rows, so a refresh starts clean. Later pages append, and
                // page then moves on, for example from 1 to 2 after the first load.
                if (page == 1) {
                    listAdapter.setNewData(result.getData());
                } else {
                    listAdapter.addData(result.getData());
                }
                page++;
                listAdapter.loadMoreComplete();
            }

            @Override
            public void onError(int code, String msg) {
                // Stops the pull indicator on failure too, before the error view replaces the
                // list.
                refreshlayout.finishRefreshing();
                loading_layout.showError(msg);
            }
        });
    }
}
