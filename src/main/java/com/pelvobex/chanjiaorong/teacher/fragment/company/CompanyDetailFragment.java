/*
 * Shows one company's details, loaded by the id in the fragment arguments, and measures how far
 * the user is from the company office. initView looks up the views and sets up a Baidu location
 * client, which starts a fix once location permission is granted; initData then requests the
 * details, and success stores companyBean and fills the views. The fix and the request race each
 * other: every fix goes to the handler, which reposts it each second until companyBean exists,
 * then shows the distance. companyBean is the shared state read by the handler and by the click
 * branches, which do nothing until it is loaded. Following and reporting post to the API behind a
 * progress dialog.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.CompanyDetailBean;
import com.pelvobex.chanjiaorong.teacher.dialog.NavigationDialog;
import com.pelvobex.chanjiaorong.teacher.dialog.ReportDialog;
import com.pelvobex.chanjiaorong.teacher.utils.MapUtils;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.text.DecimalFormat;

//公司详情
public class CompanyDetailFragment extends BaseFragment{

    LoadingLayout loading_layout;
    ImageView iv_back;
    ImageView iv_collect;
    ImageView iv_report;
    QMUIRadiusImageView iv_company_face;
    TextView tv_company_name;
    TextView tv_company_desc;
    TextView tv_work_time;
    TextView tv_recruit_num;
    TextView tv_show_address;
    TextView tv_distance;
    TextView tv_company_introduce;
    TextView tv_show_name;
    TextView tv_representative_name;
    TextView tv_capital_money;
    TextView tv_register_time;
    RelativeLayout layout_navigation;
    RelativeLayout layout_position_list;

    LinearLayout layout_photo;
    RecyclerView recycler_view;


    /**
     * Read from the arguments in initView and used for the detail request and its retry; follow,
     * report and the position list take the id from the loaded companyBean instead.
     */
    int company_id;

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_company_detail;
    }

    @Override
    protected void initView(View view) {
        // getArguments() must be non-null; if the "company_id" key is absent, Bundle.getInt
        // returns 0.
        company_id = getArguments().getInt("company_id");

        loading_layout=view.findViewById(R.id.loading_layout);
        iv_back=view.findViewById(R.id.iv_back);
        iv_collect=view.findViewById(R.id.iv_collect);
        iv_report=view.findViewById(R.id.iv_report);
        iv_company_face=view.findViewById(R.id.iv_company_face);
        tv_company_name=view.findViewById(R.id.tv_company_name);
        tv_company_desc=view.findViewById(R.id.tv_company_desc);
        tv_work_time=view.findViewById(R.id.tv_work_time);
        tv_recruit_num=view.findViewById(R.id.tv_recruit_num);
        tv_show_address=view.findViewById(R.id.tv_show_address);
        tv_distance=view.findViewById(R.id.tv_distance);
        tv_company_introduce=view.findViewById(R.id.tv_company_introduce);
        tv_show_name=view.findViewById(R.id.tv_show_name);
        tv_representative_name=view.findViewById(R.id.tv_representative_name);
        tv_capital_money=view.findViewById(R.id.tv_capital_money);
        tv_register_time=view.findViewById(R.id.tv_register_time);
        layout_navigation=view.findViewById(R.id.layout_navigation);
        layout_position_list=view.findViewById(R.id.layout_position_list);


        layout_photo=view.findViewById(R.id.layout_photo);

        recycler_view=view.findViewById(R.id.recycler_view);

        // Locating starts here, before initData sends the detail request, so a fix can arrive
        // while companyBean is still null; the handler's one-second repost covers that case.
        initLocation();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // One listener serves the five views passed as trailing arguments and branches on view id;
        // every branch except back first checks companyBean, so taps before the details load do
        // nothing.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                if(view.getId()==R.id.iv_back){
                    finish();
                }else if(view.getId()==R.id.iv_collect){
                    //关注
                    if(companyBean!=null){
                        setAttenttionCompany(companyBean.getId());
                    }
                }else if(view.getId()==R.id.iv_report){
                    //举报
                    ReportDialog dialog = new ReportDialog();
                    // The callback is attached after show(); of its two values only the text label
                    // is passed on, and reportCompany sends it as the report content.
                    dialog.setOutCancel(true).setShowBottom(true).show(getActivity().getSupportFragmentManager());
                    dialog.setCallback(new ReportDialog.ReportCallback() {
                        @Override
                        public void report(int typeInt, String type) {
                            if(companyBean!=null){
                                reportCompany(type);
                            }

                        }
                    });
                }else if(view.getId()==R.id.layout_navigation){
                    if(companyBean!=null) {
                        //导航
                        String address=companyBean.getCompany_province()+companyBean.getCompany_city()+companyBean.getCompany_area()+companyBean.getCompany_address();
                        // The address is province, city, area and street joined with no
                        // separators, the same text shown in tv_show_address; each map choice
                        // passes it with the office latitude and longitude, then closes the
                        // dialog.
                        NavigationDialog navigationDialog = new NavigationDialog();
                        navigationDialog.setOutCancel(true).setShowBottom(true).show(getActivity().getSupportFragmentManager());
                        navigationDialog.setSelectMapListener(new NavigationDialog.selectMapWayListener() {
                            @Override
                            public void gaode() {
                                MapUtils.goGaodeMap(mContext, companyBean.getOffice_lat(), companyBean.getOffice_lon(), address);
                                navigationDialog.dismiss();
                            }

                            @Override
                            public void baidu() {
                                MapUtils.goBaiduMap(mContext, companyBean.getOffice_lat(), companyBean.getOffice_lon(), address);
                                navigationDialog.dismiss();
                            }

                            @Override
                            public void tencent() {
                                MapUtils.goTencentMap(mContext, companyBean.getOffice_lat(), companyBean.getOffice_lon(), address);
                                navigationDialog.dismiss();
                            }
                        });
                    }
                }else if(view.getId()==R.id.layout_position_list){
                    if(companyBean!=null) {
                        //职位列表
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "company_position_list");
                        bundle.putInt("company_id", companyBean.getId());
                        // The position list is opened with the id of the loaded bean, not the
                        // argument id.
                        CommonActivity.goPage(mContext,bundle);
                    }
                }
            }
        },iv_back,iv_collect,iv_report,layout_navigation,layout_position_list);

        loading_layout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View v) {
                // Retry repeats initData's check and request, so a failed load can be reloaded
                // without recreating the fragment.
                if(Util.isNotEmpty(company_id)){
                    loading_layout.showLoading(getString(R.string.loading));
                    sendRequest();
                }else {
                    loading_layout.showError("系统错误，请联系管理员！");
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if(Util.isNotEmpty(company_id)){
            loading_layout.showLoading(getString(R.string.loading));
            sendRequest();
        }else {
            loading_layout.showError("系统错误，请联系管理员！");
        }
    }

    //初始化公司详情
    private void initCompanyDetail(CompanyDetailBean companyBean){
        // A zero latitude or longitude counts as no coordinates. Otherwise message 0 starts
        // another locate; because toggling follow re-renders through this method, each successful
        // toggle also re-measures the distance.
        if(companyBean.getOffice_lat()!=0 && companyBean.getOffice_lon()!=0){
            handler.sendEmptyMessage(0);
        }else {
            tv_distance.setText("未知距离");
        }
        LogUtil.e("经纬度："+companyBean.getOffice_lat()+"; "+companyBean.getOffice_lon());

        //关注状态
        is_attention=companyBean.getIs_attention();
        // Only 1 shows the selected icon; any other value shows the unselected one.
        if(is_attention==1){
            iv_collect.setImageResource(R.mipmap.v1_icon_collect_sel);
        }else {
            iv_collect.setImageResource(R.mipmap.v1_icon_collect_nor);
        }


        // The default avatar shows until the logo loads, and stays if no logo is returned.
        Glide.with(mContext)
                .load(companyBean.getCompany_logo())
                .placeholder(R.mipmap.user_avator_def)
                .into(iv_company_face);

        tv_company_name.setText(companyBean.getCompany_name());
        // Industry and scale are joined by a full-width bar when both are present, or the one
        // present is shown alone; when neither is present no branch runs and the view keeps its
        // earlier text.
        if(Util.isNotEmpty(companyBean.getCompany_industry()) && Util.isNotEmpty(companyBean.getCompany_scale())){
            tv_company_desc.setText(companyBean.getCompany_industry()+"　|　"+companyBean.getCompany_scale());
        }else if(Util.isNotEmpty(companyBean.getCompany_industry())&& Util.isEmpty(companyBean.getCompany_scale())){
            tv_company_desc.setText(companyBean.getCompany_industry());
        }else if(Util.isNotEmpty(companyBean.getCompany_scale())&& Util.isEmpty(companyBean.getCompany_industry())){
            tv_company_desc.setText(companyBean.getCompany_scale());
        }

        tv_work_time.setText(companyBean.getOffice_up_work()+"-"+companyBean.getOffice_do_work());
        tv_recruit_num.setText("在招职位"+companyBean.getJobs_count()+"个");
        tv_show_address.setText(companyBean.getCompany_province()+companyBean.getCompany_city()+companyBean.getCompany_area()+companyBean.getCompany_address());
        tv_company_introduce.setText(companyBean.getCompany_content());
        tv_show_name.setText(companyBean.getCompany_name());
        tv_representative_name.setText(companyBean.getCompany_corporate());
        tv_capital_money.setText(companyBean.getCompany_capital());
        tv_register_time.setText(companyBean.getCompany_date());

    }

    //start------地图定位，计算距离-----------------------------
    //百度地图客户端
    public LocationClient locationClient = null;
    //定位的监听器
    private MyLocationListener myListener = new MyLocationListener();
    //0：开始定位；1：根据定位结果计算到公司的距离
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent by initCompanyDetail; message 1 carries a BDLocation, sent by the
            // listener or reposted by this handler.
            if(msg.what==0){
                startLocation();
            }else if(msg.what==1){
                BDLocation bdLocation=(BDLocation) msg.obj;
                // A null fix clears every pending message, queued reposts included, and shows an
                // unknown distance.
                if(Util.isNotEmpty(bdLocation)){
                    LatLng currentPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    if(companyBean!=null){
                        if(companyBean.getOffice_lat()!=0 && companyBean.getOffice_lon()!=0){
                            // Each fix's distance is measured to the company's stored coordinates.
                            mDestinationPoint = new LatLng(companyBean.getOffice_lat(),companyBean.getOffice_lon());
                            // DistanceUtil returns metres. Under 1000 the value shows in metres,
                            // otherwise in kilometres, both with two decimals: 850.456 gives
                            // "850.46m", and 1534.2 becomes 1534.2 / 1000 = 1.5342, shown as
                            // "1.53km".
                            DecimalFormat df = new DecimalFormat("######0.00");
                            double distance= DistanceUtil.getDistance(mDestinationPoint, currentPoint);
                            if(distance<1000){
                                tv_distance.setText("距你当前"+df.format(distance)+"m");
                            }else {
                                tv_distance.setText("距你当前"+df.format(distance/1000)+"km");
                            }
                        }else {
                            // The company has no coordinates, so pending messages are cleared and
                            // the view shows an unknown distance.
                            handler.removeCallbacksAndMessages(null);
                            tv_distance.setText("未知距离");
                        }
                    }else {
                        //公司详情还未加载，稍后重试
                        Message message=new Message();
                        // The same fix is reposted after 1000 ms and keeps repeating until
                        // companyBean is set or onDestroy clears the queue; if the detail request
                        // fails, companyBean stays null and the reposting continues until then.
                        message.obj=bdLocation;
                        message.what=1;
                        handler.sendMessageDelayed(message,1000);
                    }
                }else {
                    handler.removeCallbacksAndMessages(null);
                    tv_distance.setText("未知距离");
                }
            }
        }
    };
    /**
     * Rebuilt from companyBean on each fix and read only by the distance call that follows.
     */
    private LatLng mDestinationPoint;

    /***
     * 释放定位客户端
     *
     */
    private void destroyLocation(){
        // Nulling the reference after stop makes a repeated call do nothing.
        if (null != locationClient) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /***
     *
     * 定位结果回调，在此方法中处理定位结果
     *
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.e("回调....");
            if(location!=null) {
                LogUtil.e("经纬度：" + location.getLatitude() + "; " + location.getLongitude());
                LogUtil.e("定位结果：" + location.getAddrStr());
                // Stopping after the first non-null fix yields one result per start; the fix goes
                // to the handler, which waits for companyBean before using it.
                stopLocation();
                Message message = new Message();
                message.obj = location;
                message.what = 1;
                handler.sendMessage(message);
            }else {
                // A null fix is handled here directly and never reaches the handler.
                showToast("定位失败，请重试！");
                tv_distance.setText("未知距离");
            }

        }
    }

    private void initLocation(){
        locationClient = new LocationClient(getActivity().getApplicationContext());
        locationClient.setLocOption(getDefaultOption());
        // The listener is registered before permission is requested, so fixes from either start
        // path, permission grant or message 0, arrive in myListener.
        locationClient.registerLocationListener(myListener);

        //开启定位权限
        PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                startLocation();
            }

            @Override
            public void onDenied() {
                LogUtil.e("缺少定位权限....");
                // Without permission the distance reads unknown at first, but initCompanyDetail
                // still sends message 0 when the company has coordinates.
                tv_distance.setText("未知距离");
            }
        }).request();
    }

    private LocationClientOption getDefaultOption(){
        LocationClientOption option = new LocationClientOption();
        // Address lookup supplies the getAddrStr() that the listener logs, and device direction is
        // also requested; every other option keeps the library default.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        return option;
    }

    /**
     * 开始定位
     *
     */
    private void startLocation() {
        // Reached from the permission grant and from handler message 0; it relies on the client
        // built in initLocation.
        locationClient.start();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation() {
        locationClient.stop();
    }

    //end------地图定位-----------------------------

    /**
     * 设置关注
     */
    int is_attention=0;//0取消关注，1关注
    /**
     * The same call serves follow and unfollow. On success the local flag flips without reading
     * the response, then it is written into the bean and the whole detail is re-rendered, which
     * swaps the icon: a flag of 0 becomes 1 and shows "关注成功！".
     */
    private void setAttenttionCompany(int company_id){
        DialogUtils.showProgressDialogWithMessage(mContext,"提交中...");
        addDisposable(apiServer.setAttentionCompany(company_id,2), new BaseObserver<HttpResult>(null,false) {
            @Override
            public void onSuccess(HttpResult result) {
                DialogUtils.dismiss();
                if(is_attention==0){
                    showToast("关注成功！");
                    is_attention=1;
                }else {
                    is_attention=0;
                    showToast("取消关注成功！");
                }
                companyBean.setIs_attention(is_attention);
                initCompanyDetail(companyBean);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure the flag, bean and icon are left unchanged and only the server
                // message is shown.
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * 举报
     */
    private void reportCompany(String content){
        DialogUtils.showProgressDialogWithMessage(mContext,"提交中...");
        // Only the content text varies between reports; the other arguments are fixed, and the
        // target id comes from the loaded bean.
        addDisposable(apiServer.setReportPosition(2,companyBean.getId(),0,"1",content), new BaseObserver<HttpResult>(null,false) {
            @Override
            public void onSuccess(HttpResult result) {
                DialogUtils.dismiss();
                showToast("举报成功!");
            }

            @Override
            public void onError(int errorCode, String msg) {
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * 公司详情
     */
    CompanyDetailBean companyBean=null;
    private void sendRequest(){
        // Uses company_id from the arguments; the trailing 2 is the same value the follow call
        // sends.
        addDisposable(apiServer.getCompanyDetail(company_id,2), new BaseObserver<HttpResult<CompanyDetailBean>>(null,false) {
            @Override
            public void onSuccess(HttpResult<CompanyDetailBean> result) {
                // The content view is shown before the data is checked, so an empty payload
                // switches it straight over to the error view.
                loading_layout.showContent();
                LogUtil.e("公司详情....");
                LogUtil.e(GsonUtils.toJson(result.getData()));
                if(Util.isNotEmpty(result) && Util.isNotEmpty(result.getData())){
                    // Once this is set, the handler's pending repost can compute the distance on
                    // its next run.
                    companyBean=result.getData();
                    initCompanyDetail(companyBean);
                }else {
                    loading_layout.showError("系统错误，请联系管理员！");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                loading_layout.showError(msg);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages, including one-second retries, are dropped and locating stops, so
        // nothing reaches the views after destroy.
        handler.removeCallbacksAndMessages(null);
        // Releases the client created in initLocation after the queue is cleared.
        destroyLocation();
    }
}
