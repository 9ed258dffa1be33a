/*
 * Phone-and-password login built on VerifyCodeLoginActivity's fields and follow-up steps. It
 * rebinds the inherited views to this layout, checks both inputs, calls accountLogin, stores the
 * returned token and then hands on to the inherited updateApiServer and getUserInfo. The progress
 * dialog opened before the call is dismissed here only on error; on success it is left for the
 * steps that follow.
 */
package com.pelvobex.chanjiaorong.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.UserBean;
import com.pelvobex.chanjiaorong.teacher.mmkv.UserMMKV;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;

/**
 * 账号登录: phone and password; then the same user-info path as the SMS login.
 */
public class AccountLoginActivity extends VerifyCodeLoginActivity {
    EditText edit_user_password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        edit_user_phone = findViewById(R.id.edit_user_phone);
        edit_user_password = findViewById(R.id.edit_user_password);
        btn_login = findViewById(R.id.btn_login);
        // The inherited tv_account_login field holds this layout's tv_code_login view, the link
        // back to the SMS login.
        tv_account_login = findViewById(R.id.tv_code_login);
    }

    @Override
    protected void initEvent() {
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                // Compared by reference, so onViewCreated must have assigned the field first; the
                // only other registered view, btn_login, starts the login.
                if (view == tv_account_login) {
                    startActivity(new Intent(mContext, VerifyCodeLoginActivity.class));
                    finish();
                } else {
                    userLogin();
                }
            }
        }, tv_account_login, btn_login);
    }

    private void userLogin() {
        String phone = edit_user_phone.getText().toString();
        // Each empty field stops the login with its own toast before any dialog or request.
        if (Util.isEmpty(phone)) {
            showToast("手机号不能为空~");
            return;
        }
        String password = edit_user_password.getText().toString();
        if (Util.isEmpty(password)) {
            showToast("密码不能为空~");
            return;
        }

        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        addDisposable(apiServer.accountLogin(phone, password, 2), new BaseObserver<HttpResult<UserBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<UserBean> result) {
                // The token is stored first; updateApiServer and getUserInfo run after it, in that
                // order.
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
}
