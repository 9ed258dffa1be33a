/*
 * Shows the user's message list page by page, using the same pattern as the other list screens:
 * initView binds views and wires refresh and load-more, initEvent adds retry, and initData shows
 * the loading state and fires the first request. Every trigger calls sendRequest, which uses the
 * shared page counter; the counter only advances after a non-empty page. Pull-to-refresh and retry
 * reset it to 1 so the reply replaces the list. The page size is not sent with the request.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.home;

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
import com.pelvobex.chanjiaorong.teacher.adapter.MessageListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.MessageBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

//消息中心列表展示
public class MessageListFragment extends BaseFragment {

    TwinklingRefreshLayout refreshlayout;
    RecyclerView recycler_view;
    LoadingLayout loading_layout;

    MessageListAdapter listAdapter = null;

    /**
     * The next page to request: it starts at 1, goes up by one after each non-empty page, and is
     * reset to 1 by refresh and by retry.
     */
    int page = 1;

    public static MessageListFragment newInstance(Bundle args) {
        MessageListFragment fragment = new MessageListFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_home_message_list;
    }

    @Override
    protected void initView(View view) {
        loading_layout = view.findViewById(R.id.loading_layout);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recycler_view = view.findViewById(R.id.recycler_view);
        initMessageData();
    }

    private void initMessageData() {
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created only once per fragment, so a re-created view reuses it with the
        // messages already loaded.
        if (listAdapter == null) {
            listAdapter = new MessageListAdapter(R.layout.item_message_listview);
        }
        recycler_view.setAdapter(listAdapter);

        // 下拉刷新、滑动到底部刷新
        refreshlayout.setEnableLoadmore(false);
        // Resetting page to 1 makes a successful reply go through setNewData and replace the
        // current messages.
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                sendRequest();
            }
        });
        // Load-more sends the current page as it stands, which already points past the messages
        // shown.
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recycler_view);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // 空页面重试点击
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View view) {
                loading_layout.showLoading(getString(R.string.loading));
                // The error view follows a failed first page, so retry asks for page 1 again and
                // replaces the list.
                page = 1;
                sendRequest();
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
        // Only the page number and a fixed 2 are sent, so the server decides how many messages
        // come back per page. Example: page 1 returns messages, which are shown, and page becomes
        // 2; if page 2 comes back empty, the end footer is shown and page stays 2.
        addListRequest(apiServer.getMlist(page, 2),
                new BaseObserver<HttpResult<List<MessageBean>>>(null, false) {
                    @Override
                    public void onSuccess(HttpResult<List<MessageBean>> result) {
                        LogUtil.e("消息列表....");
                        LogUtil.e(GsonUtils.toJson(result.getData()));
                        refreshlayout.finishRefreshing();
                        refreshlayout.finishLoadmore();
                        // An empty first page shows the no-data view; an empty later page only
                        // marks the end of paging.
                        if (page == 1 && Util.isEmpty(result.getData())) {
                            //第一页无数据
                            LogUtil.e("getAlbumsList=>暂无数据");
                            loading_layout.showNoData(getString(R.string.error_nodata_normal));
                        } else {
                            loading_layout.showContent();
                            //是否还有数据
                            if (Util.isEmpty(result.getData())) {
                                // 自定义尾布局
                                adapterLoadEnd(recycler_view, listAdapter);
                            } else {
                                // The first page replaces the rows and later pages are appended,
                                // so the list grows in request order.
                                if (page == 1) {
                                    listAdapter.setNewData(result.getData());
                                } else {
                                    listAdapter.addData(result.getData());
                                }
                                // Moved forward only after data arrives, so a failed or empty
                                // load-more repeats the same page next time.
                                page++;
                                listAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        refreshlayout.finishRefreshing();
                        refreshlayout.finishLoadmore();
                        if (page == 1) {
                            // Shows the server's message text on the error view rather than a
                            // fixed string; a failure after the first page keeps the rows and
                            // flags load-more as failed.
                            loading_layout.showError(msg);
                        } else {
                            listAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
