/*
 * Shows one intern student's profile and practice figures, looked up by the int "id" argument.
 * initView reads that id and binds the views. initData shows the loading state and calls
 * sendRequest, whose success callback stores the response in studentBean and fills the views
 * through initStudentInfo. The four row click handlers set up in initEvent all read studentBean
 * and do nothing while it is null, so taps before a successful load are ignored. Each row either
 * opens a CommonActivity page chosen by a "type" string or starts a RongIM private chat.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.interns;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.InternsStudentBean;
import com.pelvobex.chanjiaorong.teacher.fragment.company.CompanyDetailFragmentV2;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

import io.rong.imkit.RongIM;

public class InternsSDetailFragment extends BaseFragment {

    LoadingLayout loading_layout;
    ClipCircleImageView iv_user_face;
    TextView tv_user_name, tv_user_code, tv_school_desc, tv_student_status, tv_company_name, tv_job_name, tv_daily_num, tv_count_score, tv_average_score;
    QMUIRelativeLayout layout_clockin, layout_report, layout_send_msg, layout_company_detail;

    /**
     * Student id sent to getStudentDetail; it stays 0 when there are no arguments, and
     * Bundle.getInt also yields 0 when the key is absent.
     */
    int id = 0;

    /**
     * Last successfully loaded detail; it is null until sendRequest succeeds with data, which is
     * why every click branch checks it first.
     */
    InternsStudentBean studentBean = null;

    /**
     * Arguments are attached only when non-null; callers put the student id under the int key
     * "id".
     */
    public static InternsSDetailFragment newInstance(Bundle args) {
        InternsSDetailFragment fragment = new InternsSDetailFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }
    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_interns_student_detail;
    }

    @Override
    protected void initView(View rootView) {

        if(getArguments()!=null){
            id = getArguments().getInt("id");
        }

        loading_layout = rootView.findViewById(R.id.loading_layout);
        iv_user_face = rootView.findViewById(R.id.iv_user_face);
        tv_user_name = rootView.findViewById(R.id.tv_user_name);
        tv_user_code = rootView.findViewById(R.id.tv_user_code);
        tv_school_desc = rootView.findViewById(R.id.tv_school_desc);
        tv_student_status = rootView.findViewById(R.id.tv_student_status);
        tv_company_name = rootView.findViewById(R.id.tv_company_name);
        tv_job_name = rootView.findViewById(R.id.tv_job_name);
        layout_clockin = rootView.findViewById(R.id.layout_clockin);
        layout_report = rootView.findViewById(R.id.layout_report);
        layout_send_msg = rootView.findViewById(R.id.layout_send_msg);
        layout_company_detail = rootView.findViewById(R.id.layout_company_detail);
        tv_daily_num = rootView.findViewById(R.id.tv_daily_num);
        tv_count_score = rootView.findViewById(R.id.tv_count_score);
        tv_average_score = rootView.findViewById(R.id.tv_average_score);

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // One listener serves the four rows passed after it and dispatches on view id; it relies
        // on initView having already bound those row fields.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {

                if (v.getId()==R.id.layout_clockin) {
                    if(studentBean!=null){
                        Bundle bundle = new Bundle();
                        // The clock-in page receives the student id as a string plus the whole
                        // bean as a Serializable, while the daily page below gets only the id.
                        bundle.putString("type",  "mine_interns_he_clockin_info");
                        bundle.putString("id", String.valueOf(studentBean.getStudent_id()));
                        bundle.putSerializable("student", studentBean);
                        CommonActivity.goPage(mContext, bundle);
                    }
                } else if (v.getId()==R.id.layout_report) {
                    if(studentBean!=null){
                        Bundle bundle = new Bundle();
                        bundle.putString("type",  "mine_interns_he_daily_info");
                        bundle.putString("id", String.valueOf(studentBean.getStudent_id()));
                        CommonActivity.goPage(mContext, bundle);
                    }

                } else if (v.getId()==R.id.layout_send_msg) {
                    if(studentBean!=null){
                        // The chat target is the bean's tim_userid, and the nickname is passed as
                        // the conversation title.
                        RongIM.getInstance().startPrivateChat(mContext, studentBean.getTim_userid(), studentBean.getNickname());
                    }
                } else if(v.getId()==R.id.layout_company_detail){
                    if(studentBean!=null){
                        Bundle bundle = new Bundle();
                        // The company page is selected by the simple class name of
                        // CompanyDetailFragmentV2, with header set to "gone" and company_id passed
                        // as an int.
                        bundle.putString("type", CompanyDetailFragmentV2.class.getSimpleName());
                        bundle.putString("header", "gone");
                        bundle.putInt("company_id", studentBean.getCompany_id());
                        CommonActivity.goPage(mContext, bundle);
                    }
                }

            }
        }, layout_clockin, layout_report, layout_send_msg, layout_company_detail);

    }

    @Override
    protected void initData() {
        super.initData();

        // The loading view stays up until sendRequest's callback replaces it with content or an
        // error.
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();

    }

    private void sendRequest() {
        addDisposable(apiServer.getStudentDetail(id), new BaseObserver<HttpResult<InternsStudentBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<InternsStudentBean> response) {

                LogUtil.e("获取学生详情信息...");
                LogUtil.e(GsonUtils.toJson(response.getData()));

                // Content is shown first; if the data turns out empty, the error call below
                // overrides it.
                loading_layout.showContent();
                // Both the wrapper and its payload must be non-empty. Otherwise the fixed
                // invalid-or-closed-account message is shown and studentBean keeps its previous
                // value, which is null on first load.
                if(Util.isNotEmpty(response)&&Util.isNotEmpty(response.getData())){

                    studentBean = response.getData();
                    initStudentInfo(studentBean);

                } else {
                    loading_layout.showError("非法用户或账号已注销！");
                }
            }

            @Override
            public void onError(int code, String msg) {

                // A failed request shows the observer's message as-is and leaves studentBean
                // untouched.
                loading_layout.showError(msg);

            }
        });
    }

    /**
     * Fills every view from one bean; it is called only from the success path after the data
     * passed the emptiness check.
     */
    private void initStudentInfo(InternsStudentBean data) {
        Glide.with(mContext).load(data.getAvatar())
                .placeholder(R.mipmap.user_avator_def)
                .into(iv_user_face);
        tv_user_name.setText(data.getName());
        // The student code is shown after the fixed label 学号：.
        tv_user_code.setText("学号：" + data.getStudent_code());

        // Faculty, specialty and class names are joined with no separator, and each empty one adds
        // nothing. For example, faculty "A", no specialty and class "C" give "AC".
        StringBuffer sb = new StringBuffer();
        sb.append(Util.isNotEmpty(data.getFaculty_name()) ? data.getFaculty_name() : "");
        sb.append(Util.isNotEmpty(data.getSpecialty_name()) ? data.getSpecialty_name() : "");
        sb.append(Util.isNotEmpty(data.getClass_name()) ? data.getClass_name() : "");
        tv_school_desc.setText(sb.toString());
        tv_student_status.setText(data.getPractice_status_msg());
        tv_company_name.setText(data.getCompany_name());
        tv_job_name.setText(data.getCompany_jobs());

        // Each of the three statement figures falls back to "0" when Util.isNotEmpty rejects it,
        // so these counters are not left blank.
        tv_daily_num.setText(Util.isNotEmpty(data.getStatement_count()) ? data.getStatement_count() : "0");
        tv_count_score.setText(Util.isNotEmpty(data.getStatement_sum()) ? data.getStatement_sum() : "0");
        tv_average_score.setText(Util.isNotEmpty(data.getStatement_mean()) ? data.getStatement_mean() : "0");

    }



}
