/*
 * Runs phone-number sign-in with a texted code. Tapping "get code" checks the number, starts a
 * 60-second lockout on the button and asks the server to send a code. An error with
 * BaseException.DEFAULT_CODE undoes that lockout early. Tapping login sends the phone and code,
 * saves the returned token and calls updateApiServer. It then fetches the profile, stores it in
 * UserMMKV and in App, and opens MainActivity. The timer field is shared by the countdown, the
 * error rollback and onDestroy, which each clear it.
 */
package com.pelvobex.chanjiaorong.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.BaseException;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.App;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseActivity;
import com.pelvobex.chanjiaorong.teacher.bean.UserBean;
import com.pelvobex.chanjiaorong.teacher.mmkv.UserMMKV;
import com.pelvobex.chanjiaorong.teacher.utils.ViewUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 验证码登录
 */

public class VerifyCodeLoginActivity extends BaseActivity {
    /**
     * These five views are looked up once in onViewCreated; every handler below assumes that has
     * already run.
     */
    EditText edit_user_phone;
    EditText edit_user_code;
    QMUIRoundButton btn_get_verify_code;
    QMUIRoundButton btn_login;
    TextView tv_account_login;

    /**
     * Non-null only while a countdown is running. onFinish, the error rollback and onDestroy each
     * set it back to null, so a null check means "no lockout active".
     */
    private CountDownTimer timer = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code_login;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        edit_user_phone = findViewById(R.id.edit_user_phone);
        edit_user_code = findViewById(R.id.edit_user_code);
        btn_get_verify_code = findViewById(R.id.btn_get_verify_code);
        btn_login = findViewById(R.id.btn_login);
        tv_account_login = findViewById(R.id.tv_account_login);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // One listener serves all three views passed after it, and it branches on the id of the
        // view that was tapped.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_account_login:
                        // finish() closes this screen, so pressing back from the account login
                        // does not return here.
                        startActivity(new Intent(mContext, AccountLoginActivity.class));
                        finish();
                        break;

                    // getVerifyCode starts the countdown once the phone number is given, before the
                    // request is sent, so the button locks at once; an error with code 1000 rolls it back.
                    case R.id.btn_get_verify_code:
                        getVerifyCode();
                        break;

                    case R.id.btn_login:
                        userLogin();
                        break;
                }
            }
        }, tv_account_login, btn_get_verify_code, btn_login);
    }


    private void startCountDown() {
        // Runs for 60 000 ms and ticks every 1 000 ms. The button label shows whole seconds left
        // by integer division, so a tick with 42 500 ms remaining reads "42秒后重发".
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled again on every tick, so it stays locked for as long as
                // the countdown runs.
                btn_get_verify_code.setEnabled(false);
                btn_get_verify_code.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // onFinish and the error rollback restore the same three things: an editable phone
                // field, an enabled button and the default label.
                ViewUtils.setEditTextEditableState(edit_user_phone, true);
                btn_get_verify_code.setEnabled(true);
                btn_get_verify_code.setText(getResources().getText(R.string.text_getcode));
                timer = null;
            }
        }.start();
    }


    //获取验证码
    private void getVerifyCode() {
        String phone = edit_user_phone.getText().toString();
        // An empty number stops here, before any timer or request, so the button is never locked
        // for a request that was not sent.
        if (Util.isEmpty(phone)) {
            showToast("手机号不能为空~");
            return;
        }

        startCountDown();
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        addDisposable(apiServer.getVerifyCode(phone, "loginOrRegister", "2"), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                DialogUtils.dismiss();
                showToast("验证码已发送！");
            }

            @Override
            public void onError(int errorCode, String msg) {
                DialogUtils.dismiss();
                showToast(msg);

                // Only this error code ends the lockout early. Any other failure shows its message
                // but leaves the countdown running until onFinish.
                if (errorCode == BaseException.DEFAULT_CODE) {
                    // If the timer has already finished and been cleared, there is nothing to
                    // undo, and the views are left as onFinish set them.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;

                        ViewUtils.setEditTextEditableState(edit_user_phone, true);
                        btn_get_verify_code.setEnabled(true);
                        btn_get_verify_code.setText(getResources().getText(R.string.text_getcode));
                    }

                }
            }
        });
    }

    //验证码登录
    private void userLogin() {
        String phone = edit_user_phone.getText().toString();
        // Both fields are checked before the dialog opens; an empty field only shows a toast and
        // sends nothing.
        if (Util.isEmpty(phone)) {
            showToast("手机号不能为空~");
            return;
        }
        String code = edit_user_code.getText().toString();
        if (Util.isEmpty(code)) {
            showToast("验证码不能为空~");
            return;
        }

        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        addDisposable(apiServer.verifyCodeLogin(phone, code, 2), new BaseObserver<HttpResult<UserBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<UserBean> result) {
                DialogUtils.dismiss();

                LogUtil.e("...验证码登录...");

                // The token is saved first, then updateApiServer runs, then getUserInfo.
                // getUserInfo sends its request through apiServer, so it only starts after
                // updateApiServer has run.
                UserMMKV.saveToken(result.getData().getToken());

                updateApiServer();
                getUserInfo();
            }

            @Override
            public void onError(int errorCode, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    //获取用户信息
    void getUserInfo() {
        addDisposable(apiServer.getUserInfo(), new BaseObserver<HttpResult<UserBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<UserBean> result) {
                DialogUtils.dismiss();

                // If the response or its data is empty, nothing is saved and the user stays on
                // this screen with no message.
                if (Util.isNotEmpty(result) && Util.isNotEmpty(result.getData())) {
                    UserBean userBean = result.getData();
                    UserMMKV.saveUserInfo(userBean);
                    App.instance().setUserBean(userBean);
                    // MainActivity opens only after the profile is saved to storage and to the App
                    // instance, and finish() takes this screen off the back stack.
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks or onFinish from updating this activity's views
        // after it is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
