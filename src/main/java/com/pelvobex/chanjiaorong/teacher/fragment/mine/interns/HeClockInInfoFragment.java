/*
 * Shows one student's profile header and a month calendar of that student's clock-in results.
 * initView reads the student id and bean from the arguments. initData fills the header and
 * requests the current month. Each day selection clears the marks and requests the selected month.
 * sendRequest turns the returned per-day status list into labelled scheme calendars and hands them
 * to the CalendarView in one map. For the current month only days up to today are marked; for any
 * other month every listed day is marked.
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
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.Util;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.ClockRecordBean;
import com.pelvobex.chanjiaorong.teacher.bean.InternsStudentBean;

import java.util.HashMap;
import java.util.Map;

public class HeClockInInfoFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarInterceptListener {

    ClipCircleImageView iv_user_face;
    TextView tv_show_name;
    TextView tv_show_desc;
    TextView tv_show_date;
    CalendarView mCalendarView;

    /**
     * Both are set only from the arguments in initView; studentBean must be present because
     * initStudentInfo dereferences it without a null check.
     */
    String student_id = "";
    InternsStudentBean studentBean = null;

    public static HeClockInInfoFragment newInstance(Bundle args) {
        HeClockInInfoFragment fragment = new HeClockInInfoFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_interns_he_daily_info;
    }

    @Override
    protected void initView(View view) {

        if(getArguments() != null){
            // The keys "id" and "student" must match what the caller put in the Bundle.
            student_id = getArguments().getString("id");
            studentBean = (InternsStudentBean) getArguments().getSerializable("student");
        }

        iv_user_face = view.findViewById(R.id.iv_user_face);
        tv_show_name = view.findViewById(R.id.tv_show_name);
        tv_show_desc = view.findViewById(R.id.tv_show_desc);
        tv_show_date = view.findViewById(R.id.tv_show_date);
        mCalendarView = view.findViewById(R.id.calendarView);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        initStudentInfo(studentBean);

        // The month key is year and month joined by a hyphen with no zero padding, so month 3 ends
        // in "-3".
        sendRequest(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth());
    }

    private void initStudentInfo(InternsStudentBean dataBean){

        Glide.with(mContext)
                .load(dataBean.getAvatar())
                .placeholder(R.mipmap.user_avator_def)
                .into(iv_user_face);

        tv_show_name.setText(dataBean.getName());

        // Faculty, specialty and class names are joined with no separator, and an empty part adds
        // nothing, so faculty "A", no specialty and class "C" give "AC".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Util.isNotEmpty(dataBean.getFaculty_name()) ? dataBean.getFaculty_name() : "")
                .append(Util.isNotEmpty(dataBean.getSpecialty_name()) ? dataBean.getSpecialty_name() : "")
                .append(Util.isNotEmpty(dataBean.getClass_name()) ? dataBean.getClass_name() : "");

        tv_show_desc.setText(stringBuffer.toString());
    }

    /**
     * Builds a day that carries a scheme colour and text; it is used as the map value and, through
     * toString(), as the map key.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    private void sendRequest(String date) {
        // 发送网络请求
        addDisposable(apiServer.getStudentClockList(student_id, date), new BaseObserver<HttpResult<ClockRecordBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<ClockRecordBean> data) {

                LogUtil.e("打卡记录...");
                LogUtil.e(GsonUtils.toJson(data.getData()));

                if (data != null && data.getData() != null) {

                    ClockRecordBean dataBean = data.getData();

                    // The header takes its month from the response, not from the selection.
                    tv_show_date.setText(dataBean.getMonth() + "月汇总");

                    LogUtil.e(GsonUtils.toJson(data.getData()));

                    Map<String, Calendar> map = new HashMap<>();

                    // Position i in click_list stands for day i + 1 of the returned month, so the
                    // list is read as starting at day 1 with one entry per day.
                    for (int i = 0; i < dataBean.getClick_list().size(); i++) {

                        int day = i + 1;

                        //设置当前月份小于系统当前时间的日期颜色
                        if (mCalendarView.getCurYear() == dataBean.getYear() && mCalendarView.getCurMonth() == dataBean.getMonth() && mCalendarView.getCurDay() >= (day)) {
                            // In the current month this branch runs only for days up to today, so
                            // later days stay unmarked. Status 0 gets a colour with no text, 1
                            // gets "正常", 2 gets "异常", and any other status is left unmarked.
                            if(dataBean.getClick_list().get(i).getStatus() == 0){
                                // Key and value are two separately built calendars for the same
                                // day; the key is that day's string form.
                                map.put(getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x80DDDDDD, "").toString(),
                                        getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x80DDDDDD, ""));
                            }else if(dataBean.getClick_list().get(i).getStatus() == 1){
                                map.put(getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x8016C45B, "正常").toString(),
                                        getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x8016C45B, "正常"));
                            }else if(dataBean.getClick_list().get(i).getStatus() == 2){
                                map.put(getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x80F24C4C, "异常").toString(),
                                        getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x80F24C4C, "异常"));
                            }

                        }

                        //切换到其他月份时，设置该月全部日期的颜色
                        if ( mCalendarView.getCurYear() != dataBean.getYear() || mCalendarView.getCurMonth() != dataBean.getMonth() ) {
                            // For any month other than the current one, earlier or later, every
                            // listed day is marked by the same status rules. For example, day 31
                            // is marked even if today is the 5th.
                            if(dataBean.getClick_list().get(i).getStatus() == 0){
                                map.put(getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x80DDDDDD, "").toString(),
                                        getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x80DDDDDD, ""));
                            }else if(dataBean.getClick_list().get(i).getStatus() == 1){
                                map.put(getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x8016C45B, "正常").toString(),
                                        getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x8016C45B, "正常"));
                            }else if(dataBean.getClick_list().get(i).getStatus() == 2){
                                map.put(getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x80F24C4C, "异常").toString(),
                                        getSchemeCalendar(dataBean.getYear(), dataBean.getMonth(), day, 0x80F24C4C, "异常"));
                            }
                        }
                    }

                    LogUtil.e("打卡记录...2、、、、、");
                    LogUtil.e(GsonUtils.toJson(map));

                    // Marks are applied in one call after the whole map is built; days missing
                    // from the map show no mark.
                    mCalendarView.setSchemeDate(map);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Only a toast is shown on failure; the header and calendar keep what they already
                // displayed.
                showToast(msg);
            }
        });
    }


    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        LogUtil.e(calendar.getYear() + "-" + calendar.getMonth());
        // The header updates at once from the selected day, before the response arrives.
        tv_show_date.setText(calendar.getMonth() + "月汇总");
        // Old marks are cleared before the request, so they never show under the new month. If the
        // request fails, the calendar stays unmarked and onError shows the message.
        mCalendarView.clearSchemeDate();
        // Selecting any day, even one in the month already shown, fetches that whole month again.
        sendRequest(calendar.getYear() + "-" + calendar.getMonth());
    }

    /**
     * No work is done here; requests are sent only from initData and onCalendarSelect.
     */
    @Override
    public void onYearChange(int year) {
    }

    @Override
    public void onMonthChange(int year, int month) {
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning false means no day is intercepted.
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }
}
