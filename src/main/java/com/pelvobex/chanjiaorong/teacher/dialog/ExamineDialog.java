/*
 * Collects a written comment and a score. The TouchProgressView reports the score through
 * onProgressChanged into evaluation. A TextWatcher caps the comment at 300 chars and keeps the
 * length counter current. The submit button checks both values before passing them to the
 * ExamineHandleListener. Neither submit nor close dismisses the dialog here; both only call the
 * listener, so closing is left to the caller. With no listener set, both buttons do nothing.
 */
package com.pelvobex.chanjiaorong.teacher.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsato.frame.rxbase.dialog.BaseDialog;
import com.velsato.frame.rxbase.dialog.ViewHolder;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.ToastUtils;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.widget.TouchProgressView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ExamineDialog extends BaseDialog implements TouchProgressView.OnProgressChangedListener {

    TextView tv_show_mark, tv_text_size;
    TouchProgressView progress_bar;
    EditText edit_examine_cont;

    QMUIRoundButton btn_submit;

    ImageView iv_close;

    /**
     * Last score reported by the progress view; 0 means none chosen yet, and submit refuses any
     * value of 0 or below.
     */
    int evaluation = 0;

    ExamineHandleListener handleListener = null;


    /**
     * convertView reads no arguments, so the Bundle attached here stays empty.
     */
    public static ExamineDialog buildDialog(Context context) {
        ExamineDialog dialog = new ExamineDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {

        tv_show_mark = holder.getView(R.id.tv_show_mark);
        progress_bar = holder.getView(R.id.progress_bar);
        progress_bar.setOnProgressChangedListener(this);
        edit_examine_cont = holder.getView(R.id.edit_examine_cont);
        tv_text_size = holder.getView(R.id.tv_text_size);
        btn_submit = holder.getView(R.id.btn_submit);
        iv_close = holder.getView(R.id.iv_close);

        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.btn_submit) {
                    // Checks run only when a listener is set. The text check comes first, so an
                    // empty comment with no score shows only the empty-content toast.
                    if (handleListener != null) {
                        String examineInfo = edit_examine_cont.getText().toString();
                        if (Util.isEmpty(examineInfo)) {
                            ToastUtils.showToast("点评内容不能为空~");
                            return;
                        }
                        if (evaluation <= 0) {
                            ToastUtils.showToast("请先选择评分~");
                            return;
                        }
                        handleListener.handleSubmitCallback(examineInfo,evaluation);
                    }
                } else if (viewId == R.id.iv_close) {
                    if (handleListener != null) {
                        handleListener.handleCancelCallback();
                    }
                }
            }
        }, iv_close, btn_submit);

        edit_examine_cont.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = edit_examine_cont.getText();
                int len = editable.length();

                // Length counts UTF-16 chars, not visible characters. Replacing the text with
                // setText fires this watcher again with length 300, which takes the else branch
                // and shows "300/300".
                if (len > 300) {
                    ToastUtils.showToast("店铺内容不超过300汉字");
                    // The cursor is read before setText moves it. Pasting up to 320 chars with the
                    // cursor at the end gives selEndIndex 320, which is clamped to 300 below; a
                    // cursor at 50 stays at 50.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 300);
                    edit_examine_cont.setText(newStr);
                    editable = edit_examine_cont.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                } else {
                    // The counter is updated only on this branch, so it never shows a value above
                    // 300.
                    tv_text_size.setText(len + "/300");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onProgressChanged(View view, int progress) {
        // The value is kept as reported, with no range check, and the label shows the same number.
        evaluation = progress;
        tv_show_mark.setText(progress + "");
    }

    public void setExamineHandleListener(ExamineHandleListener listener) {
        this.handleListener = listener;
    }

    public interface ExamineHandleListener {
        void handleCancelCallback();

        void handleSubmitCallback(String content, int evaluation);
    }


    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_report_examine;
    }


}
