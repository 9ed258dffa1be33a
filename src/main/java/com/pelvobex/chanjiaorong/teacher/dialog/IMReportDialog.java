/*
 * Offers four report choices and a cancel row; picking a choice passes its type code to the
 * ReportCallback and closes the dialog. The rows map in order to the codes "1" to "4", and cancel
 * closes without calling back. The callback is set with setCallback. When it is null, the four
 * choice rows leave the dialog open and do nothing.
 */
package com.pelvobex.chanjiaorong.teacher.dialog;

import android.view.View;
import android.widget.TextView;

import com.velsato.frame.rxbase.dialog.BaseDialog;
import com.velsato.frame.rxbase.dialog.ViewHolder;
import com.velsato.frame.rxbase.utils.RxView;
import com.pelvobex.chanjiaorong.teacher.R;

public class IMReportDialog extends BaseDialog {
    TextView tv_select_01, tv_select_02, tv_select_03, tv_select_04, tv_cancel;

    /**
     * Null until setCallback; it is read at click time, so it can be set after the dialog is
     * shown.
     */
    ReportCallback callback;

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        tv_select_01 = holder.getView(R.id.tv_select_01);
        tv_select_02 = holder.getView(R.id.tv_select_02);
        tv_select_03 = holder.getView(R.id.tv_select_03);
        tv_select_04 = holder.getView(R.id.tv_select_04);
        tv_cancel = holder.getView(R.id.tv_cancel);

        RxView.setOnClickListeners(new RxView.Action1<View>() {
                                       @Override
                                       public void onClick(View view) {
                                           int viewId = view.getId();
                                           // The codes are plain strings tied to row order:
                                           // tapping tv_select_03 sends "3". Reordering the rows
                                           // in the layout changes which label sends which code.
                                           if (viewId == R.id.tv_select_01) {
                                               if (callback != null) {
                                                   // report runs before dismiss, so the callback sees
                                                   // the choice while the dialog is still open.
                                                   callback.report("1");
                                                   dismiss();
                                               }
                                           } else if (viewId == R.id.tv_select_02) {
                                               if (callback != null) {
                                                   callback.report("2");
                                                   dismiss();
                                               }
                                           } else if (viewId == R.id.tv_select_03) {
                                               if (callback != null) {
                                                   callback.report("3");
                                                   dismiss();
                                               }
                                           } else if (viewId == R.id.tv_select_04) {
                                               if (callback != null) {
                                                   callback.report("4");
                                                   dismiss();
                                               }
                                           } else if (viewId == R.id.tv_cancel) {
                                               dismiss();
                                           }
                                       }
                                   }
                , tv_select_01, tv_select_02, tv_select_03, tv_select_04, tv_cancel);
    }

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }


    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_im_report;
    }

    public interface ReportCallback {
        void report(String type);
    }


}
