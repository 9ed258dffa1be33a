/*
 * Launch screen with no layout of its own. With the privacy flag stored it goes straight on;
 * otherwise a PrivacyDialog is shown, whose agree button stores the flag and goes on and whose
 * exit button closes the activity. Going on opens MainActivity when a token is stored, else
 * AccountLoginActivity.
 */
package com.pelvobex.chanjiaorong.teacher.activity;

import android.os.Bundle;

import com.pelvobex.chanjiaorong.teacher.base.BaseActivity;
import com.pelvobex.chanjiaorong.teacher.dialog.PrivacyDialog;
import com.pelvobex.chanjiaorong.teacher.mmkv.UserMMKV;
import com.pelvobex.common.data.KVTool;
import com.velsato.frame.util.Util;

/**
 * Launcher: the privacy consent on first start, then the main screen with a stored token, else the login screen.
 */
public class SplashActivity extends BaseActivity {
    static final String PRIVACY_AGREED = "privacy_agreed";

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        if (KVTool.decodeBool(PRIVACY_AGREED)) {
            goOn();
            return;
        }
        PrivacyDialog dialog = PrivacyDialog.buildDialog();
        dialog.setCallback(new PrivacyDialog.PrivacyCallback() {
            @Override
            public void sure() {
                // Stored before going on, so every later start skips the dialog.
                KVTool.encode(PRIVACY_AGREED, true);
                goOn();
            }

            @Override
            public void exit() {
                finish();
            }
        });
        dialog.setOutCancel(false).show(getSupportFragmentManager());
    }

    private void goOn() {
        // Only the presence of a non-empty token is checked here; it is not validated before
        // MainActivity opens.
        startActivity(Util.isNotEmpty(UserMMKV.getToken()) ? MainActivity.class : AccountLoginActivity.class, true);
    }
}
