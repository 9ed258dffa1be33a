/*
 * Profile card for the user_id argument. It fetches the user's info by IM id, fills in the avatar,
 * nickname and id, and keeps the result in userInfo for the send-message button, which opens a
 * RongIM private chat. Loading, error-with-retry and content states all go through LoadingLayout.
 * Taps before a successful load do nothing.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.RxView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.IMUserInfo;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

import io.rong.imkit.RongIM;

/**
 * A chat partner's profile for the "user_id" extra (an IM id), with 发消息.
 */
public class FriendProfileFragment extends BaseFragment {
    LoadingLayout loading_layout;
    ImageView iv_user_face;
    TextView tv_show_name, tv_user_id, tv_send_message;
    /**
     * Empty when the argument is missing, and passed as is to getUserInfoByTimUid.
     */
    String user_id = "";
    /**
     * Null until the first success. The send button checks it before opening a chat.
     */
    IMUserInfo userInfo;

    public static FriendProfileFragment newInstance(Bundle args) {
        FriendProfileFragment fragment = new FriendProfileFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_chat_friend_profile;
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
        tv_send_message = view.findViewById(R.id.tv_send_message);
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View clickView) {
                // Retry repeats the same request. Since no loading state is shown here, the error
                // view stays until a result arrives.
                sendRequest();
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                // Guards against a tap that arrives while the card is still loading or after an
                // error.
                if (userInfo != null) {
                    // Uses the IM id and nickname from the response, not the argument.
                    RongIM.getInstance().startPrivateChat(mContext, userInfo.getTim_userid(), userInfo.getTim_usernickname());
                }
            }
        }, tv_send_message);
    }

    @Override
    protected void initData() {
        super.initData();
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    private void sendRequest() {
        addDisposable(apiServer.getUserInfoByTimUid(user_id, 2), new BaseObserver<HttpResult<IMUserInfo>>(null, false) {
            @Override
            public void onSuccess(HttpResult<IMUserInfo> result) {
                userInfo = result.getData();
                loading_layout.showContent();
                // The default avatar shows until the image arrives.
                Glide.with(mContext).load(userInfo.getAvatar()).placeholder(R.mipmap.user_avator_def).into(iv_user_face);
                tv_show_name.setText(userInfo.getTim_usernickname());
                tv_user_id.setText("ID：" + userInfo.getTim_userid());
            }

            @Override
            public void onError(int code, String msg) {
                // The server message replaces the card, and its retry calls sendRequest again.
                loading_layout.showError(msg);
            }
        });
    }
}
