/*
 * Collects a feedback category and up to 80 characters of text, then posts them to the server.
 * initData fills the LabelsView with four categories, and tapping one stores its id in type.
 * initEvent wires two parts: a TextWatcher that enforces the length cap and updates the counter,
 * and the submit click handler. submitFeedback reads the text and the current type at the moment
 * of the tap, sends them, and keeps a progress dialog open until the request returns.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.ToastUtils;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.LabelsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:用户反馈
 */
public class FeedBackFragment extends BaseFragment {

    LabelsView labels_type;
    EditText edit_feedback_cont;
    TextView tv_text_size;
    TextView tv_submit;

    /**
     * Holds the four categories added in initData; the LabelsView shows each item's title and
     * hands the tapped item back to the click listener.
     */
    List<LabelsBean> listData = new ArrayList<>();

    /**
     * Category id sent with the feedback. It starts as "1", the id of the first label, so a user
     * who never taps a label submits that category.
     */
    String type = "1";

    public static FeedBackFragment newInstance(Bundle bundle) {
        FeedBackFragment fragment = new FeedBackFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_user_feedback;
    }

    @Override
    protected void initView(View view) {
        labels_type = view.findViewById(R.id.labels_type);
        edit_feedback_cont = view.findViewById(R.id.edit_feedback_cont);
        tv_text_size = view.findViewById(R.id.tv_text_size);
        tv_submit = view.findViewById(R.id.tv_submit);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        edit_feedback_cont.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText's live text rather than s. Above 80 characters it keeps the
                // first 80 and restores the cursor, clamped to the new end. Example: pasting
                // brings the text to 85 characters with the cursor at 85, so the text becomes 80
                // characters and the cursor moves to 80.
                Editable editable = edit_feedback_cont.getText();
                int len = editable.length();
                if (len > 80) {
                    ToastUtils.showToast("反馈内容不超过80汉字");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 80);
                    // setText fires this watcher again. The second pass sees length 80, takes the
                    // else branch and writes 80/80, so this branch never updates the counter
                    // itself.
                    edit_feedback_cont.setText(newStr);
                    editable = edit_feedback_cont.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                } else {
                    tv_text_size.setText(len + "/80");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // RxView routes taps on the submit view to submitFeedback.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_submit:
                        submitFeedback();
                        break;
                }
            }
        }, tv_submit);
    }

    @Override
    protected void initData() {
        super.initData();

        listData.add(new LabelsBean("功能异常", "1"));
        listData.add(new LabelsBean("体验问题", "2"));
        listData.add(new LabelsBean("功能建议", "3"));
        listData.add(new LabelsBean("其他问题", "4"));

        labels_type.setLabels(listData, new LabelsView.LabelTextProvider<LabelsBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelsBean data) {
                return data.getTitle();
            }
        });

        labels_type.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                LabelsBean labelsBean = (LabelsBean) data;
                if (labelsBean != null) {
                    // A non-null item replaces type with its id, for example "2" for the second
                    // label; the last label tapped wins.
                    type = labelsBean.getId();
                }

            }
        });

    }

    private void submitFeedback() {
        // Empty content stops here with a toast and sends no request. Otherwise the request
        // carries 2, the current type and the raw text. Both callbacks dismiss the progress
        // dialog. Only success calls finish() after the thank-you toast, so after an error the
        // text stays for another try.
        String content = edit_feedback_cont.getText().toString();
        if (Util.isEmpty(content)) {
            showToast("反馈内容不能为空~");
            return;
        }

        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        addDisposable(apiServer.setFeedback(2, type, content), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult data) {
                DialogUtils.dismiss();
                showToast("感谢您的反馈，我们稍后联系您~");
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
