/*
 * Shows the members returned for one group and lets the user mark rows and submit the marked ones
 * to an add or a delete request. The arguments give the group id and a mode. initView wires the
 * list, refresh and retry controls; initEvent routes the header's right button by mode; initData
 * makes the first load. Tapping a row flips its status flag between 0 and 1, and the submit
 * methods send every row whose status is 1. After a successful add or delete, the list is reloaded
 * and an Update_Group_Member event is posted so other listeners can refresh.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.message;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.velsato.frame.view.HeaderLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.adapter.GroupMemberListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsItemBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

public class GroupMemberListFragment extends BaseFragment {
    /**
     * Sent unchanged as the first argument of every request in this fragment; nothing here changes
     * it.
     */
    int port = 2;
    /**
     * Mode read from the "way" argument. 1 labels the header button "添加" and submits additions, 2
     * labels it "删除" and submits deletions, and any other value leaves the button blank and inert.
     * It is also passed to the adapter and to getGroupFriend.
     */
    int type = 1;//1可选 2可删
    String groupid = "";
    /**
     * Always empty here, so getGroupFriend is queried without a search term.
     */
    String keyword = "";

    HeaderLayout header_layout;
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshlayout;
    RecyclerView recyclerView;
    GroupMemberListAdapter listAdapter;

    public static GroupMemberListFragment newInstance(Bundle args) {
        GroupMemberListFragment fragment = new GroupMemberListFragment();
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
        // Without arguments, groupid stays "" and type stays 1. With a Bundle that lacks "way",
        // getInt yields 0, so the header button gets no label and no action.
        if (getArguments() != null) {
            groupid = getArguments().getString("groupid");
            type = getArguments().getInt("way");
        }
        header_layout = view.findViewById(R.id.header_layout);
        loading_layout = view.findViewById(R.id.loading_layout);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        if (type == 1) {
            header_layout.setRightText("添加");
        } else if (type == 2) {
            header_layout.setRightText("删除");
        } else {
            header_layout.setRightText("");
        }
        // Created only once per fragment instance, so when the view is rebuilt the same adapter
        // and rows are reused with the type from first creation.
        if (listAdapter == null) {
            listAdapter = new GroupMemberListAdapter(R.layout.item_group_member_listview, type);
        }
        // Only pull-to-refresh is active; each request replaces the whole list rather than
        // appending a page.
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
                // Flips the selection flag: 0 becomes 1 and any other value becomes 0, so tapping
                // a row twice returns it to 1 only if it started at 1. Rows at 1 are what
                // addGroupMember and deleteGroupMember submit.
                FriendsItemBean item = (FriendsItemBean) adapter.getItem(position);
                item.setStatus(item.getStatus() == 0 ? 1 : 0);
                listAdapter.setData(position, item);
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
        // type is checked at tap time, so the same button calls addGroupMember for 1,
        // deleteGroupMember for 2, and does nothing otherwise.
        header_layout.setOnRightImageViewClickListener(new HeaderLayout.OnRightClickListener() {
            @Override
            public void onClick() {
                if (type == 1) {
                    addGroupMember();
                } else if (type == 2) {
                    deleteGroupMember();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        sendRequest();
    }

    private void addGroupMember() {
        // With no rows loaded, the method returns silently: no toast and no request.
        if (listAdapter != null && listAdapter.getData() != null && listAdapter.getData().size() > 0) {
            List<FriendsItemBean> list = listAdapter.getData();
            String ids = "";
            // Joins the tim_userid of each selected row with commas. For example, selected ids 7
            // and 9 give "7,9,", which the next step trims to "7,9".
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus() == 1) {
                    ids = ids + list.get(i).getTim_userid() + ",";
                }
            }
            // If no row is selected, ids stays empty, so the user is asked to pick members first
            // and no request is sent.
            if (Util.isNotEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);
            } else {
                showToast("请先选择群聊成员");
                return;
            }
            DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
            // Both callbacks dismiss the progress dialog opened just above before doing anything
            // else.
            addDisposable(apiServer.groupAddUser(port, groupid, ids), new BaseObserver<HttpResult>(null, false) {
                @Override
                public void onSuccess(HttpResult result) {
                    DialogUtils.dismiss();
                    // The reload replaces the rows with the server's list when that list is
                    // non-empty, which also discards the local selection toggles.
                    GroupMemberListFragment.this.sendRequest();
                    EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Group_Member));
                }

                @Override
                public void onError(int code, String showMsg) {
                    DialogUtils.dismiss();
                    showToast(showMsg);
                }
            });
        }
    }

    private void deleteGroupMember() {
        // Same selection and joining steps as addGroupMember, but the ids go to groupDelUser; an
        // empty list again does nothing.
        if (listAdapter != null && listAdapter.getData() != null && listAdapter.getData().size() > 0) {
            List<FriendsItemBean> list = listAdapter.getData();
            String ids = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus() == 1) {
                    ids = ids + list.get(i).getTim_userid() + ",";
                }
            }
            if (Util.isNotEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);
            } else {
                showToast("请先选择群聊成员");
                return;
            }
            DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
            addDisposable(apiServer.groupDelUser(port, groupid, ids), new BaseObserver<HttpResult>(null, false) {
                @Override
                public void onSuccess(HttpResult result) {
                    DialogUtils.dismiss();
                    GroupMemberListFragment.this.sendRequest();
                    EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Group_Member));
                }

                @Override
                public void onError(int code, String showMsg) {
                    DialogUtils.dismiss();
                    showToast(showMsg);
                }
            });
        }
    }

    /**
     * Loads the members for groupid with the current type and keyword. Used for the first load,
     * pull-to-refresh, retry and after each successful submit.
     */
    private void sendRequest() {
        addDisposable(apiServer.getGroupFriend(port,type,groupid,keyword), new BaseObserver<HttpResult<List<FriendsItemBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<FriendsItemBean>> listHttpResult) {
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
                // An empty result shows the no-data view and returns early, without changing the
                // adapter's rows.
                if (Util.isEmpty(listHttpResult.getData())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }
                loading_layout.showContent();
                if (Util.isEmpty(listHttpResult.getData())) {
                    adapterLoadEnd(recyclerView, listAdapter);
                } else {
                    // setNewData replaces the whole list, so rows toggled earlier take the status
                    // values of the new data.
                    listAdapter.setNewData(listHttpResult.getData());
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String showMsg) {
                // Only the refresh indicator is stopped; the error view's retry button calls
                // sendRequest again.
                refreshlayout.finishRefreshing();
                loading_layout.showError(showMsg);
            }
        });
    }
}
