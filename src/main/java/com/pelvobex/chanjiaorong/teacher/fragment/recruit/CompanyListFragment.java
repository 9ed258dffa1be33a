/*
 * Shows a paged, searchable list of companies and opens a company's detail screen when a row is
 * tapped. The first lazy load, pull-to-refresh, the retry button, search events and the adapter's
 * load-more trigger all end in sendRequest. Each request sends the shared page and keyword fields,
 * and the result either replaces the list, appends to it or ends paging. The page field moves
 * forward only after a successful non-empty response, so a failed or empty page is requested again
 * on the next load-more. Refresh, retry and search reset page to 1 before they request.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.recruit;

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
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.CompanyListAdapterV2;
import com.pelvobex.chanjiaorong.teacher.base.LazyFragment;
import com.pelvobex.chanjiaorong.teacher.bean.CompanyBeanV2;
import com.pelvobex.chanjiaorong.teacher.fragment.company.CompanyDetailFragmentV2;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import java.util.List;

/**
 * @Describe 企业搜索
 */
public class CompanyListFragment extends LazyFragment {
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshlayout;
    RecyclerView recyclerView;
    CompanyListAdapterV2 listAdapter = null;
    /**
     * Replaced whenever a company-search event arrives, and sent unchanged with every later
     * request, including refresh and load-more.
     */
    String keyword = "";
    int pageSize = 10;
    /**
     * 1-based number of the next page to request. It is reset to 1 by refresh, retry and search,
     * and incremented after each successful non-empty page.
     */
    int page = 1;


    public static CompanyListFragment newInstance(Bundle bundle) {
        CompanyListFragment fragment = new CompanyListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_recruit_company_list;
    }

    @Override
    protected void initView(View rootView) {
        loading_layout = rootView.findViewById(R.id.loading_layout);
        refreshlayout = rootView.findViewById(R.id.refreshlayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The adapter must exist before the load-more and item-click listeners below are attached
        // to it.
        initListAdapter();
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequest();
            }
        }, recyclerView);
        // The refresh layout's own load-more is turned off, so paging at the bottom of the list is
        // driven by the adapter's load-more listener.
        refreshlayout.setEnableLoadmore(false);
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Setting page to 1 makes the next successful response replace the adapter's data
                // through setNewData.
                page = 1;
                sendRequest();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                sendRequest();
            }

        });
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View v) {
                loading_layout.showLoading(getString(R.string.loading));
                page = 1;
                sendRequest();
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position with no item, so the null check guards
                // against opening a page without an id.
                CompanyBeanV2 item = (CompanyBeanV2) adapter.getItem(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", CompanyDetailFragmentV2.class.getSimpleName());
                    bundle.putString("header", "gone");
                    bundle.putInt("company_id", item.getId());
                    CommonActivity.goPage(mContext, bundle);
                }
            }
        });

    }

    private void initListAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An adapter that already exists is kept, so its items survive if initView runs again on a
        // new view.
        if (listAdapter == null) {
            listAdapter = new CompanyListAdapterV2(R.layout.item_company_listview_v2);
        }
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    protected void lazyLoad() {
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        // search keyword event
        if (event.getType() == BusEntity.Search_Company_List) {
            // The event data is cast to String for this event type.
            keyword = (String) event.getData();
            page = 1;
            loading_layout.showLoading(getString(R.string.loading));
            sendRequest();
        }
    }

    private void sendRequest() {
        // Page and keyword are read when the request is built. The callbacks below check page as
        // it is when the response arrives.
        addListRequest(apiServer.getCompanyList(pageSize, page, 0, keyword, 2), new BaseObserver<HttpResult<List<CompanyBeanV2>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<CompanyBeanV2>> listHttpResult) {
                LogUtil.e("公司列表：" + GsonUtils.toJson(listHttpResult));
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
                // An empty first page shows the no-data view and leaves the adapter untouched.
                if (page == 1 && Util.isEmpty(listHttpResult.getData())) {
                    LogUtil.e("getCompanyList=>暂无数据");
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                    return;
                }

                loading_layout.showContent();
                // An empty later page ends paging without changing page. For example, if page 3
                // comes back empty, page stays 3.
                if (Util.isEmpty(listHttpResult.getData())) {
                    adapterLoadEnd(recyclerView, listAdapter);
                } else {
                    if (page == 1) {
                        listAdapter.setNewData(listHttpResult.getData());
                    } else {
                        listAdapter.addData(listHttpResult.getData());
                    }
                    // Example: page 1 returns 10 items, setNewData runs, and page becomes 2, so
                    // the next load-more asks for page 2.
                    page++;
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
                // A failed first page shows the error view, whose retry starts again from page 1.
                // A failed later page marks load-more as failed, and because page was not
                // incremented, the same page is requested again.
                if (page == 1) {
                    loading_layout.showError(getString(R.string.loading_error));
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }


}
