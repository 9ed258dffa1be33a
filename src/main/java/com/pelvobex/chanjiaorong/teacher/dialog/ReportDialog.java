/*
 * Offers three fixed report choices and a cancel button. A tap on a choice passes its number, both
 * as an int and as text, to the ReportCallback and then dismisses the dialog. Cancel only
 * dismisses it.
 */
package com.pelvobex.chanjiaorong.teacher.dialog;

import android.view.View;
import android.widget.TextView;

import com.velsato.frame.rxbase.dialog.BaseDialog;
import com.velsato.frame.rxbase.dialog.ViewHolder;
import com.velsato.frame.rxbase.utils.RxView;
import com.pelvobex.chanjiaorong.teacher.R;

public class ReportDialog extends BaseDialog {

    TextView tv_select_01;
    TextView tv_select_02;
    TextView tv_select_03;
    TextView tv_cancel;

    /**
     * Optional: while it is null, a tap on a choice does nothing and the dialog stays open, but
     * cancel still closes it.
     */
    ReportCallback callback;

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_common_report;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        tv_select_01 = holder.getView(R.id.tv_select_01);
        tv_select_02 = holder.getView(R.id.tv_select_02);
        tv_select_03 = holder.getView(R.id.tv_select_03);
        tv_cancel = holder.getView(R.id.tv_cancel);
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_select_01:
                        if (callback != null) {
                            // Tag id and tag name carry the same number; for example, the first
                            // choice reports 1 and "1".
                            callback.report(1, "1");
                            // Dismissal comes after the callback, so the callback runs while the
                            // dialog is still showing.
                            ReportDialog.this.dismiss();
                        }
                        break;
                    case R.id.tv_select_02:
                        if (callback != null) {
                            callback.report(2, "2");
                            ReportDialog.this.dismiss();
                        }
                        break;
                    case R.id.tv_select_03:
                        if (callback != null) {
                            callback.report(3, "3");
                            ReportDialog.this.dismiss();
                        }
                        break;
                    case R.id.tv_cancel:
                        ReportDialog.this.dismiss();
                        break;
                }
            }
        }, tv_select_01, tv_select_02, tv_select_03, tv_cancel);
    }


    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the caller to receive the chosen tag; it is called once per tap on a choice,
     * always before the dialog closes.
     */
    public interface ReportCallback {
        void report(int tagId, String tagName);
    }
}
