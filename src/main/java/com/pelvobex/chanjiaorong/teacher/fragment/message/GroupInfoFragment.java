/*
 * Shows and edits the settings of one group chat, found by the groupid argument: the member grid
 * and count, avatar, name, clearing history, reporting, and dissolving or leaving the group.
 * initEvent and initData use the views, adapter and view model that initView sets up, so they
 * depend on it having run. initData shows the loading view and calls sendRequest, whose result is
 * kept in groupInfoBean and drawn by initGroupInfo. A new avatar goes from the photo dialog
 * through OnFragmentResult request codes 1 to 3 (album, camera, crop), then uploadFileGetUuid
 * fetches a key and token, uploadFile puts the file with the Qiniu UploadManager, and
 * changeGroupFace saves the key on the backend. After an avatar or name change,
 * getRongCloudGroupInfo refreshes the RongIM group cache and posts Update_Group_Info.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.ToastUtils;
import com.velsato.frame.util.Util;
import com.velsato.frame.view.HeaderLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.GridGroupMemberAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.GroupBean;
import com.pelvobex.chanjiaorong.teacher.bean.GroupInfoBean;
import com.pelvobex.chanjiaorong.teacher.bean.GroupMemberBean;
import com.pelvobex.chanjiaorong.teacher.bean.UploadTokenBean;
import com.pelvobex.chanjiaorong.teacher.dialog.IMReportDialog;
import com.pelvobex.chanjiaorong.teacher.dialog.SimpleInputDialog;
import com.pelvobex.chanjiaorong.teacher.dialog.TwoBtnDialog;
import com.pelvobex.chanjiaorong.teacher.utils.DialogUtil;
import com.pelvobex.chanjiaorong.teacher.utils.ImageUtils;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;
import com.pelvobex.chanjiaorong.teacher.widget.WrapHeightGridView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationSettingViewModel;
import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.File;

import org.json.JSONObject;

/**
 * 会话设置-群组会话
 */
public class GroupInfoFragment extends BaseFragment implements CommonActivity.OnFragmentResultListener {
    /**
     * Views bound by id in initView; they are null until it runs, so every handler below relies on
     * initView having run first.
     */
    HeaderLayout header_layout;
    LoadingLayout loading_layout;
    WrapHeightGridView groupMemberGv;
    RelativeLayout layout_all_group_member;
    RelativeLayout layout_group_face;
    RelativeLayout layout_group_name;//群组名
    RelativeLayout layout_clear_group_message;
    RelativeLayout layout_im_report;
    TextView tv_show_group_member_num;
    ClipCircleImageView iv_group_face;
    TextView tv_group_name;
    QMUIRoundButton btn_handle_group;

    GridGroupMemberAdapter memberAdapter;
    /**
     * Handed to GridGroupMemberAdapter's constructor as its limit of 30.
     */
    private final int SHOW_GROUP_MEMBER_LIMIT = 30;
    /**
     * Starts empty and is replaced in initView by the "groupid" argument, which Bundle.getString
     * returns as null if the key is absent; every backend request on this page sends this value.
     */
    String groupid = "";

    /**
     * Built in initView for a GROUP conversation with groupid; only the clear-history confirm
     * button uses it.
     */
    ConversationSettingViewModel conversationSettingViewModel;//清除群组聊天记录会用到


