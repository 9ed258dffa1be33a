/*
 * Shows one daily or weekly work report, chosen by the status and id passed in the arguments, and
 * lets the viewer rate it when it has no rating yet. initView reads the arguments and binds the
 * views; initData shows the loading state and calls sendRequest, whose result initReportDetail
 * writes into the views. The rate button opens ExamineDialog, and its submit callback goes to
 * submitExamine. On success, submitExamine fetches the report again so the new rating replaces the
 * button, and posts an Update_Counts event on the event bus for other screens to react to.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.DailyItemBean;
import com.pelvobex.chanjiaorong.teacher.dialog.ExamineDialog;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

//展示日报详情
public class ReportDetailFragment extends BaseFragment {
    LoadingLayout loading_layout;
    TextView tv_show_title, tv_show_time, tv_title_01, tv_show_description, tv_title_02, tv_show_schedule,
            tv_title_03, tv_show_content;
    View line;
    RelativeLayout layout_report;
    TextView tv_report_name;
    QMUIRoundButton btn_examine;
    LinearLayout layout_examine_cont;
    TextView tv_examine_num, tv_exmamine_cont;

    /**
     * These defaults are used only when the fragment has no arguments. status decides the labels:
     * "1" gives daily-report titles and any other value gives weekly ones.
     */
    String status = "";
    int id = 0;
    /**
     * When empty, the reporter row and its divider are hidden.
     */
    String name = "";//汇报人姓名

    public static ReportDetailFragment newInstance(Bundle args) {
        ReportDetailFragment fragment = new ReportDetailFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_common_report_detail;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            // When arguments exist these values replace the defaults; Bundle.getString returns
            // null and getInt returns 0 for a missing key.
            status = getArguments().getString("status");
            id = getArguments().getInt("id");
            name = getArguments().getString("name");
        }
        loading_layout = view.findViewById(R.id.loading_layout);
        tv_show_title = view.findViewById(R.id.tv_show_title);
        tv_show_time = view.findViewById(R.id.tv_show_time);
        tv_title_01 = view.findViewById(R.id.tv_title_01);
        tv_show_description = view.findViewById(R.id.tv_show_description);
        tv_title_02 = view.findViewById(R.id.tv_title_02);
        tv_show_schedule = view.findViewById(R.id.tv_show_schedule);
        tv_title_03 = view.findViewById(R.id.tv_title_03);
        tv_show_content = view.findViewById(R.id.tv_show_content);
        line = view.findViewById(R.id.line);
        layout_report = view.findViewById(R.id.layout_report);
        tv_report_name = view.findViewById(R.id.tv_report_name);
        btn_examine = view.findViewById(R.id.btn_examine);
        layout_examine_cont = view.findViewById(R.id.layout_examine_cont);
        tv_examine_num = view.findViewById(R.id.tv_examine_num);
        tv_exmamine_cont = view.findViewById(R.id.tv_exmamine_cont);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // 空页面重试点击
        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            // Re-runs the same detail request with the same status and id after the loading view
            // is shown again.
            @Override
            public void onRetryClicked(View view) {
                loading_layout.showLoading(getString(R.string.loading));
                sendRequest();
            }
        });

        // The click handler is registered for btn_examine only, and the switch acts on that id.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
                                       @Override
                                       public void onClick(View view) {
                                           switch (view.getId()) {
                                               case R.id.btn_examine:
                                                   // A new dialog is built on each click, and show is
                                                   // called on the activity's fragment manager.
                                                   final ExamineDialog examineDialog = ExamineDialog.buildDialog(mContext);
                                                   examineDialog.setOutCancel(true).setMargin(30).show(getActivity().getSupportFragmentManager());
                                                   // On submit the dialog passes the comment text and
                                                   // an integer rating, starts the request, and
                                                   // dismisses right away without waiting for the
                                                   // reply.
                                                   examineDialog.setExamineHandleListener(new ExamineDialog.ExamineHandleListener() {
                                                       @Override
                                                       public void handleSubmitCallback(String evaluation_cont, int evaluation) {
                                                           submitExamine(evaluation_cont, evaluation);
                                                           examineDialog.dismiss();
                                                       }

                                                       @Override
                                                       public void handleCancelCallback() {
                                                           examineDialog.dismiss();
                                                       }
                                                   });
                                                   break;
                                           }
                                       }
                                   },

                btn_examine);
    }

    // 提交点评内容
    private void submitExamine(String examine_cont, int examine) {
        // The progress dialog is dismissed in both callbacks, so it never outlives the request.
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        // The report id is sent first, then the rating, then the comment text, which is not the
        // order of this method's parameters.
        addDisposable(apiServer.statementSetEvaluation(id, examine, examine_cont), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                DialogUtils.dismiss();
                showToast("点评成功~");
                // 默认刷新界面
                sendRequest();
                // Sent after the refresh request has started, without waiting for its reply.
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Counts));
            }

            @Override
            public void onError(int errorCode, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    private void sendRequest() {
        // Both the status and the id are sent with the request, so the same screen can fetch
        // either kind of report.
        addDisposable(apiServer.getDailyDetail(status, id),
                new BaseObserver<HttpResult<DailyItemBean>>(null, false) {
                    @Override
                    public void onSuccess(HttpResult<DailyItemBean> result) {
                        LogUtil.e("获取日报详情...");
                        LogUtil.e(GsonUtils.toJson(result.getData()));
                        // The content view is shown first; if the result or its data is empty, the
                        // next branch switches to the error view with a "not found" message.
                        loading_layout.showContent();
                        //是否有数据
                        if (Util.isNotEmpty(result) && Util.isNotEmpty(result.getData())) {
                            initReportDetail(result.getData());
                        } else {
                            loading_layout.showError("未找到该汇报内容~");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        loading_layout.showError(msg);
                    }
                });
    }

    // 汇报详情 - 数据
    private void initReportDetail(DailyItemBean data) {
        // The titles are only fixed here once data has arrived. The third title is the same for
        // both report kinds.
        if (status.equals("1")) {
            tv_show_title.setText("我的日报");
            tv_title_01.setText("今日工作");
            tv_title_02.setText("明日工作");
        } else {
            tv_show_title.setText("我的周报");
            tv_title_01.setText("本周工作");
            tv_title_02.setText("下周工作");
        }
        tv_title_03.setText("其他事项");

        tv_show_time.setText(data.getTime());
        // If input_data is missing, all three text fields are cleared so no text from an earlier
        // load stays on screen after a refresh; each field that is present but empty is cleared
        // the same way.
        if (Util.isNotEmpty(data.getInput_data())) {
            tv_show_description.setText(Util.isNotEmpty(data.getInput_data().getDescription()) ?
                    data.getInput_data().getDescription() : "");
            tv_show_schedule.setText(Util.isNotEmpty(data.getInput_data().getSchedule()) ?
                    data.getInput_data().getSchedule() : "");
            tv_show_content.setText(Util.isNotEmpty(data.getInput_data().getContent()) ?
                    data.getInput_data().getContent() : "");
        } else {
            tv_show_description.setText("");
            tv_show_schedule.setText("");
            tv_show_content.setText("");
        }

        // 显示汇报人
        if (Util.isNotEmpty(name)) {
            // Shown only when a reporter name was passed in; the row reads the name followed by a
            // fixed suffix.
            line.setVisibility(View.VISIBLE);
            layout_report.setVisibility(View.VISIBLE);
            tv_report_name.setText(name + "的汇报");
        } else {
            line.setVisibility(View.GONE);
            layout_report.setVisibility(View.GONE);
        }

        // 显示点评内容
        if (data.getEvaluation() > 0) {
            btn_examine.setVisibility(View.GONE);
            layout_examine_cont.setVisibility(View.VISIBLE);
            // Adding the int to an empty string turns the score into text for setText.
            tv_examine_num.setText("" + data.getEvaluation());
            if (Util.isNotEmpty(data.getEvaluation_content())) {
                tv_exmamine_cont.setText(data.getEvaluation_content());
            } else {
                tv_exmamine_cont.setText("暂无点评内容~");
                // With no comment text, a placeholder is shown in the gray_1 color.
                tv_exmamine_cont.setTextColor(getResources().getColor(R.color.gray_1));
            }
        } else {
            btn_examine.setVisibility(View.VISIBLE);
            layout_examine_cont.setVisibility(View.GONE);
        }
    }


}
