/*
 * Lets the logged-in user set a new password using a verification code requested for the phone
 * number stored on App's user bean. Tapping the code button starts a 60-second CountDownTimer that
 * disables the button and shows the remaining seconds, then sends the code request. The timer
 * field is shared state that the request's error path and onDestroy cancel. Tapping the confirm
 * button validates the code and both password fields locally, then calls apiServer.changePassword
 * and finishes on success. Click handling is registered in initData rather than initEvent.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;

import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.BaseException;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.App;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 修改密码
 */
public class ChangePasswordFragment extends BaseFragment {
    /**
     * Non-null only while a countdown runs. onFinish, the 1000 error path and onDestroy reset it,
     * and getVerifyCode uses it to decide whether to cancel.
     */
    private CountDownTimer timer = null;

    EditText edit_verify_code;
    EditText edit_password_01;
    EditText edit_password_02;
    QMUIRoundButton btn_get_verify_code;
    QMUIRoundButton btn_sure;

    public static ChangePasswordFragment newInstance(Bundle bundle) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_change_password;
    }

    @Override
    protected void initView(View view) {
        edit_verify_code = view.findViewById(R.id.edit_verify_code);
        edit_password_01 = view.findViewById(R.id.edit_password_01);
        edit_password_02 = view.findViewById(R.id.edit_password_02);
        btn_get_verify_code = view.findViewById(R.id.btn_get_verify_code);
        btn_sure = view.findViewById(R.id.btn_sure);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();

        // A single listener serves both buttons and dispatches on the clicked view's id.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // getVerifyCode starts the countdown before the request, so the button locks at
                    // once. Error 1000 cancels it again.
                    case R.id.btn_get_verify_code:
                        //获取验证码
                        getVerifyCode();
                        break;

                    case R.id.btn_sure:
                        sureChangePassword();
                        break;
                }
            }
        }, btn_get_verify_code, btn_sure);
    }

    private void startCountDown() {
        // Runs 60000 ms with a 1000 ms tick. Integer division truncates the label, so 59400 ms
        // left shows as 59.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Repeated on every tick. The button stays disabled from the first tick until
                // onFinish re-enables it.
                btn_get_verify_code.setEnabled(false);
                btn_get_verify_code.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                btn_get_verify_code.setEnabled(true);
                btn_get_verify_code.setText(getResources().getText(R.string.text_getcode));
                // Cleared so the error path and onDestroy see that no countdown is running.
                timer = null;
            }
        }.start();
    }

    private void getVerifyCode() {
        // The phone comes from the cached user bean, not from an input field. An empty phone stops
        // here before any timer or request starts.
        String phone_number = App.instance().getUserBean().getPhone();
        if (Util.isEmpty(phone_number)) {
            showToast("手机号不能为空~");
            return;
        }

        //开始60s计时
        startCountDown();
        // The progress dialog is dismissed in both callbacks.
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        // The "find_password" and "2" arguments are passed as given.
        addDisposable(apiServer.getVerifyCode(phone_number, "find_password", "2"), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                DialogUtils.dismiss();
                showToast("验证码已发送！");
            }

            @Override
            public void onError(int errorCode, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
                // Only this error code restores the button. Any other error leaves the countdown
                // running, so the user waits out the rest of the 60 s. The null check skips the
                // reset if the timer already finished.
                if (errorCode == BaseException.DEFAULT_CODE) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        btn_get_verify_code.setEnabled(true);
                        btn_get_verify_code.setText(getResources().getText(R.string.text_getcode));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its callbacks don't touch the button after the fragment is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 提交修改密码
     */
    private void sureChangePassword() {
        // Checks run in order: code, new password, confirmation, then equality. The first failure
        // shows a toast and returns without a request. For example, "abc" and "abd" pass the empty
        // checks but fail equals.
        String code = edit_verify_code.getText().toString();
        if (Util.isEmpty(code)) {
            showToast("请先获取验证码~");
            return;
        }

        String password_01 = edit_password_01.getText().toString();
        if (Util.isEmpty(password_01)) {
            showToast("新密码不能为空~");
            return;
        }

        String password_02 = edit_password_02.getText().toString();
        if (Util.isEmpty(password_02)) {
            showToast("确认密码不能为空~");
            return;
        }

        if (!password_01.equals(password_02)) {
            showToast("两次密码不一致，请重新输入~");
            return;
        }

        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        // The phone is read again from the user bean, and the 2 argument is passed as given. On
        // success the fragment closes through finish().
        addDisposable(apiServer.changePassword(App.instance().getUserBean().getPhone(), code, 2, password_01), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                DialogUtils.dismiss();
                showToast("修改成功~");
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }
}
