/*
 * Contact picker for starting a chat. It pages the contact list into GroupMemberListAdapter and
 * flips a row's status between 0 and 1 on each tap. The header's confirm button collects the rows
 * with status 1. One picked contact opens a RongIM private chat; two or more are joined into a
 * comma-separated id string and sent to the chat_create_group page. Either way this page then
 * closes. Refresh, load-more and retry share the page field, which advances only after a non-empty
 * page is stored.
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
import com.velsato.frame.view.HeaderLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.GroupMemberListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsBean;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsItemBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

/**
 * 发起聊天: pick contacts. One picked opens the private chat, several go on to chat_create_group
 * with their ids in "user".
 */
public class AddGroupMemberFragment extends BaseFragment {
    HeaderLayout header_layout;
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshlayout;
    RecyclerView recyclerView;
    GroupMemberListAdapter listAdapter;
    /**
     * The next page to request, 1-based. Refresh resets it to 1, and each non-empty page moves it
     * on by one.
     */
    int page = 1;

    public static AddGroupMemberFragment newInstance(Bundle args) {
        AddGroupMemberFragment fragment = new AddGroupMemberFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_chat_group_member_list;
    }

    @Override
    protected void initView(View view) {
        header_layout = view.findViewById(R.id.header_layout);
        loading_layout = view.findViewById(R.id.loading_layout);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        header_layout.setMidText("发起聊天");
        header_layout.setRightText("确定");
        // The adapter is reused if the view is rebuilt, so its items and their picked statuses are
        // kept.
        if (listAdapter == null) {
            listAdapter = new GroupMemberListAdapter(R.layout.item_group_member_listview, 1);
        }
        // The refresh layout handles only pull-to-refresh. Paging at the bottom comes from the
        // adapter's load-more listener.
        refreshlayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(listAdapter);
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View clickView) {
                // Retry keeps the current page value, so it asks again for the page that failed.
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
                FriendsItemBean item = (FriendsItemBean) adapter.getItem(position);
                // Selection lives on the item itself as status 1 or 0, and startChat reads it back
                // from the adapter's data.
                item.setStatus(item.getStatus() == 1 ? 0 : 1);
                // Redraws the list so the tapped row reflects its flipped status.
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        header_layout.setOnRightImageViewClickListener(new HeaderLayout.OnRightClickListener() {
            @Override
            public void onClick() {
                startChat();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        sendRequest();
    }

    private void startChat() {
        List<FriendsItemBean> picked = new ArrayList<>();
        for (FriendsItemBean item : listAdapter.getData()) {
            if (item.getStatus() == 1) {
                picked.add(item);
            }
        }
        // With nothing picked, the user is prompted and stays on this page.
        if (picked.isEmpty()) {
            showToast("请先选择联系人");
            return;
        }
        if (picked.size() == 1) {
            RongIM.getInstance().startPrivateChat(mContext, picked.get(0).getTim_userid(), picked.get(0).getNickname());
        } else {
            String ids = "";
            for (FriendsItemBean item : picked) {
                // A comma goes before every id except the first. For example, ids a, b and c give
                // "a,b,c".
                ids = ids + (ids.isEmpty() ? "" : ",") + item.getTim_userid();
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", CommonActivity.chat_create_group);
            bundle.putString("user", ids);
            CommonActivity.goPage(mContext, bundle);
        }
        // Runs after either branch, so this picker closes once a chat or the group page has been
        // opened.
        finish();
    }

    private void sendRequest() {
        // Requests 15 contacts per page. The list arrives inside a FriendsBean wrapper.
        addListRequest(apiServer.getContactsList(page, 15, 2), new BaseObserver<HttpResult<FriendsBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<FriendsBean> result) {
                refreshlayout.finishRefreshing();
                // Counts as empty when either the wrapper is missing or the list inside it is
                // empty.
                boolean empty = Util.isEmpty(result.getData()) || Util.isEmpty(result.getData().getLists());
                // An empty first page shows the no-data view instead of the list.
                if (page == 1 && empty) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }
                loading_layout.showContent();
                // An empty later page is the end of the list. The adapter stops asking for more,
                // and page stays unchanged.
                if (empty) {
                    adapterLoadEnd(recyclerView, listAdapter);
                    return;
                }
                // Page 1 replaces the adapter's items, so picks made on the old items before a
                // refresh are dropped. Later pages append.
                if (page == 1) {
                    listAdapter.setNewData(result.getData().getLists());
                } else {
                    listAdapter.addData(result.getData().getLists());
                }
                // Advanced only after data is stored. For example, after pages 1 and 2 load, page
                // is 3.
                page++;
                listAdapter.loadMoreComplete();
            }

            @Override
            public void onError(int errorCode, String msg) {
                loading_layout.showError(msg);
            }
        });
    }
}
