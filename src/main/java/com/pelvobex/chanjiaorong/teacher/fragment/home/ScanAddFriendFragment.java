/*
 * Screen that fetches one user's card for the user_id argument and shows the avatar, nickname, IM
 * id and one action button. getUserInfo fills friendBean, which the button click reads. If
 * is_friend is 1, the click opens a RongIM private chat; otherwise addFriend posts a request with
 * the typed wording. After a successful request, contact list listeners are notified through the
 * event bus and the card is reloaded, so the button and toast follow the server's new state. Taps
 * before the first successful load are ignored.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.pelvobex.chanjiaorong.teacher.App;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.FriendBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import io.rong.imkit.RongIM;

/**
 * A user's card for the "user_id" extra (a scanned "findFriend..." code or "search@<tim_userid>"), with the
 * friend request, or 发消息 once the user is a friend.
 */
public class ScanAddFriendFragment extends BaseFragment {
    LoadingLayout loading_layout;
    ImageView iv_user_face;
    TextView tv_show_name, tv_user_id, tv_add_friend;
    EditText edit_wording;
    /**
     * Stays empty when the argument is missing, and is then sent as is to getFriendUserInfo.
     */
    String user_id = "";
    /**
     * Null until the first successful load. Both the button click and addFriend depend on it.
     */
    FriendBean friendBean;

    public static ScanAddFriendFragment newInstance(Bundle args) {
        ScanAddFriendFragment fragment = new ScanAddFriendFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_home_scan_add_friend;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            user_id = getArguments().getString("user_id", "");
        }
        loading_layout = view.findViewById(R.id.loading_layout);
        iv_user_face = view.findViewById(R.id.iv_user_face);
        tv_show_name = view.findViewById(R.id.tv_show_name);
        tv_user_id = view.findViewById(R.id.tv_user_id);
        edit_wording = view.findViewById(R.id.edit_wording);
        tv_add_friend = view.findViewById(R.id.tv_add_friend);
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View clickView) {
                // Retry passes no toast, so a reload after an error stays silent. It also shows no
                // loading state, so the error view stays until a result arrives.
                getUserInfo(null);
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                // The card has not loaded, or its load failed, so there is no user to act on.
                if (friendBean == null) {
                    return;
                }
                if (friendBean.getIs_friend() == 1) {
                    RongIM.getInstance().startPrivateChat(mContext, friendBean.getTim_userid(), friendBean.getNickname());
                } else {
                    addFriend();
                }
            }
        }, tv_add_friend);
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view is shown only here. getUserInfo itself never shows it, so later reloads
        // keep the current view until new data replaces it.
        loading_layout.showLoading(getString(R.string.loading));
        getUserInfo(null);
    }

    /** Loads the card; a non-null doneToast is shown when it arrives (after a request). */
    private void getUserInfo(final String[] doneToast) {
        // On success every view is refilled from the response. That lets this one method serve
        // both the first load and the reload after a friend request.
        addDisposable(apiServer.getFriendUserInfo(user_id, 2), new BaseObserver<HttpResult<FriendBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<FriendBean> result) {
                friendBean = result.getData();
                loading_layout.showContent();
                Glide.with(mContext).load(friendBean.getAvatar()).placeholder(R.mipmap.user_avator_def).into(iv_user_face);
                tv_show_name.setText(friendBean.getNickname());
                tv_user_id.setText("ID：" + friendBean.getTim_userid());
                // This flag drives three things at once: the wording box, the button text and the
                // toast. For example, after addFriend, is_friend 1 hides the box and shows
                // doneToast[0]. Any other value keeps the box and the add button and shows
                // doneToast[1].
                boolean friend = friendBean.getIs_friend() == 1;
                edit_wording.setVisibility(friend ? View.GONE : View.VISIBLE);
                tv_add_friend.setText(friend ? "发消息" : "添加到通讯录");
                if (doneToast != null) {
                    showToast(friend ? doneToast[0] : doneToast[1]);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The server message replaces the card. Its retry calls getUserInfo again.
                loading_layout.showError(msg);
            }
        });
    }

    /**
     * Reached only with friendBean set, because the click handler returns early when it is null.
     */
    private void addFriend() {
        DialogUtils.showProgressDialogWithMessage(mContext, "请求中...");
        // The trimmed wording may be empty and is sent anyway.
        String wording = edit_wording.getText().toString().trim();
        // The sender is the signed-in user's IM id taken from App, and the receiver is the loaded
        // card's IM id.
        addDisposable(apiServer.addFriend(App.instance().getUserBean().getTim_userid(), friendBean.getTim_userid(), wording, 2),
                new BaseObserver<HttpResult>(null, false) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        DialogUtils.dismiss();
                        // The user may accept anyone at once: the reloaded card tells which happened.
                        EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Contact_List));
                        // Index 0 is shown when the reload reports is_friend 1, and index 1
                        // otherwise.
                        getUserInfo(new String[]{"已添加为好友", "好友申请已发送"});
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The progress dialog is closed on both paths before anything else is
                        // shown.
                        DialogUtils.dismiss();
                        showToast(msg);
                    }
                });
    }
}