    /**
     * Arguments are set only for a non-null bundle; without them groupid stays "" and every
     * request goes out with an empty id.
     */
    public static GroupInfoFragment newInstance(Bundle bundle) {
        GroupInfoFragment frag = new GroupInfoFragment();
        if (null != bundle) {
            frag.setArguments(bundle);
        }
        return frag;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_chat_group_info;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(View view) {
        // groupid must be read before the next line, because the view model factory is built with
        // it.
        if (getArguments() != null) {
            groupid = getArguments().getString("groupid");
        }
        // Scoped to this fragment through ViewModelProviders.of, so the same view model is
        // returned for this fragment while it lives.
        conversationSettingViewModel = ViewModelProviders.of(GroupInfoFragment.this, new ConversationSettingViewModel.Factory(getActivity().getApplication(), Conversation.ConversationType.GROUP, groupid)).get(ConversationSettingViewModel.class);
        header_layout = view.findViewById(R.id.header_layout);
        loading_layout = view.findViewById(R.id.loading_layout);
        groupMemberGv = view.findViewById(R.id.profile_gv_group_member);
        layout_all_group_member = view.findViewById(R.id.layout_all_group_member);
        layout_group_face = view.findViewById(R.id.layout_group_face);
        layout_group_name = view.findViewById(R.id.layout_group_name);
        layout_clear_group_message = view.findViewById(R.id.layout_clear_group_message);
        layout_im_report = view.findViewById(R.id.layout_im_report);
        tv_show_group_member_num = view.findViewById(R.id.tv_show_group_member_num);
        iv_group_face = view.findViewById(R.id.iv_group_face);
        tv_group_name = view.findViewById(R.id.tv_group_name);
        btn_handle_group = view.findViewById(R.id.btn_handle_group);

        memberAdapter = new GridGroupMemberAdapter(getActivity(), SHOW_GROUP_MEMBER_LIMIT);
        // Adding is always on; deleting is switched on or off later by initGroupInfo, from the
        // manage flag of the loaded group.
        memberAdapter.setAllowAddMember(true);
        groupMemberGv.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickedListener(new GridGroupMemberAdapter.OnItemClickedListener() {
            @Override
            public void onAddOrDeleteMemberClicked(boolean isAdd) {
                toMemberManage(isAdd);
            }

            @Override
            public void onMemberClicked(GroupMemberBean groupMember) {
                // Opens the profile page with user_id made of "search@" and the member's
                // tim_userid, so tim_userid "abc" is sent as "search@abc".
                Bundle bundle = new Bundle();
                bundle.putString("type", "home_scan_add_friend");
                bundle.putString("user_id", "search@" + groupMember.getTim_userid());
                CommonActivity.goPage(mContext, bundle);
            }
        });
    }

    /**
     * 添加 或 删除群成员
     */
    private void toMemberManage(boolean isAdd) {
        // Both branches open the same member list page with its header hidden; only "way" differs,
        // 1 for adding and 2 for deleting.
        if (isAdd) {//添加群成员
            Bundle bundle = new Bundle();
            bundle.putString("type", "chat_group_member_list");
            bundle.putString("header", "gone");
            bundle.putInt("way", 1);
            bundle.putString("groupid", groupid);
            CommonActivity.goPage(mContext, bundle);
        } else {//删除群成员
            Bundle bundle = new Bundle();
            bundle.putString("type", "chat_group_member_list");
            bundle.putString("header", "gone");
            bundle.putInt("way", 2);
            bundle.putString("groupid", groupid);
            CommonActivity.goPage(mContext, bundle);
        }
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // One click handler serves the six views passed after it and picks the action by view id.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View clickedView) {
                int viewId = clickedView.getId();
                if (viewId == R.id.layout_all_group_member) {
                    // The full member list opens only after group info has loaded once; before
                    // that the click does nothing.
                    if (groupInfoBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "chat_look_group_member");
                        bundle.putString("groupid", groupid);
                        CommonActivity.goPage(mContext, bundle);
                    }
                } else if (viewId == R.id.layout_group_face) {

                    // The album row calls doHandlerPhoto with 0 and the camera row with 1; the
                    // image comes back through OnFragmentResult.
                    DialogUtil.choosePhotoDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int viewId = view.getId();

                            if (viewId == R.id.tv_choose_photo) {
                                DialogUtil.dismiss();
                                ImageUtils.doHandlerPhoto(getActivity(), 0);
                            } else if (viewId == R.id.tv_take_photo) {
                                DialogUtil.dismiss();
                                ImageUtils.doHandlerPhoto(getActivity(), 1);
                            }
                        }
                    });
                } else if (viewId == R.id.layout_group_name) {
                    editGroupName();
                } else if (viewId == R.id.layout_clear_group_message) {
                    // Left button ("取消") only closes the dialog; right button ("清空") clears the
                    // messages.
                    TwoBtnDialog btnDialog = TwoBtnDialog.buildDialog(mContext, "清除聊天记录", "确定删除群聊天记录吗？", "取消", "清空");
                    btnDialog.setMargin(50).setOutCancel(false)
                            .show(getActivity().getSupportFragmentManager());
                    btnDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.btn_left) {
                                btnDialog.dismiss();
                            } else if (v.getId() == R.id.btn_right) {
                                // The success toast is shown right after this call, without
                                // waiting on its outcome.
                                conversationSettingViewModel.clearMessages(0, false);
                                btnDialog.dismiss();
                                showToast("清除成功~");
                            }
                        }
                    });
                } else if (viewId == R.id.btn_handle_group) {//解散 或 退群
                    // Does nothing until group info has loaded. A manage value of 1 dissolves the
                    // group; any other value leaves it, and either request runs at once on the
                    // click.
                    if (groupInfoBean != null) {
                        if (groupInfoBean.getManage() == 1) {//解散群
                            groupDel();
                        } else {//普通群员，退群
                            groupQuit();
                        }
                    }
                } else if (viewId == R.id.layout_im_report) {
                    // The text the user enters in the report dialog is handed to setReport.
                    IMReportDialog dialog = new IMReportDialog();
                    dialog.setOutCancel(true)
                            .setShowBottom(true)
                            .show(getActivity().getSupportFragmentManager());
                    dialog.setCallback(new IMReportDialog.ReportCallback() {
                        @Override
                        public void report(String content) {
                            setReport(content);
                        }
                    });
                }
            }
        }, layout_all_group_member, layout_group_face,
                layout_group_name, layout_clear_group_message,
                btn_handle_group, layout_im_report);
    }

    private void setReport(String content) {
        // The progress dialog shown here is dismissed on both success and error.
        DialogUtils.showProgressDialogWithMessage(getActivity(), "提交中...");
        addDisposable(apiServer.setIMReport(2, 2, content, 2, groupid), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                DialogUtils.dismiss();
                showToast("举报成功!");
            }

            @Override
            public void onError(int code, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });

    }

    @Override
    public void receiveEvent(BaseEvent baseEvent) {
        super.receiveEvent(baseEvent);
        if (baseEvent.getType() == BusEntity.Update_Group_Member) {
            //刷新群组信息
            sendRequest();
        }
    }

    @Override
    public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("============");
        switch (requestCode) {
            case 1://相册
                // A picked image is sent on to cropping.
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    Uri uri = data.getData();
                    ImageUtils.startPhotoZoom(getActivity(), uri);
                }
                break;
            case 2://拍照完成回调
                if (resultCode == Activity.RESULT_OK) {
                    // The camera shot is read from the same picture.jpg URI that case 3 reads
                    // after cropping.
                    ImageUtils.startPhotoZoom(getActivity(), ImageUtils.getPicUri("picture.jpg"));
                }
                break;
            case 3://裁剪完成
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = ImageUtils.getPicUri("picture.jpg");
                    // The cropped bitmap is shown at once, before the upload. If the upload fails,
                    // uploadFile loads the saved avatar back in its place.
                    Bitmap bitmap = ImageUtils.getBitmapFromUri(mContext, uri);
                    iv_group_face.setImageBitmap(bitmap);
                    // Only a file that exists on disk is uploaded; otherwise a toast is shown and
                    // the preview keeps the cropped image.
                    if (new File(ImageUtils.getPicUri("picture.jpg").getPath()).exists()) {
                        uploadFileGetUuid(ImageUtils.getPicUri("picture.jpg").getPath());
                    } else {
                        showToast("文件不存在!");
                    }
                }
                break;
        }
    }

    private void uploadFileGetUuid(String localPath) {
        // Asks the backend for an upload key and token for a "jpg" file. On success both go to
        // uploadFile with the local path; on error the message is toasted.
        addDisposable(apiServer.httpUploadToken("jpg", 2), new BaseObserver<HttpResult<UploadTokenBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<UploadTokenBean> result) {
                LogUtil.i("uploadToken success key:" + result.getData().getKey());
                uploadFile(localPath, result.getData().getKey(), result.getData().getToken());
            }

            @Override
            public void onError(int code, String message) {
                DialogUtils.dismiss();
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * 上传文件到七牛
     */
    private void uploadFile(String localPath, String key, String token) {
        // A new UploadManager is made for each upload; the final null argument passes no extra
        // upload options.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(localPath, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Only a successful upload goes on to the backend call; a failed one puts
                        // back the saved avatar and says so.
                        if (info.isOK()) {
                            LogUtil.e(key);
                            changeGroupFace(key);//上传七牛成功后，上传给后台
                        } else {
                            Glide.with(mContext).load(groupInfoBean.getAvatar()).placeholder(R.mipmap.user_avator_def).into(iv_group_face);
                            showToast("头像上传失败");
                        }
                    }
                }, null);
    }

    /**
     * 群头像
     */
    private void changeGroupFace(String url) {
        // Receives the storage key from uploadFile, not a full link. On success only
        // getRongCloudGroupInfo runs, since the preview already shows the cropped image.
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        addDisposable(apiServer.groupUpdateAvatar(2, groupid, url), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                DialogUtils.dismiss();
                getRongCloudGroupInfo(groupid);
            }

            @Override
            public void onError(int code, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * Opens an input dialog for the new name. A valid name is sent to changeGroupName, and the
     * listener returns true on every path.
     */
    private void editGroupName() {
        SimpleInputDialog dialog = new SimpleInputDialog();
        dialog.setInputHint("新的群名称");
        dialog.setInputDialogListener(new SimpleInputDialog.InputDialogListener() {
            @Override
            public boolean onConfirmClicked(EditText inputEditText) {
                String groupName = inputEditText.getText().toString();
                // The length is counted in UTF-16 units and must be 2 to 10 inclusive: "ab" and a
                // 10-letter name pass, while one letter or 11 letters show the limit toast.
                if (groupName.length() < 2 || groupName.length() > 10) {
                    showToast(getString(R.string.profile_group_name_word_limit_format, 2, 10));
                    return true;
                }
                // A name that isEmoji accepts must still be at least 4 units long. An emoji
                // outside the Basic Multilingual Plane counts as 2 units, so a single such emoji
                // is refused even though it passes the 2-unit minimum.
                if (AndroidEmoji.isEmoji(groupName) && (groupName.length() < 4)) {
                    showToast(getString(R.string.profile_group_name_emoji_too_short));
                    return true;
                }
                changeGroupName(groupName);
                return true;
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    protected void initData() {
        // The loading view shows until the first group info request succeeds or fails.
        super.initData();
        // The loading view shows until the first group info request succeeds or fails.
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    /**
     * 群名称
     */
    private void changeGroupName(String name) {
        // On success, the RongIM cache is refreshed and the page's own group info is reloaded, so
        // tv_group_name and groupInfoBean show the saved name.
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        addDisposable(apiServer.groupUpdate(2, groupid, name), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                DialogUtils.dismiss();
                getRongCloudGroupInfo(groupid);
                sendRequest();
            }

            @Override
            public void onError(int code, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * 获取融云群信息，刷新融云缓存
     */
    private void getRongCloudGroupInfo(String groupid) {
        // Fetches the group's basic fields and builds a RongIM Group from its id, name and parsed
        // avatar URI. It refreshes RongIM's group info cache and then posts Update_Group_Info. An
        // empty result does neither, and an error is only toasted.
        addDisposable(apiServer.groupBasicsInfo(2, groupid), new BaseObserver<HttpResult<GroupBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<GroupBean> result) {
                if (Util.isNotEmpty(result) && Util.isNotEmpty(result.getData())) {
                    GroupBean groupBean = result.getData();
                    Group group = new Group(groupBean.getId(), groupBean.getName(), Uri.parse(groupBean.getAvatar()));
                    RongIM.getInstance().refreshGroupInfoCache(group);

                    EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Group_Info));
                }
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Null until sendRequest first succeeds with data; the member-list and dissolve/quit clicks
     * check it, and initGroupInfo reads it through its argument.
     */
    GroupInfoBean groupInfoBean = null;

    /**
     * 请求接口
     */
    private void sendRequest() {
        // showContent runs on every success, even an empty one. In that case groupInfoBean and the
        // views keep their previous values, or stay blank on the first load.
        addDisposable(apiServer.getGroupInfo(2, groupid), new BaseObserver<HttpResult<GroupInfoBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<GroupInfoBean> result) {
                loading_layout.showContent();
                LogUtil.e("获取群信息....");
                LogUtil.e(GsonUtils.toJson(result.getData()));
                // The JSON is logged before this check, so an empty payload is logged before it is
                // skipped.
                if (Util.isNotEmpty(result) && Util.isNotEmpty(result.getData())) {
                    groupInfoBean = result.getData();
                    initGroupInfo(groupInfoBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                loading_layout.showError(msg);
            }
        });
    }


    /**
     * 解散群
     */
    private void groupDel() {
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        // On success, Update_Group_List is posted so that other pages can reload their group
        // lists, and this page closes.
        addDisposable(apiServer.groupDel(2, groupid), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                DialogUtils.dismiss();
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Group_List));
                showToast("该群已解散~");
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * 退群
     */
    private void groupQuit() {
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        // Same flow as groupDel for a member who is not the manager: post Update_Group_List,
        // toast, then close the page.
        addDisposable(apiServer.groupQuit(2, groupid), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                DialogUtils.dismiss();
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Group_List));
                showToast("已成功退群~");
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * 显示群信息
     */
    private void initGroupInfo(GroupInfoBean response) {
        // Fills the grid with user_lists, and shows the count in both the title and the member
        // row, so a count of 12 shows "群聊信息(12)" and "全部群成员（12）". It also loads the avatar with a
        // default placeholder and sets the name.
        memberAdapter.updateListView(response.getUser_lists());
        header_layout.setMidText("群聊信息" + "(" + response.getCount() + ")");
        tv_show_group_member_num.setText("全部群成员（" + response.getCount() + "）");
        Glide.with(mContext).load(response.getAvatar()).placeholder(R.mipmap.user_avator_def).into(iv_group_face);
        tv_group_name.setText(response.getGroup_name());

        // Only a manage value of 1 turns on member deletion and labels the button for dissolving.
        // Any other value turns deletion off and labels it for leaving, the same split the
        // button's click handler uses.
        if (response.getManage() == 1) {
            memberAdapter.setAllowDeleteMember(true);
            btn_handle_group.setText("解散并删除");
        } else {
            memberAdapter.setAllowDeleteMember(false);
            btn_handle_group.setText("删除并退出");
        }
    }
}
