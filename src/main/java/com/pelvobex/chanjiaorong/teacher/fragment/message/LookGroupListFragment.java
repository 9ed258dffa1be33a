/*
 * Lists the members of one group read-only and opens a member's page when a row is tapped.
 * initView reads the group id, builds the list and wires pull-to-refresh and retry, and initData
 * makes the first load through sendRequest. Every load calls getGroupFriend with the fixed values
 * 2 and type 2, the group id and an always-empty keyword. A non-empty result replaces the rows,
 * and an empty one shows the no-data view.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.message;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.LookGroupMemberListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsItemBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

public class LookGroupListFragment extends BaseFragment {
    /**
     * Fixed at 2 and never read from arguments; it is passed both to the adapter and to
     * getGroupFriend.
     */
    int type = 2;
    String groupid = "";
    String keyword = "";

    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshlayout;
    RecyclerView recyclerView;
    LookGroupMemberListAdapter listAdapter;

    public static LookGroupListFragment newInstance(Bundle args) {
        LookGroupListFragment fragment = new LookGroupListFragment();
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
            // Only "groupid" is read. Without arguments it stays "", and a Bundle lacking the key
            // yields null.
            groupid = getArguments().getString("groupid");
        }
        loading_layout = view.findViewById(R.id.loading_layout);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Created only once per fragment instance, so a rebuilt view reuses the same adapter and
        // rows.
        if (listAdapter == null) {
            listAdapter = new LookGroupMemberListAdapter(R.layout.item_look_group_member_listview, type);
        }
        // Loading more is off; each request returns the whole list at once.
        refreshlayout.setEnableLoadmore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        listAdapter.openLoadAnimation();
        listAdapter.setUpFetchEnable(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View clickView) {
                sendRequest();
            }
        });

        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                sendRequest();
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position with no item is ignored. Otherwise the member page opens through
                // CommonActivity with the page key "home_scan_add_friend" and a user_id formed by
                // prefixing "search@" to the tim_userid, so id 42 becomes "search@42".
                FriendsItemBean item = (FriendsItemBean) adapter.getItem(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "home_scan_add_friend");
                    bundle.putString("user_id", "search@" + item.getTim_userid());
                    CommonActivity.goPage(mContext, bundle);
                }
            }
        });
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    protected void initData() {
        super.initData();
        sendRequest();
    }

    private void sendRequest() {
        // Called for the first load, pull-to-refresh and retry. The first argument is the literal
        // 2 rather than a field.
        addDisposable(apiServer.getGroupFriend(2, type, groupid, keyword), new BaseObserver<HttpResult<List<FriendsItemBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<FriendsItemBean>> listHttpResult) {
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
                // An empty result shows the no-data view and returns without changing the
                // adapter's rows.
                if (Util.isEmpty(listHttpResult.getData())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }
                loading_layout.showContent();
                if (Util.isEmpty(listHttpResult.getData())) {
                    adapterLoadEnd(recyclerView, listAdapter);
                } else {
                    listAdapter.setNewData(listHttpResult.getData());
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String showMsg) {
                // Stops the refresh indicator and shows the message; the retry button calls this
                // method again.
                refreshlayout.finishRefreshing();
                loading_layout.showError(showMsg);
            }
        });
    }
}
