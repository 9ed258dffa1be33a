/*
 * Shows the user's friends as paged rows beneath a header with three entry rows: alumni, group
 * chats and new friends, the last carrying a badge with the pending application count. `page` is
 * the next page to request. Each non-empty response replaces the rows when `page` is 1 or appends
 * them otherwise, then advances `page`, so load-more continues where the list ends. Refresh, a
 * successful delete and `Update_Contact_List` events reset `page` to 1 before reloading, while
 * retry and load-more keep it. Tapping a friend opens a private chat; a long press asks for
 * confirmation, deletes the friend on the server and reloads from page 1. The header rows and the
 * toolbar's right button open other screens through `CommonActivity.goPage` with a `type` string
 * in the bundle.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.velsato.frame.view.HeaderLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.ContactsListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsBean;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsItemBean;
import com.pelvobex.chanjiaorong.teacher.dialog.TwoBtnDialog;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import io.rong.imkit.RongIM;

/**
 * 通讯录联系人
 */

public class ContactsListFragment extends BaseFragment {
    HeaderLayout header_layout;
    LoadingLayout loading_layout;
    TwinklingRefreshLayout refreshlayout;
    RecyclerView recyclerView;

    ContactsListAdapter listAdapter;
    /**
     * Starts at 1 and only grows after rows are shown. With 20 friends and 15 per page, page 1
     * returns 15 rows and becomes 2; page 2 returns 5 rows, which are appended, and becomes 3;
     * page 3 comes back empty and ends load-more.
     */
    int page = 1;
    /**
     * Rows requested per call, sent with `page` in every list request.
     */
    int pageSize = 15;
    /**
     * Lives in the header view, not the fragment layout; `getContactsList` shows it with the count
     * or hides it.
     */
    TextView tv_red_num;
    //头部
    LinearLayout layout_xiaoyou, layout_qunliao, layout_news_friend;

    public static ContactsListFragment newInstance(Bundle args) {
        ContactsListFragment fragment = new ContactsListFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_contacts_list;
    }

