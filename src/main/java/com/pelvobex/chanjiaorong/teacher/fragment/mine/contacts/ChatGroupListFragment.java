/*
 * Lists the groups the user belongs to and opens a group chat when one is tapped. `initData` shows
 * a loading view and calls `sendRequest`. Pull-to-refresh, the retry button and
 * `Update_Group_List` events call `sendRequest` again, and each time the whole group list replaces
 * the adapter's rows. Tapping a row first fetches that group's basic info, stores its id, name and
 * avatar in the RongIM group cache, and only then starts the chat. `sendRequest`'s callbacks use
 * the views bound in `initView`, so those must be bound before any request returns.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.contacts;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.adapter.GroupListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.GroupBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.List;

/**
 * 我的群聊列表
 */
public class ChatGroupListFragment extends BaseFragment {
    /**
     * Switched between loading, content, no-data and error states by `initData` and the
     * `sendRequest` callbacks.
     */
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Built only while null, so a later `initView` reuses the same adapter and its rows.
     */
    GroupListAdapter listAdapter = null;

    public static ChatGroupListFragment newInstance(Bundle args) {
        ChatGroupListFragment fragment = new ChatGroupListFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_chat_group_list;
    }

    @Override
    protected void initView(View view) {
        loading_layout = view.findViewById(R.id.loading_layout);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        if (listAdapter == null) {
            listAdapter = new GroupListAdapter(R.layout.item_chat_group_listview);
        }
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        listAdapter.openLoadAnimation();
        listAdapter.setUpFetchEnable(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);

        //不需要加载
        refreshLayout.setAutoLoadMore(false);
        // The whole list arrives in one response with no page number, so only pull-to-refresh
        // stays enabled.
        refreshLayout.setEnableLoadmore(false);
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View view) {
                sendRequest();
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The spinner keeps going until a `sendRequest` callback calls `finishRefreshing`.
                sendRequest();
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupBean item = (GroupBean) adapter.getItem(position);
                // The null check skips positions that hold no `GroupBean`.
                if (item != null) {
                    groupBasicsInfo(item.getId());
                }
            }
        });
    }

    /**
     * 根据群ID获取群基本信息
     */
    private void groupBasicsInfo(String group_id) {
        // Fetches fresh group info by id instead of using the tapped row's data; on failure only a
        // toast appears and no chat opens.
        addDisposable(apiServer.groupBasicsInfo(2, group_id), new BaseObserver<HttpResult<GroupBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<GroupBean> result) {
                if (Util.isNotEmpty(result)) {
                    if (Util.isNotEmpty(result.getData())) {
                        GroupBean data = result.getData();
                        Group group = new Group(data.getId(), data.getName(), Uri.parse(data.getAvatar()));
                        // The cache is refreshed before the chat starts, so the chat screen can
                        // show this name and avatar for the group id.
                        RongIM.getInstance().refreshGroupInfoCache(group);

                        RongIM.getInstance().startGroupChat(mContext, data.getId(), "");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                showToast(msg);
            }
        });
        
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays until the first response switches it to content, no-data or
        // error.
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        // Only `Update_Group_List` reloads here; every event still reaches the base handler first.
        if (event.getType() == BusEntity.Update_Group_List) {
            sendRequest();
        }
    }

    private void sendRequest() {
        addDisposable(apiServer.getGroupList(2), new BaseObserver<HttpResult<List<GroupBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<GroupBean>> result) {
                LogUtil.e("群聊列表....");
                LogUtil.e(GsonUtils.toJson(result.getData()));

                // The spinner is stopped on success whichever trigger started the request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

                if (Util.isEmpty(result.getData())) {
                    LogUtil.e("getAlbumsList=>暂无数据");
                    // The adapter is not cleared in this branch; only the loading layout changes
                    // state.
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                } else {
                    loading_layout.showContent();

                    if (Util.isEmpty(result.getData())) {
                        adapterLoadEnd(recyclerView, listAdapter);
                    } else {
                        LogUtil.e("显示数据....");
                        // `setNewData` replaces every row, so repeated refreshes never duplicate
                        // groups.
                        listAdapter.setNewData(result.getData());
                        listAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                refreshLayout.finishRefreshing();
                // The error view's retry button leads back to `sendRequest`.
                loading_layout.showError(msg);
            }
        });
    }

}
