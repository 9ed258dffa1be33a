/*
 * Form that asks for a group name and, on submit, creates the group on the server with the member
 * ids from the "user" argument. The returned id, name and avatar are put into RongIM's group
 * cache, then the group chat opens and the form closes. A blank name is rejected without a
 * request. A server error shows as a toast and leaves the form open.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.message;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.GroupBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

/**
 * 创建群聊: names a group of the members in the "user" extra (ids joined with commas), then opens
 * its chat.
 */
public class CreateGroupFragment extends BaseFragment {
    EditText edit_group_name;
    /**
     * Stays empty if the argument is missing, and is then sent empty to createChatGroup.
     */
    String user = "";

    public static CreateGroupFragment newInstance(Bundle args) {
        CreateGroupFragment fragment = new CreateGroupFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_chat_create_group;
    }

    @Override
    protected void initView(View view) {
        // The null check keeps the empty default instead of storing null.
        if (getArguments() != null && getArguments().getString("user") != null) {
            user = getArguments().getString("user");
        }
        edit_group_name = view.findViewById(R.id.edit_group_name);
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        }, view.findViewById(R.id.btn_create_group));
    }

    private void createGroup() {
        String name = edit_group_name.getText().toString().trim();
        // Trimmed, so a name of spaces alone is refused without a request.
        if (name.isEmpty()) {
            showToast("请输入群名称");
            return;
        }
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        addDisposable(apiServer.createChatGroup(2, name, user, ""), new BaseObserver<HttpResult<GroupBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<GroupBean> result) {
                DialogUtils.dismiss();
                GroupBean data = result.getData();
                // The cache is refreshed before the chat opens, so RongIM has the new group's name
                // and avatar for its views.
                RongIM.getInstance().refreshGroupInfoCache(new Group(data.getId(), data.getName(), Uri.parse(data.getAvatar())));
                RongIM.getInstance().startGroupChat(mContext, data.getId(), data.getName());
                // Closes this form once the chat has been started.
                finish();
            }

            @Override
            public void onError(int code, String showMsg) {
                DialogUtils.dismiss();
                showToast(showMsg);
            }
        });
    }
}
