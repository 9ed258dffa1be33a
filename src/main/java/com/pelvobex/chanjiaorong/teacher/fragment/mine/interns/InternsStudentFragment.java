/*
 * Shows a paged list of intern students and opens a student's detail page when a row is tapped.
 * lazyLoad resets page to 1 and issues the first request. Pull-to-refresh does the same and also
 * posts an Update_Counts event. The adapter's load-more and the loading view's retry both call
 * sendRequest with the current page. The shared page field holds the next page to fetch and
 * advances only after a non-empty response, so a failed load-more is retried with the same page.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.interns;

import android.os.Bundle;
import android.view.View;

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
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.InternsStudentListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.LazyFragment;
import com.pelvobex.chanjiaorong.teacher.bean.InternsStudentBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

public class InternsStudentFragment extends LazyFragment {

    String apply_status = "";
    RecyclerView recyclerView;
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshLayout;

    //分页列表相关
    int page = 1;
    /**
     * Rows requested per page; a short page does not end the list, only an empty page does.
     */
    int pageSize = 15;
    InternsStudentListAdapter listAdapter;

    public static InternsStudentFragment newInstance(Bundle args) {
        InternsStudentFragment fragment = new InternsStudentFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_common_recycleview;
    }

    @Override
    protected void initView(View rootView) {

        loading_layout = rootView.findViewById(R.id.loading_layout);
        refreshLayout = rootView.findViewById(R.id.refreshlayout);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        initListAdapter();
    }

    private void initListAdapter(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An adapter that already exists is reused instead of rebuilt when the view is set up
        // again.
        if(listAdapter==null){
            listAdapter = new InternsStudentListAdapter(R.layout.item_interns_student_listview);
        }
        recyclerView.setAdapter(listAdapter);
        // A row tap opens the "mine_interns_manage_sdetail" page and passes the row's id under the
        // int key "id", the key InternsSDetailFragment reads.
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InternsStudentBean item = (InternsStudentBean) adapter.getItem(position);
                if(item!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "mine_interns_manage_sdetail");
                    bundle.putInt("id", item.getId());
                    CommonActivity.goPage(mContext, bundle);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Paging is left to the adapter's own load-more rather than the refresh layout's.
        refreshLayout.setEnableLoadmore(false);
        // Load-more sends the current page, which already points one past the last loaded page.
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting page makes the response replace the list through setNewData instead of
                // appending to it.
                page = 1;
                sendRequest();
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Counts));
            }
        });

        // Retry reuses the current page; the error view only appears after a first-page failure,
        // so this reloads page 1.
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View retryView) {
                loading_layout.showLoading(getString(R.string.loading));
                sendRequest();
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void lazyLoad() {

        page = 1;
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();

    }

    /**
     * The outcome depends on page when the response arrives. On page 1, no rows shows the no-data
     * view. On a later page, no rows ends load-more. Otherwise rows are set or appended and page
     * advances. For example, pages 1 and 2 return 15 rows each, so page becomes 3; an empty page 3
     * then calls adapterLoadEnd and page stays 3.
     */
    private void sendRequest() {

        addListRequest(apiServer.getInternsStudentList(page, pageSize), new BaseObserver<HttpResult<List<InternsStudentBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<InternsStudentBean>> response) {

                LogUtil.e("实习学生列表...");
                LogUtil.e(GsonUtils.toJson(response.getData()));

                // Both the refresh and load-more indicators are stopped, whichever one triggered
                // the request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

                if (page == 1 && Util.isEmpty(response.getData())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                } else {
                    loading_layout.showContent();
                    if (Util.isEmpty(response.getData())) {
                        adapterLoadEnd(recyclerView, listAdapter);
                    } else {
                        if (page == 1) {
                            listAdapter.setNewData(response.getData());
                        } else {
                            listAdapter.addData(response.getData());
                        }
                        page++;
                        listAdapter.loadMoreComplete();
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {

                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

                // Only a first-page failure replaces the list with the error view. Later failures
                // mark load-more as failed and keep page unchanged for the next attempt.
                if (page == 1) {
                    loading_layout.showError(getString(R.string.loading_error));
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

}
