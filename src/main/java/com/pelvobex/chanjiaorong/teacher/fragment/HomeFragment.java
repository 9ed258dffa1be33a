/*
 * Drives a home screen made of shortcut tiles, summary counts and a list of statement entries, all
 * filled from one home-preview request. initView binds the views and sets up the list adapter.
 * initEvent sends each tile's tap to a CommonActivity page chosen by a type string and an optional
 * index. Both initData and pull-to-refresh call sendRequest. The scan icon starts ScannerActivity
 * with request code 2000, and onActivityResult reads its result, opening an add-friend page only
 * for matching codes.
 */
package com.pelvobex.chanjiaorong.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.ScannerActivity;
import com.pelvobex.chanjiaorong.teacher.adapter.DailyListAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.HomePreviewBean;
import com.pelvobex.chanjiaorong.teacher.bean.StatementBean;

public class HomeFragment extends BaseFragment {

    ImageView iv_sao_sao;
    ImageView iv_message;
   //顶部门户
    LinearLayout layout_base_01;
    LinearLayout layout_base_02;
    LinearLayout layout_base_03;
    LinearLayout layout_base_04;

    LinearLayout layout_clockin;
    TwinklingRefreshLayout refreshlayout;
    RecyclerView recycler_view;

    // 日报
    TextView tv_people_num;
    TextView tv_day_statement;

    TextView tv_practice_people;
    TextView tv_check_practice;

    TextView tv_student_num;
    //考核
    RelativeLayout layout_bind_examine;
    RelativeLayout layout_interns_examine;
    RelativeLayout layout_more_daily;

    TextView tv_apply_bpnum;
    TextView tv_apply_cpnum;

    /**
     * Created once in initListAdapter and kept if the view is rebuilt; sendRequest replaces its
     * data on each successful load.
     */
    DailyListAdapter listAdapter;

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        iv_sao_sao = view.findViewById(R.id.iv_sao_sao);
        iv_message = view.findViewById(R.id.iv_message);
        layout_base_01 = view.findViewById(R.id.layout_base_01);
        layout_base_02 = view.findViewById(R.id.layout_base_02);
        layout_base_03 = view.findViewById(R.id.layout_base_03);
        layout_base_04 = view.findViewById(R.id.layout_base_04);
        layout_clockin = view.findViewById(R.id.layout_clockin);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recycler_view = view.findViewById(R.id.recycler_view);

