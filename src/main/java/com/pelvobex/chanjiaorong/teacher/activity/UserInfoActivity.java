/*
 * Profile screen. initData loads the user with getUserInfo and fills the avatar, the read-only
 * name and phone, and the editable nickname and e-mail. Tapping the avatar row opens a chooser
 * that hands 0 or 1 to ImageUtils.doHandlerPhoto; onActivityResult turns request 1 or 2 into a
 * file path and uploads it with profileAvatar. That upload goes through NetManager's API with
 * RxObserver, a different client and observer type from the other calls. Saving needs a nickname,
 * sends changeUserInfo and closes the screen; both the save and a successful upload post
 * BusEntity.Update_Counts.
 */
package com.pelvobex.chanjiaorong.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseActivity;
import com.pelvobex.chanjiaorong.teacher.base.NetManager;
import com.pelvobex.chanjiaorong.teacher.bean.FileBean;
import com.pelvobex.chanjiaorong.teacher.bean.UserBean;
import com.pelvobex.chanjiaorong.teacher.utils.DialogUtil;
import com.pelvobex.chanjiaorong.teacher.utils.ImageUtils;
import com.pelvobex.common.net.BaseResponse;
import com.pelvobex.common.net.RxObserver;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.view.HeaderLayout;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The teacher's profile (Mine header): nickname and e-mail saved through changeUserInfo, the avatar
 * (album or camera) uploaded as the body of profileAvatar. Changes send event 7001 so Mine reloads.
 */
public class UserInfoActivity extends BaseActivity {

    ClipCircleImageView iv_user_face;
    TextView tv_user_name, tv_user_phone;
    EditText edit_nickname, edit_email;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        ((HeaderLayout) findViewById(R.id.header_layout)).setOnLeftImageViewClickListener(this::finish);
        iv_user_face = findViewById(R.id.iv_user_face);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        edit_nickname = findViewById(R.id.edit_nickname);
        edit_email = findViewById(R.id.edit_email);
    }

    @Override
    protected void initData() {
        addDisposable(apiServer.getUserInfo(), new BaseObserver<HttpResult<UserBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<UserBean> model) {
                UserBean user = model.getData();
                // A success without data leaves every field as it was.
                if (user == null) {
                    return;
                }
                // The default avatar shows while loading and when the photo URL gives nothing.
                Glide.with(mContext).load(user.getPhoto()).placeholder(R.mipmap.user_avator_def).into(iv_user_face);
                tv_user_name.setText(user.getRealname());
                tv_user_phone.setText(user.getPhone());
                edit_nickname.setText(user.getNickname());
                edit_email.setText(user.getEmail());
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void initEvent() {
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {
                // Only two views are registered, so anything other than the avatar row is the save
                // button.
                if (v.getId() == R.id.layout_user_face) {
                    DialogUtil.choosePhotoDialog(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.dismiss();
                            // The chooser's tv_choose_photo button passes 0; any other button in
                            // it passes 1.
                            ImageUtils.doHandlerPhoto(mContext, view.getId() == R.id.tv_choose_photo ? 0 : 1);
                        }
                    });
                } else {
                    save();
                }
            }
        }, findViewById(R.id.layout_user_face), findViewById(R.id.btn_save));
    }

    private void save() {
        String nickname = edit_nickname.getText().toString().trim();
        String email = edit_email.getText().toString().trim();
        // Only the nickname is required; both values are trimmed, so a nickname of spaces counts
        // as empty, and an empty e-mail is sent as "".
        if (nickname.isEmpty()) {
            showToast("请输入昵称");
            return;
        }
        addDisposable(apiServer.changeUserInfo(email, nickname), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult model) {
                showToast("保存成功");
                // The same event the avatar upload posts after it succeeds.
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Counts));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns before any path is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1: album (the picked picture, copied if it has no readable path); 2: camera ("picture.jpg").
        String path = requestCode == 1 && data != null ? ImageUtils.getImageAbsolutePath(mContext, data.getData())
                : requestCode == 2 ? ImageUtils.getPicUri("picture.jpg").getPath() : null;
        // Request 1 without data, and any request code other than 1 or 2, give a null path; the
        // existence check also drops a camera file that was never written.
        if (path != null && new File(path).exists()) {
            uploadAvatar(new File(path));
        }
    }

    private void uploadAvatar(File file) {
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        // The file is sent as the whole request body typed image/jpeg, whatever the picked image's
        // format; bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed.
        NetManager.getInstance().getApi().profileAvatar(RequestBody.create(MediaType.parse("image/jpeg"), file))
                .compose(BaseActivity.<BaseResponse<FileBean>>applySchedulers())
                .compose(this.<BaseResponse<FileBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxObserver<FileBean>() {
                    @Override
                    public void onSuccess(FileBean fileBean, String msg) {
                        // The progress dialog opened above is dismissed on both outcomes.
                        DialogUtils.dismiss();
                        // The avatar shown comes from the URL the server returns, not from the
                        // local file.
                        Glide.with(mContext).load(fileBean.getUrl()).placeholder(R.mipmap.user_avator_def).into(iv_user_face);
                        EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Counts));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        DialogUtils.dismiss();
                        showToast(msg);
                    }
                });
    }
}
