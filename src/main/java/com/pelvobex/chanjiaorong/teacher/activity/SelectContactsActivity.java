package com.pelvobex.chanjiaorong.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.util.Util;
import com.velsato.frame.view.HeaderLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.adapter.LookGroupMemberListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseActivity;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsItemBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

public class SelectContactsActivity extends BaseActivity {

    HeaderLayout header_layout;
    LoadingLayout loading_layout;
    RecyclerView recycler_view;
    TwinklingRefreshLayout refreshlayout;
    LookGroupMemberListAdapter listAdapter;
    String groupid = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_select_contacts;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {


        if (getIntent().getExtras() != null) {
            groupid = getIntent().getExtras().getString("groupid");
        }


        header_layout = findViewById(R.id.header_layout);
        loading_layout = findViewById(R.id.loading_layout);
        refreshlayout = findViewById(R.id.refreshlayout);
        recycler_view = findViewById(R.id.recycler_view);
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        if (listAdapter == null) {
            listAdapter = new LookGroupMemberListAdapter(R.layout.item_look_group_member_listview, 2);
        }
        refreshlayout.setEnableLoadmore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        listAdapter.openLoadAnimation();
        listAdapter.setUpFetchEnable(true);
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(listAdapter);
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View v) {
                sendRequest();
            }
        });

        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                sendRequest();

            }


        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FriendsItemBean dataBean = (FriendsItemBean) adapter.getItem(position);
                if (dataBean != null) {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemBean", dataBean);
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }


            }
        });


    }

    @Override
    protected void initData() {
        sendRequest();
    }


    private void sendRequest() {
        addDisposable(apiServer.getGroupFriend(2, 2, groupid, ""), new BaseObserver<HttpResult<List<FriendsItemBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<FriendsItemBean>> data) {
                LogUtil.e("获取群成员信息....");
                LogUtil.e(GsonUtils.toJson(data.getData()));
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
                if (Util.isEmpty(data.getData())) {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }

                loading_layout.showContent();
                if (Util.isEmpty(data.getData()) || Util.isEmpty(data.getData())) {
                    adapterLoadEnd(recycler_view, listAdapter);
                    return;
                }

                listAdapter.setNewData(data.getData());
                listAdapter.loadMoreComplete();
            }

            @Override
            public void onError(int code, String message) {
                refreshlayout.finishRefreshing();
                loading_layout.showError(message);
            }
        });
    }
}