        tv_people_num = view.findViewById(R.id.tv_people_num);
        tv_day_statement = view.findViewById(R.id.tv_day_statement);
        tv_practice_people = view.findViewById(R.id.tv_practice_people);
        tv_check_practice = view.findViewById(R.id.tv_check_practice);
        tv_student_num = view.findViewById(R.id.tv_student_num);
        layout_bind_examine = view.findViewById(R.id.layout_bind_examine);
        layout_interns_examine = view.findViewById(R.id.layout_interns_examine);
        layout_more_daily = view.findViewById(R.id.layout_more_daily);
        tv_apply_bpnum = view.findViewById(R.id.tv_apply_bpnum);
        tv_apply_cpnum = view.findViewById(R.id.tv_apply_cpnum);
        // Must run after recycler_view is bound above.
        initListAdapter();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                // A new bundle is built for each tap. The type key picks the page, and index, when
                // present, picks a starting tab in it; for example, the more-daily row opens the
                // daily page at index 2, while the first tile opens it at 0.
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.iv_message://消息
                        bundle.putString("type", "home_system_message_list");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.iv_sao_sao://扫一扫
                        Intent intent = new Intent(mContext, ScannerActivity.class);
                        // Request code 2000 must match the check in onActivityResult, or the scan
                        // result is ignored.
                        startActivityForResult(intent, 2000);
                        break;
                    case R.id.layout_base_01://数据日报
                        bundle.putInt("index", 0);
                        bundle.putString("type", "mine_daily_manage");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    // These three tiles share one destination and pass no index.
                    case R.id.layout_base_02:
                    case R.id.layout_base_03:
                    case R.id.layout_base_04:
                        bundle.putString("type", "mine_interns_manage");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_clockin://打卡日志
                        bundle.putString("type", "mine_clockin_manage");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_more_daily://更多日志
                        bundle.putString("type", "mine_daily_manage");
                        bundle.putInt("index", 2);
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_bind_examine://校企绑定
                        bundle.putString("type", "mine_interns_manage");
                        bundle.putInt("index", 1);
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_interns_examine://实习登记
                        bundle.putString("type", "mine_interns_manage");
                        bundle.putInt("index", 2);
                        CommonActivity.goPage(mContext, bundle);
                        break;
                }
            }
        }, layout_clockin, iv_sao_sao, iv_message, layout_more_daily, layout_bind_examine, layout_interns_examine,
                layout_base_01, layout_base_02, layout_base_03, layout_base_04);

        refreshlayout.setEnableLoadmore(false);
        refreshlayout.setEnableRefresh(true);
        refreshlayout.setAutoLoadMore(false);
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
            }

        });


        refreshlayout.setEnableLoadmore(false);
        // This listener reloads the preview on pull-to-refresh; load-more is off, so refresh is
        // the only gesture that fetches data.
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                sendRequest();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // First load of the summary counts and the list when the fragment starts.
        sendRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描结果回调
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // Assumes the scanner returned extras; a result type other than 1 is dropped without
            // any message.
            Bundle bundle = data.getExtras();
            int qrCodeType = bundle.getInt("result_type");
            if (qrCodeType == 1) {
                String result = bundle.getString("result_string");
                // The whole scanned string, prefix included, is passed on as user_id; for example,
                // "findFriend42" is forwarded unchanged, while any other text only shows a toast.
                if (result.startsWith("findFriend")) {
                    Bundle bundle_user = new Bundle();
                    bundle_user.putString("type", "home_scan_add_friend");
                    bundle_user.putString("user_id", result);
                    CommonActivity.goPage(mContext, bundle_user);
                } else {
                    showToast("非法二维码~");
                }
            }
        }
    }


    private void initListAdapter() {
        // With no item animator, setNewData swaps the whole list on refresh without change
        // animations.
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (listAdapter == null) {
            listAdapter = new DailyListAdapter(R.layout.item_home_daily_listview);
        }
        recycler_view.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips taps that give no bean.
                StatementBean bean = (StatementBean) adapter.getItem(position);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "home_common_report_detail");
                    // Type 1 maps to status "1" and every other type to "2"; for example, a bean
                    // of type 3 opens the detail page with status "2".
                    if (bean.getType() == 1) {
                        bundle.putString("status", "1");
                    } else {
                        bundle.putString("status", "2");
                    }
                    bundle.putInt("id", bean.getId());
                    bundle.putString("", bean.getStudent_name());
                    bundle.putString("name", bean.getStudent_name());
                    CommonActivity.goPage(mContext, bundle);
                }
            }
        });
    }

    private void sendRequest() {
        // Shared by the first load and pull-to-refresh; both callbacks finish the refresh and
        // load-more indicators, so the spinner stops whether the call succeeds or fails.
        addDisposable(apiServer.getHomePreview(), new BaseObserver<HttpResult<HomePreviewBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<HomePreviewBean> baseModel) {
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
                LogUtil.e("首页信息...");
                // Logged before the emptiness check, so an empty response is still logged.
                LogUtil.e(GsonUtils.toJson(baseModel.getData()));
                // When the response or its data is empty, the views keep what they showed before
                // and only the indicators are reset.
                if (Util.isNotEmpty(baseModel) && Util.isNotEmpty(baseModel.getData())) {
                    HomePreviewBean previewBean = baseModel.getData();
                    tv_people_num.setText(previewBean.getClock_people());
                    tv_day_statement.setText(previewBean.getDay_statement());
                    tv_practice_people.setText(previewBean.getPractice_people());
                    tv_check_practice.setText(previewBean.getPractice_student_wait());

                    // check_relation feeds tv_apply_bpnum and check_practice feeds tv_apply_cpnum;
                    // keep this pairing when changing either side.
                    tv_apply_bpnum.setText(previewBean.getCheck_relation());
                    tv_apply_cpnum.setText(previewBean.getCheck_practice());
                    tv_student_num.setText(previewBean.getPractice_student());

                    // Replaces the list rather than appending to it, so each refresh is a full
                    // reload.
                    if (listAdapter != null) {
                        listAdapter.setNewData(previewBean.getStatement_lists());
                    }

                }
            }

            @Override
            public void onError(int code, String msg) {
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
            }
        });
    }
}
