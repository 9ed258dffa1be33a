/*
 * Lists internship applications awaiting review in a paged list and lets the teacher approve or
 * reject each one from a dialog. The first request comes from lazyLoad rather than initData.
 * Pull-to-refresh, load-more and retry all go through sendRequest and share the page counter. A
 * review submits the decision, broadcasts an Update_Counts event so other screens recount, and
 * reloads the list from page 1; pull-to-refresh broadcasts the same event.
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
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.adapter.InternsExamineListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.LazyFragment;
import com.pelvobex.chanjiaorong.teacher.bean.InternsExamineBean;
import com.pelvobex.chanjiaorong.teacher.dialog.ExamineInternsDialog;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

public class InternsExamineFragment extends LazyFragment {

    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    InternsExamineListAdapter listAdapter;

    /**
     * page is the next page to fetch; it starts at 1 and only grows after a non-empty response.
     */
    int page = 1, pageSize = 15;


    public static InternsExamineFragment newInstance(Bundle args) {
        InternsExamineFragment fragment = new InternsExamineFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    protected void lazyLoad() {
        // Each lazy load resets to the first page and shows the loading view, so the list is
        // rebuilt rather than appended to.
        page = 1;
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_common_recycleview;
    }

    @Override
    protected void initView(View view) {

        loading_layout = view.findViewById(R.id.loading_layout);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);

        initListAdapter();
    }

    private void initListAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (listAdapter == null) {
            listAdapter = new InternsExamineListAdapter(R.layout.item_interns_examine_listview);
        }
        recyclerView.setAdapter(listAdapter);
        // Registering the handle button routes taps on it to the child-click listener below.
        listAdapter.addChildClickViewIds(R.id.btn_handle);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_handle: //处理按钮
                        // The dialog is built from the tapped row's bean. Its approve and reject
                        // callbacks hand back an id, which examineHandle sends with status "1" or
                        // "2".
                        ExamineInternsDialog dialog = ExamineInternsDialog.buildDialog(mContext, (InternsExamineBean) adapter.getItem(position));
                        dialog.setOutCancel(true)
                                .setMargin(30)
                                .show(getActivity().getSupportFragmentManager());
                        dialog.setExamineHandleListener(new ExamineInternsDialog.ExamineHandleListener() {
                            @Override
                            public void handleAdoptCallback(String id) {
                                examineHandle(id, "1");
                            }

                            @Override
                            public void handleRefuseCallback(String id) {
                                examineHandle(id, "2");
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //下拉刷新
        refreshLayout.setEnableLoadmore(false);
        // The load-more listener uses listAdapter, so initListAdapter, called from initView, must
        // already have created it before initEvent runs.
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
                page = 1;
                // Besides reloading page 1, pull-down broadcasts Update_Counts right away, before
                // this request returns, so the parent's tab badges are recounted whatever the list
                // result.
                sendRequest();

                /**通知其他界面刷新数据*/
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Counts));
            }
        });

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View view) {
                loading_layout.showLoading(getString(R.string.loading));
                // Retry keeps page as it is. Because page only advances on success, a failed first
                // load is retried at page 1.
                sendRequest();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * 实习审核
     * @param status 1审核通过 2拒绝
     */
    private void examineHandle(String id, final String status) {
        // A progress dialog covers the submission and is dismissed on both success and error.
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        addDisposable(apiServer.practiceSetStatus(id, status), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                DialogUtils.dismiss();
                // Only "1" gets the approval toast; any other status shows the rejection message.
                if(status.equals("1")){
                    showToast("审核通过~");
                }else {
                    showToast("已拒绝申请");
                }

                /**通知其他界面刷新数据*/
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Counts));
                // After a successful review, the list reloads from page 1 so the handled entry's
                // new state is fetched.
                page = 1;
                loading_layout.showLoading(getString(R.string.loading));
                sendRequest();
            }

            @Override
            public void onError(int error_code, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    private void sendRequest() {
        addListRequest(apiServer.getPracticeList("", "", page, pageSize), new BaseObserver<HttpResult<List<InternsExamineBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<InternsExamineBean>> result) {

                LogUtil.e("实习审核....");
                LogUtil.e(GsonUtils.toJson(result));

                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // An empty first page shows the no-data view and stops there; an empty later page
                // ends load-more through adapterLoadEnd.
                if (page == 1 && Util.isEmpty(result.getData())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }
                loading_layout.showContent();

                if (Util.isEmpty(result.getData())) {
                    adapterLoadEnd(recyclerView, listAdapter);
                } else {
                    if (page == 1)
                        listAdapter.setNewData(result.getData());
                    else
                        listAdapter.addData(result.getData());
                    page++;
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // A failure on page 1 shows the full error view with its retry button. A failure
                // on a later page marks load-more as failed and leaves page unchanged.
                if (page == 1) {
                    loading_layout.showError(getString(R.string.loading_error));
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });

    }
}
