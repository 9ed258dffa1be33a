/*
 * Shows a paged list of binding applications awaiting review and lets the teacher approve or
 * reject each one. lazyLoad, pull-to-refresh, retry and a finished review all lead into
 * sendRequest. It reads the shared page counter to choose between replacing the list, appending to
 * it, or showing the empty or error state, and it advances the counter after a non-empty page. A
 * review goes through BindInternsDialog, whose two callbacks call examineHandle with status "1" or
 * "2". On success the list reloads from page one and an Update_Counts event is posted so other
 * screens can refresh their totals.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.interns;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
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
import com.pelvobex.chanjiaorong.teacher.adapter.BindExamineListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.LazyFragment;
import com.pelvobex.chanjiaorong.teacher.bean.BindExamineBean;
import com.pelvobex.chanjiaorong.teacher.dialog.BindInternsDialog;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.io.Serializable;
import java.util.List;

public class BindExamineFragment extends LazyFragment {

    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshlayout;
    RecyclerView recyclerView;

    /**
     * Sent as the apply-status filter; its empty value is passed unchanged on every request.
     */
    String apply_status = "";
    /**
     * Next page to fetch. It is reset to 1 before a full reload and incremented in sendRequest
     * only after a non-empty page arrives, so it reads 2 once the first page has loaded.
     */
    int page = 1;
    int pageSize = 15;

    BindExamineListAdapter listAdapter;

    public static BindExamineFragment newInstance(Bundle args) {
        BindExamineFragment fragment = new BindExamineFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Reset so the response replaces the adapter data instead of being appended to it.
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
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);

        initListAdapter();
    }

    private void initListAdapter() {

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Keeps the existing adapter when initView runs again, so its loaded rows are reused with
        // the new RecyclerView.
        if (listAdapter == null) {
            listAdapter = new BindExamineListAdapter(R.layout.item_bind_examine_listview);
        }

        recyclerView.setAdapter(listAdapter);


        // Only clicks on btn_handle reach the child-click listener below.
        listAdapter.addChildClickViewIds(R.id.btn_handle);

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.btn_handle) {

                    // The row's bean is handed to the dialog through a Serializable cast, so the
                    // item type must implement Serializable or this line throws.
                    BindInternsDialog dialog = BindInternsDialog.buildDialog(mContext, (Serializable) baseQuickAdapter.getItem(position));
                    dialog.setOutCancel(true)
                            .setMargin(30)
                            .show(getActivity().getSupportFragmentManager());


                    // Each callback receives the id chosen in the dialog and maps it to the status
                    // sent to the server: "1" for approval, "2" for rejection.
                    dialog.setExamineHandleListener(new BindInternsDialog.ExamineHandleListener() {
                        @Override
                        public void handleAdoptCallback(int examine_id) {
                            examineHandle(examine_id, "1");
                        }

                        @Override
                        public void handleRefuseCallback(int examine_id) {
                            examineHandle(examine_id, "2");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Load-more is off, so requests come only from lazyLoad, refresh, retry and examineHandle.
        refreshlayout.setEnableLoadmore(false);
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                page = 1;
                sendRequest();
                // Posts Update_Counts alongside the reload so counters elsewhere stay in step with
                // the list.
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Counts));
            }
        });
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View retry) {
                // Retry keeps the current page value; since page only grows on success, a failed
                // first load retries page 1.
                loading_layout.showLoading(getString(R.string.loading));
                sendRequest();
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 处理审核
     */
    private void examineHandle(int id, String status){
        // The progress dialog is dismissed in both onSuccess and onError.
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");

        addDisposable(apiServer.bindExamineHandle(id, status), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult data) {
                DialogUtils.dismiss();
                // The toast follows the status that was sent: "1" gives the approval text, and any
                // other value gives the rejection text.
                if(status.equals("1")){
                    showToast("审核通过~");
                }else{
                    showToast("已拒绝申请");
                }

                // A handled application changes the list, so it is reloaded from page one behind
                // the loading view.
                page = 1;
                loading_layout.showLoading(getString(R.string.loading));
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Counts));
                sendRequest();
            }

            @Override
            public void onError(int code, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    private void sendRequest() {

        // The first argument is always empty; apply_status, page and pageSize supply the filter
        // and paging.
        addDisposable(apiServer.getBindExamineList("",apply_status,page,pageSize), new BaseObserver<HttpResult<List<BindExamineBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<BindExamineBean>> data) {

                LogUtil.e("获取绑定审核列表信息...");
                LogUtil.e(GsonUtils.toJson(data.getData()));

                // Both refresh indicators are stopped whatever the result, so a pull-to-refresh
                // never stays spinning.
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();

                // An empty first page means there are no applications at all, so the no-data view
                // is shown and page stays at 1.
                if (page == 1 && Util.isEmpty(data.getData())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }

                loading_layout.showContent();

                // Reached only for a later page; an empty later page marks the end of the list.
                if (Util.isEmpty(data.getData())) {
                    adapterLoadEnd(recyclerView, listAdapter);
                } else {

                    // Page 1 replaces the rows, for example after a refresh; later pages are
                    // appended.
                    if (page == 1) {
                        listAdapter.setNewData(data.getData());
                    } else {
                        listAdapter.addData(data.getData());
                    }

                    page++;
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();

                // A failed first page turns the whole screen into the error view with its retry
                // button; a failed later page only marks the adapter's load-more as failed.
                if (page == 1) {
                    loading_layout.showError(getString(R.string.loading_error));
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

}