    @Override
    protected void initView(View view) {
        // The header is inflated without a parent and handed to the adapter as its header view, so
        // it scrolls with the list above the friend rows.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_contacts_header, null, false);
        layout_xiaoyou = headerView.findViewById(R.id.layout_xiaoyou);
        layout_qunliao = headerView.findViewById(R.id.layout_qunliao);
        layout_news_friend = headerView.findViewById(R.id.layout_news_friend);
        tv_red_num = headerView.findViewById(R.id.tv_red_num);
        header_layout = view.findViewById(R.id.header_layout);
        loading_layout = view.findViewById(R.id.loading_layout);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Reused when already present, keeping loaded rows and the `page` that matches them.
        if (listAdapter == null) {
            listAdapter = new ContactsListAdapter(R.layout.item_contacts_listview);
        }

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Added as part of the adapter, so the header stays visible even when the friend list is
        // empty.
        listAdapter.addHeaderView(headerView);
        listAdapter.openLoadAnimation();
        listAdapter.setUpFetchEnable(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View view) {
                // The error view appears only after a first-page failure, when `page` is still 1,
                // so a retry asks for page 1 again.
                getContactsList();
            }
        });

        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reset before the request, so the success branch replaces rows instead of
                // appending them.
                page = 1;
                getContactsList();
            }
        });

        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No reset here; `page` already points past the last page shown.
                getContactsList();
            }
        }, recyclerView);

        //跳转会话
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FriendsItemBean item = (FriendsItemBean) adapter.getItem(position);
                if (item != null) {
                    // The chat's target id is `tim_userid` and its title is the nickname.
                    RongIM.getInstance().startPrivateChat(mContext, item.getTim_userid(), item.getNickname());
                }
            }
        });

        //长按删除好友
        listAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final FriendsItemBean itemBean = (FriendsItemBean) adapter.getItem(position);
                if (itemBean != null) {
                    final TwoBtnDialog btnDialog = TwoBtnDialog.buildDialog(mContext, "删除", "是否立即删除当前好友？", "取消", "删除");
                    // `setOutCancel(false)` keeps the dialog open on outside touches, so it closes
                    // only through one of its two buttons.
                    btnDialog.setMargin(50)
                            .setOutCancel(false)
                            .show(getActivity().getSupportFragmentManager());

                    btnDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.btn_left) {
                                btnDialog.dismiss();
                            } else if (v.getId() == R.id.btn_right) {
                                // The request is sent before the dialog closes; its own progress
                                // dialog then covers the wait.
                                deleteFriend(itemBean.getTim_userid());
                                btnDialog.dismiss();
                            }
                        }
                    });
                }

                // Returning true marks the long press as handled, including on positions with no
                // bean.
                return true;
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
                Bundle bundle = new Bundle();
                bundle.putString("type", "chat_add_friend");
                CommonActivity.goPage(mContext, bundle);
            }
        });

        // One listener serves all three header rows and branches on view id; the alumni row only
        // shows a toast.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
                                       @Override
                                       public void onClick(View view) {
                                           if (view.getId() == R.id.layout_xiaoyou) {
                                               //校友
                                               showToast("...校友...");
                                               //群聊列表
                                           } else if (view.getId() == R.id.layout_qunliao) {
                                               Bundle bundle = new Bundle();
                                               bundle.putString("type", "chat_group_list");
                                               CommonActivity.goPage(mContext, bundle);

                                               //新的朋友
                                           } else if (view.getId() == R.id.layout_news_friend) {
                                               Bundle bundle = new Bundle();
                                               bundle.putString("type", "mine_news_friend");
                                               CommonActivity.goPage(mContext, bundle);
                                           }
                                       }
                                   },
                layout_news_friend, layout_xiaoyou, layout_qunliao);
    }

    @Override
    protected void initData() {
        super.initData();
        // No loading view is shown first; the state layout changes only when the first response or
        // error arrives.
        getContactsList();
    }

    /**
     * 删除好友
     */
    private void deleteFriend(String account) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        DialogUtils.showProgressDialogWithMessage(mContext, "请求中...");
        addDisposable(apiServer.deleteFriend(account, 2), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                DialogUtils.dismiss();
                LogUtil.e(GsonUtils.toJson(result.getData()));
                // Reloading from page 1 replaces every row, so the deleted friend drops out
                // without a local removal.
                page = 1;
                getContactsList();
            }

            @Override
            public void onError(int errorCode, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }


    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        if (event.getType() == BusEntity.Update_Contact_List) {
            // Reset first so the reload replaces rows rather than appending them to stale ones.
            page = 1;
            getContactsList();
        }
    }

    /**
     * 获取通讯录好友列表
     */
    private void getContactsList() {
        // Every trigger calls this same method; only the value of `page` at call time decides
        // whether rows are replaced or appended.
        addListRequest(apiServer.getContactsList(page, pageSize, 2), new BaseObserver<HttpResult<FriendsBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<FriendsBean> result) {
                LogUtil.e("获取好友列表....");
                LogUtil.e(GsonUtils.toJson(result.getData()));
                // With null data the badge keeps its previous state. For example, `apply_num` 3
                // shows "3", while 0 or less hides it.
                if (Util.isNotEmpty(result.getData())) {
                    if (result.getData().getApply_num() <= 0) {
                        tv_red_num.setVisibility(View.GONE);
                    } else {
                        tv_red_num.setVisibility(View.VISIBLE);
                        tv_red_num.setText("" + result.getData().getApply_num());
                    }
                }

                // The refresh and load-more indicators both stop on success, whichever one started
                // the request.
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();

                // An empty first page still shows content rather than a no-data view, so the
                // header rows stay reachable with no friends; the old rows go.
                if (page == 1 && (Util.isEmpty(result.getData()) || Util.isEmpty(result.getData().getLists()))) {
                    listAdapter.setNewData(null);
                    loading_layout.showContent();
                } else {
                    loading_layout.showContent();

                    if (Util.isEmpty(result.getData()) || Util.isEmpty(result.getData().getLists())) {
                        // An empty later page ends load-more and leaves `page` unchanged, and the
                        // rows already shown stay.
                        adapterLoadEnd(recyclerView, listAdapter);
                    } else {
                        LogUtil.e("显示数据....");
                        if (page == 1) {
                            listAdapter.setNewData(result.getData().getLists());
                        } else {
                            listAdapter.addData(result.getData().getLists());
                        }
                        // Advanced only after rows are added, so the next load-more requests the
                        // following page.
                        page++;
                        // Marks this load-more as done so the adapter can request the next page
                        // when the list is scrolled again.
                        listAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
                // page is unchanged on error, so retry requests the same page again. A first-page
                // failure shows the error view; a later one keeps the rows and marks load more failed.
                if (page == 1) {
                    loading_layout.showError(msg);
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

}
