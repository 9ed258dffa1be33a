/*
 * Shows a paged list of incoming friend applications and lets the user accept or reject each one.
 * initView wires retry, pull-to-refresh and load-more to the same sendRequest, and initData starts
 * the first load. All of these share the page counter, which is reset to 1 for a fresh list and
 * advanced only after a non-empty page arrives. Accepting or rejecting posts the decision, reloads
 * from page 1 and broadcasts a contact-list update over the event bus.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.contacts;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.brvadapter.OnLoadMoreListener;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.adapter.NewFriendListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.IMRFriendBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

/**
 * 消息-新的朋友
 */
public class NewsFriendFragment extends BaseFragment {

    /**
     * 界面
     */
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * 数据
     */
    NewFriendListAdapter listAdapter = null;
    /**
     * Next page to fetch, counted from 1. sendRequest reads it to choose between replacing and
     * appending rows, and raises it only after a non-empty result. With pageSize 20, a load-more
     * after the first page asks for page 2.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * Sent unchanged with every list request.
     */
    int port = 2;

    public static NewsFriendFragment newInstance(Bundle bundle) {
        NewsFriendFragment fragment = new NewsFriendFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_news_friend;
    }

    @Override
    protected void initView(View v) {
        loading_layout = v.findViewById(R.id.loading_layout);
        refreshLayout = v.findViewById(R.id.refreshlayout);
        recyclerView = v.findViewById(R.id.recycler_view);
        // Built only when absent, so a later initView reuses the same adapter and the rows it
        // already holds.
        if (listAdapter == null) {
            listAdapter = new NewFriendListAdapter(R.layout.item_contact_new_friend_listview);
        }
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        listAdapter.openLoadAnimation();
        listAdapter.setUpFetchEnable(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View view) {
                // The error view with this retry button only appears after a first-page failure,
                // so the retry starts over at page 1.
                page = 1;
                loading_layout.showLoading(getString(R.string.loading));
                sendRequest();
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                sendRequest();
            }
        });
        // Leaves page as it is, so it fetches whatever page the last successful load advanced to.
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recyclerView);
        // These two buttons must be registered as child-click views, or the listener below never
        // hears their taps.
        listAdapter.addChildClickViewIds(R.id.tv_apply_handle_01, R.id.tv_apply_handle_02);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips any position the adapter cannot map to a row.
                IMRFriendBean bean = (IMRFriendBean) adapter.getItem(position);
                if (bean != null) {
                    if (view.getId() == R.id.tv_apply_handle_01) {
                        //通过申请
                        handleApply(bean.getId(), 1);
                    } else if (view.getId() == R.id.tv_apply_handle_02) {
                        //拒绝申请
                        handleApply(bean.getId(), 2);
                    }
                }
            }
        });
    }

    /**
     * status is 1 to accept and 2 to reject, as the two buttons above pass it; the third argument
     * is always 2. The progress dialog opened here is closed in both callbacks.
     */
    private void handleApply(int id, int status) {
        DialogUtils.showProgressDialogWithMessage(mContext, "请求中...");
        addDisposable(apiServer.handleFriendApply(id, status, 2), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                DialogUtils.dismiss();
                if (status == 1) {
                    showToast("已通过！");
                } else {
                    showToast("已拒绝！");
                }
                // Reloads from page 1 because the handled application's row has changed. The event
                // lets other screens that show the contact list refresh themselves.
                page = 1;
                sendRequest();
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Contact_List));
            }

            @Override
            public void onError(int code, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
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

    //获取好友申请列表
    private void sendRequest() {
        addListRequest(apiServer.getFriendApplyList(page, pageSize, port), new BaseObserver<HttpResult<List<IMRFriendBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<IMRFriendBean>> data) {
                LogUtil.e("新的联系人...");
                LogUtil.e(GsonUtils.toJson(data.getData()));
                // Both indicators are stopped whichever gesture started the request, so neither
                // the refresh header nor the footer keeps spinning.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // An empty first page shows the no-data view, and an empty later page marks the
                // list end. Otherwise page 1 replaces the rows and later pages append. Example: 20
                // rows on page 1 are set and page becomes 2; an empty page 2 then ends the list
                // and page stays 2.
                if (page == 1 && Util.isEmpty(data.getData())) {
                    LogUtil.e("getAlbumsList=>暂无数据");
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                } else {
                    loading_layout.showContent();
                    if (Util.isEmpty(data.getData())) {
                        adapterLoadEnd(recyclerView, listAdapter);
                    } else {
                        LogUtil.e("显示数据....");
                        if (page == 1) {
                            listAdapter.setNewData(data.getData());
                        } else {
                            listAdapter.addData(data.getData());
                        }
                        // Raised only after rows were applied, so an empty or failed page is asked
                        // for again by the next load-more.
                        page++;
                        listAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // A first-page failure shows the error view, whose retry starts over; a later one
                // keeps the rows and marks load more failed.
                if (page == 1) {
                    loading_layout.showError(msg);
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }
}
