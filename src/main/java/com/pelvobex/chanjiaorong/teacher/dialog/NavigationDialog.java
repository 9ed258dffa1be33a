/*
 * Lists three choices and a cancel row. Each choice calls its own method on the
 * selectMapWayListener, and cancel dismisses. Choosing an option does not close the dialog, so the
 * listener must dismiss it if that is wanted.
 */
package com.pelvobex.chanjiaorong.teacher.dialog;

import android.view.View;
import android.widget.TextView;

import com.velsato.frame.rxbase.dialog.BaseDialog;
import com.velsato.frame.rxbase.dialog.ViewHolder;
import com.velsato.frame.rxbase.utils.RxView;
import com.pelvobex.chanjiaorong.teacher.R;

public class NavigationDialog extends BaseDialog {
    TextView tv_select_01, tv_select_02, tv_select_03, tv_cancel;

    /**
     * Null until setSelectMapListener; with no listener, the three choice rows do nothing.
     */
    selectMapWayListener wayListener = null;

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        tv_select_01 = holder.getView(R.id.tv_select_01);
        tv_select_02 = holder.getView(R.id.tv_select_02);
        tv_select_03 = holder.getView(R.id.tv_select_03);
        tv_cancel = holder.getView(R.id.tv_cancel);

        initEvent();
    }

    /**
     * Called from convertView after the views are looked up, because the click registration needs
     * those view references.
     */
    private void initEvent() {
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.tv_select_01) {
                    if (wayListener != null) {
                        wayListener.gaode();
                    }
                } else if (viewId == R.id.tv_select_02) {
                    if (wayListener != null) {
                        wayListener.baidu();
                    }
                } else if (viewId == R.id.tv_select_03) {
                    if (wayListener != null) {
                        wayListener.tencent();
                    }
                } else if (viewId == R.id.tv_cancel) {
                    dismiss();
                }
            }
        }, tv_select_01, tv_select_02, tv_select_03, tv_cancel);

    }

    public void setSelectMapListener(selectMapWayListener wayListener) {
        this.wayListener = wayListener;
    }

    public interface selectMapWayListener {
        void gaode();

        void baidu();

        void tencent();
    }


    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_select_navigation;
    }


}
