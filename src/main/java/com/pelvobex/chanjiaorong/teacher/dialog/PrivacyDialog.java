/*
 * Shows a privacy notice whose two bracketed titles are clickable spans, plus a confirm button and
 * an exit button. Each span opens a web page through CommonActivity. buildDialog creates the
 * dialog with an empty argument bundle. convertView binds the views, attaches the spans and wires
 * both buttons to the PrivacyCallback given to setCallback. The dialog never dismisses itself, so
 * closing it is left to the callback.
 */
package com.pelvobex.chanjiaorong.teacher.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.velsato.frame.rxbase.dialog.BaseDialog;
import com.velsato.frame.rxbase.dialog.ViewHolder;
import com.velsato.frame.rxbase.utils.RxView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;

public class PrivacyDialog extends BaseDialog {

    TextView tv_show_privacy;
    TextView btn_sure;
    TextView tv_exit;


    /**
     * Must be set through setCallback before either button can be tapped, because the click
     * handler calls it without a null check.
     */
    PrivacyCallback callback = null;

    public static PrivacyDialog buildDialog() {
        PrivacyDialog dialog = new PrivacyDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_privacy_remind;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        tv_show_privacy = holder.getView(R.id.tv_show_privacy);
        btn_sure = holder.getView(R.id.btn_sure);
        tv_exit = holder.getView(R.id.tv_exit);

        // Spans are placed by character offset into content, so any change to the notice text must
        // move both span ranges with it.
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = "欢迎您使用本应用，我们将通过《用户使用协议》《隐私政策》帮助您了解我们收集、使用、存储、共享个人信息的情况，了解您的相关权利。为了帮您保存用户信息及识别设备、安全风险，我们需要申请设备权限和设备信息。";
        builder.append(content);
        // 《用户使用协议》 occupies characters 14..21
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each link opens the shared web-view page; the type key selects that page, and
                // title and url fill it in.
                Bundle bundle = new Bundle();
                bundle.putString("type", "common_webview");
                bundle.putString("title", "产教融用户使用协议");
                bundle.putString("url", "https://portal.example/common/app/userAgreement?port=2");
                CommonActivity.goPage(mContext, bundle);
            }
        }, 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_show_privacy.setText(builder);
        // 《隐私政策》 occupies characters 22..27
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "common_webview");
                bundle.putString("title", "隐私政策");
                bundle.putString("url", "https://portal.example/common/app/privacyPolicy?port=2");
                CommonActivity.goPage(mContext, bundle);
            }
        }, 22, 28, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //设置超链接文字可点击,这一步很重要，不然点击事件不会响应
        tv_show_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        // Applied after both spans and LinkMovementMethod are in place, so the shown text carries
        // both clickable ranges and they respond to taps.
        tv_show_privacy.setText(builder);

        // Only btn_sure and tv_exit are registered, so the switch only ever sees these two ids;
        // sure and exit run without closing the dialog.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_sure:
                        callback.sure();
                        break;
                    case R.id.tv_exit:
                        callback.exit();
                        break;
                }
            }
        }, btn_sure, tv_exit);
    }

    public void setCallback(PrivacyCallback callback) {
        this.callback = callback;
    }

    public interface PrivacyCallback {
        void sure();

        void exit();
    }

}
