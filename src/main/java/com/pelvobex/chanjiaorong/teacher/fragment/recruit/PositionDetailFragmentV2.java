/*
 * Shows the detail screen for one job posting. initView reads the position id from the arguments
 * and binds the views. initData shows a loading state and calls sendRequest, whose success stores
 * the response in detailBean and fills the views through initPositionDetailInfo. When both office
 * coordinates are nonzero, initMapInfo centers a Baidu map on them with a marker and an address
 * bubble; otherwise the address appears as text, or the whole block is hidden. The click handlers
 * guard on detailBean before acting. Contacting first tries an IM chat with the posting's
 * principal and falls back to a phone call behind the CALL_PHONE runtime permission.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.recruit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.IMUserInfo;
import com.pelvobex.chanjiaorong.teacher.bean.PostDetailBeanV2;
import com.pelvobex.chanjiaorong.teacher.dialog.ReportDialog;
import com.pelvobex.chanjiaorong.teacher.fragment.company.CompanyDetailFragmentV2;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;
import com.pelvobex.common.utils.EmptyUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.album.util.DisplayUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Objects;

/**
 * Doubles as the Baidu location listener, so device fixes go straight into the map's location
 * layer through onReceiveLocation.
 */
public class PositionDetailFragmentV2 extends BaseFragment implements BDLocationListener {
    //当前地址描述
    TextView tv_address_desc;
    //地图容器
    RelativeLayout layout_map_cont;
    //公司模块容器
    RelativeLayout layout_company_cont;
    //地图
    private MapView mapView;
    //百度地图对象
    private BaiduMap mBaiduMap = null;
    //定位图标描述
    private BitmapDescriptor mCurrentMarker = null;
    //声明LocationClient类
    private LocationClient mLocationClient = null;
    //声明InfoWindow对象
    InfoWindow mInfoWindow;

    /**
     * Switches between loading, content and error states; initData puts it in loading, and
     * sendRequest's callbacks replace that with content or an error message.
     */
    LoadingLayout loading_layout;
    //返回键
    ImageView iv_back;
    //收藏
    ImageView iv_collect;
    //举报
    ImageView iv_report;

    //职位名称
    TextView tv_position_name;
    //薪酬
    TextView tv_wages_num;
    //工作地区
    TextView tv_show_address;
    //工作经验
    TextView tv_show_workyear;
    //学历
    TextView tv_show_education;
    //应届
    TextView tv_show_status;
    //工作类型
    TextView tv_show_work_type;
    //福利待遇
    LabelsView labels_fuli;
    //职位内容
    TextView tv_position_content;

    //公司头像
    QMUIRadiusImageView iv_company_face;
    //公司名称
    TextView tv_company_name;
    //公司描述
    TextView tv_company_desc;
    //联系人
    TextView tv_show_contacts;
    //联系电话
    TextView tv_show_phone;

    //按钮
    QMUIRoundButton btn_contact;


    /**
     * Stays 0 until initView reads the "id" argument, and is then sent unchanged to
     * getPositionDetail.
     */
    int positionId = 0;

    /**
     * Null until a response with data arrives; every click path that reads it, and reportPosition
     * and the permission callback, depend on it being loaded.
     */
    PostDetailBeanV2 detailBean = null;

    /**
     * Copy of the loaded detail's attention flag, where initPositionDetailInfo treats 1 as
     * collected.
     */
    int is_attention=0;

    /**
     * Office coordinates that stay 0.0 until initPositionDetailInfo copies them from the detail;
     * initMapInfo reads them, so they must be set before it runs.
     */
    double lat = 0.0;
    double lon = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_recruit_position_detail2;
    }

    @Override
    protected void initView(View view) {
        // The fragment must be created with an arguments Bundle; Bundle.getInt returns 0 when the
        // "id" key is absent.
        positionId = getArguments().getInt("id");
        loading_layout = view.findViewById(R.id.loading_layout);
        iv_back = view.findViewById(R.id.iv_back);
        iv_collect = view.findViewById(R.id.iv_collect);
        iv_report = view.findViewById(R.id.iv_report);

        tv_position_name = view.findViewById(R.id.tv_position_name);
        tv_wages_num = view.findViewById(R.id.tv_wages_num);
        tv_show_address = view.findViewById(R.id.tv_show_address);
        tv_show_workyear = view.findViewById(R.id.tv_show_workyear);
        tv_show_education = view.findViewById(R.id.tv_show_education);
        tv_show_status = view.findViewById(R.id.tv_show_status);
        tv_show_work_type = view.findViewById(R.id.tv_show_work_type);
        labels_fuli = view.findViewById(R.id.labels_fuli);
        tv_position_content = view.findViewById(R.id.tv_position_content);
        iv_company_face = view.findViewById(R.id.iv_company_face);
        tv_company_name = view.findViewById(R.id.tv_company_name);
        tv_company_desc = view.findViewById(R.id.tv_company_desc);
        tv_show_contacts = view.findViewById(R.id.tv_show_contacts);
        tv_show_phone = view.findViewById(R.id.tv_show_phone);
        btn_contact = view.findViewById(R.id.btn_contact);
        mapView = view.findViewById(R.id.mapView);
        layout_company_cont = view.findViewById(R.id.layout_company_cont);
        // The container's id is layout_map; hiding it in initPositionDetailInfo removes the whole
        // address section, map and text together.
        layout_map_cont = view.findViewById(R.id.layout_map);
        tv_address_desc = view.findViewById(R.id.tv_address_desc);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // One listener serves the five views passed at the end and dispatches on the clicked
        // view's id, so a view missing from that list never reaches its case.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.iv_collect:
                        break;

                    case R.id.iv_report:
                        // A new dialog is built on each click, and the callback is attached after
                        // show; it fires only when the user picks a reason, whose type string
                        // becomes the report content.
                        ReportDialog reportDialog=new ReportDialog();
                        reportDialog.setOutCancel(true)
                                .setShowBottom(true)
                                .show(getActivity().getSupportFragmentManager());
                        reportDialog.setCallback(new ReportDialog.ReportCallback() {
                            @Override
                            public void report(int pos, String type) {
                                // reportPosition dereferences detailBean for the company and
                                // position ids, so a report made before the detail loads is
                                // dropped.
                                if(detailBean!=null)
                                    reportPosition(type);
                            }
                        });
                        break;

                    case R.id.layout_company_cont://跳转公司详情
                        if(detailBean!=null){
                            Bundle bundle=new Bundle();
                            // The bundle names the target page by the company fragment's simple
                            // class name and passes the loaded company_id.
                            bundle.putString("type", CompanyDetailFragmentV2.class.getSimpleName());
                            bundle.putString("header", "gone");
                            bundle.putInt("company_id",detailBean.getCompany_id());
                            CommonActivity.goPage(mContext, bundle);
                        }
                        break;
                    case R.id.btn_contact://立即沟通
                        // Contact priority: IM chat when the principal has an IM user id,
                        // otherwise a phone call when a company phone exists, otherwise a toast.
                        if(Util.isNotEmpty(detailBean)&&Util.isNotEmpty(detailBean.getPrincipal_tim_userid())){
                            DialogUtils.showProgressDialogWithMessage(mContext,"请求中...");
                            // The chat opens only after this server call succeeds; on error the
                            // progress dialog is dismissed and nothing else happens.
                            addDisposable(apiServer.imContactCompany(detailBean.getPrincipal_tim_userid(),2), new BaseObserver<HttpResult>(null,false) {

                                @Override
                                public void onSuccess(HttpResult data) {
                                    DialogUtils.dismiss();
                                    LogUtil.e("接口返回信息...");
                                    LogUtil.e(GsonUtils.toJson(data));
                                    // Chains into a second request for the IM profile before
                                    // opening the chat.
                                    toConnectIM(detailBean.getPrincipal_tim_userid());
                                }

                                @Override
                                public void onError(int errorCode, String msg) {
                                    DialogUtils.dismiss();
                                }
                            });
                        }else if(Util.isNotEmpty(detailBean)&&Util.isNotEmpty(detailBean.getCompany_tel())){
                            LogUtil.e("拨打电话..."+detailBean.getCompany_tel());
                            // Goes through the permission check, so the first tap may only raise
                            // the permission prompt.
                            call(detailBean.getCompany_tel());
                        }else{
                            showToast("未发现联系方式");
                        }
                        break;
                }
            }
        }, iv_back,iv_collect,iv_report,layout_company_cont,btn_contact);

    }

    @Override
    protected void initData() {
        super.initData();
        // The loading state is shown before the request so that either callback of sendRequest can
        // replace it.
        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    private void toConnectIM(String user_id) {
        // Fetches the counterpart's IM profile, pushes it into RongIM's user cache so the chat
        // shows the right name and avatar, then opens a private chat keyed by the same user id.
        addDisposable(apiServer.getUserInfoByTimUid(user_id,2), new BaseObserver<HttpResult<IMUserInfo>>(null,false) {

            @Override
            public void onSuccess(HttpResult<IMUserInfo> data) {
                IMUserInfo imUserInfo=data.getData();
                // A null avatar becomes a null Uri instead of being parsed, since Uri.parse
                // rejects null.
                UserInfo userInfo = new UserInfo(imUserInfo.getTim_userid(),
                        imUserInfo.getTim_usernickname(),
                        imUserInfo.getAvatar() == null ? null : Uri.parse(imUserInfo.getAvatar()));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
                RongIM.getInstance().startPrivateChat(mContext, user_id, userInfo.getName());
            }

            @Override
            public void onError(int errorCode, String msg) {
                showToast(msg);
            }
        });
    }

    //举报职位
    private void reportPosition(String content) {
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        // The report carries the loaded company id and position id together with the reason string
        // chosen in ReportDialog.
        addDisposable(apiServer.setReportPosition(2,detailBean.getCompany_id(),detailBean.getId(), "2", content), new BaseObserver<HttpResult>(null,false) {

            @Override
            public void onSuccess(HttpResult data) {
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

    private void initMapInfo() {
        // Runs only from initPositionDetailInfo, after lat and lon hold nonzero office
        // coordinates.
        mBaiduMap = mapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //定位模式为跟随
        MyLocationConfiguration mLocationConfigeration=new
                MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,true,mCurrentMarker);
        //设置定位图层配置
        mBaiduMap.setMyLocationConfigeration(mLocationConfigeration);
        //设置地图触摸事件
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any touch swaps in a configuration without the FOLLOWING mode, so a user's pan
                // is not undone by the next location update.
                MyLocationConfiguration mLocationConfigeration=new
                        MyLocationConfiguration(null,true,mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(mLocationConfigeration);
            }
        });

        //定位初始化
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(this);

        // The marker and bubble sit on the company office, not on the device location.
        LatLng center = new LatLng(lat, lon);//公司位置
        LogUtil.e("lat:" + lat);
        LogUtil.e("lon:" + lon);
        //构建MarkerOption，用于在地图上添加Marker
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.arrive_icon);
        MarkerOptions option = new MarkerOptions().position(center).icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        // The bubble text joins province, city, area and street address with no separators, drawn
        // in a dark gray.
        setTextOption(center, detailBean.getCompany_province()+detailBean.getCompany_city()+detailBean.getCompany_area()+detailBean.getCompany_address(),"#515151");

        // Zoom 18 is a close street-level view centered on the office marker.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(18.0f).build());
        mBaiduMap.setMapStatus(msu);
    }

    /**
     * 文字气泡
     *
     * @param latLng
     * @param text
     */
    private void setTextOption(LatLng latLng, String text, String color) {
        // A null position means there is nothing to anchor the bubble to, so no window is shown.
        if (null == latLng) {
            return;
        }
        // Fills DisplayUtils.sScreenWidth, which the width calculation below reads.
        DisplayUtils.initScreen(getActivity());
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.shape_gray_line_10_bg);
        textView.setPadding(10, 10, 10, 10);
        // Three quarters of the screen width, for example 810 px on a 1080 px wide screen.
        textView.setWidth((int) (DisplayUtils.sScreenWidth * 0.75));
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
        // The -90 vertical offset moves the bubble off the anchor point so it sits above the
        // marker icon.
        mInfoWindow = new InfoWindow(textView, latLng, -90);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }


    private void sendRequest() {
        // Errors replace the loading view with the message; a success always switches to content,
        // even when the payload is empty.
        addDisposable(apiServer.getPositionDetail(positionId,2), new BaseObserver<HttpResult<PostDetailBeanV2>>(null,false) {

            @Override
            public void onSuccess(HttpResult<PostDetailBeanV2> data) {
                LogUtil.e("职位详情...");
                LogUtil.e(GsonUtils.toJson(data.getData()));
                // Content is shown before the data check, so an empty payload leaves the views
                // with their layout defaults.
                loading_layout.showContent();
                if (Util.isNotEmpty(data) && Util.isNotEmpty(data.getData())) {
                    detailBean = data.getData();
                    is_attention=detailBean.getIs_attention();
                    initPositionDetailInfo(detailBean);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                loading_layout.showError(msg);
            }
        });
    }

    private void initPositionDetailInfo(PostDetailBeanV2 detailBean) {
        // The coordinates are copied first because initMapInfo, called at the end of this method,
        // reads the fields.
        lat = detailBean.getOffice_lat();
        lon = detailBean.getOffice_lon();
        //是否收藏了
        if (detailBean.getIs_attention() == 1) {
            iv_collect.setImageResource(R.mipmap.v1_icon_collect_sel);
        } else {
            iv_collect.setImageResource(R.mipmap.v1_icon_collect_nor);
        }
        //职位名称
        tv_position_name.setText(detailBean.getJobs_name());
        //薪资范围
        tv_wages_num.setText(detailBean.getWage());
        // Each optional requirement row is hidden when its value is empty, so hidden rows take no
        // space.
        if(Util.isNotEmpty(detailBean.getDistrict_str())){
            tv_show_address.setVisibility(View.VISIBLE);
            tv_show_address.setText(detailBean.getDistrict_str());
        }else{
            tv_show_address.setVisibility(View.GONE);
        }
        //工作经验要求
        if (Util.isNotEmpty(detailBean.getExperience())) {
            tv_show_workyear.setVisibility(View.VISIBLE);
            tv_show_workyear.setText(detailBean.getExperience());
        } else {
            tv_show_workyear.setVisibility(View.GONE);
        }
        //学历要求
        if (Util.isNotEmpty(detailBean.getEducation_str())) {
            tv_show_education.setVisibility(View.VISIBLE);
            tv_show_education.setText(detailBean.getEducation_str());
        } else {
            tv_show_education.setVisibility(View.GONE);
        }

        //实习生/应届生
        String status = "";
        // Builds the status text: practice=1 and graduate=1 gives "实习生/应届生", graduate only gives
        // "应届生", practice only gives "实习生", and neither gives "", which hides the row.
        status += detailBean.getPractice() == 1 ? "实习生" : "";
        status += detailBean.getGraduate() == 1 ? detailBean.getPractice() == 1 ? "/应届生" : "应届生" : "";

        if (Util.isNotEmpty(status)) {
            tv_show_status.setVisibility(View.VISIBLE);
            tv_show_status.setText(status);
        } else {
            tv_show_status.setVisibility(View.GONE);
        }
        //工作类型 1:全职 其他:兼职
        tv_show_work_type.setText(detailBean.getType() == 1 ? "全职" : "兼职");
        //职位内容
        tv_position_content.setText(detailBean.getContents());
        //公司头像
        Glide.with(mContext).load(detailBean.getCompany_logo()).placeholder(R.mipmap.user_avator_def).into(iv_company_face);
        //公司名称
        tv_company_name.setText(detailBean.getCompany_name());
        //公司描述(示例：培训 | 20-99人)
        if (Util.isNotEmpty(detailBean.getCompany_industry()) && Util.isNotEmpty(detailBean.getCompany_scale())) {
            tv_company_desc.setText(detailBean.getCompany_industry() + " | " + detailBean.getCompany_scale());
        } else if (Util.isEmpty(detailBean.getCompany_industry()) && Util.isNotEmpty(detailBean.getCompany_scale())) {
            tv_company_desc.setText(detailBean.getCompany_scale());
        } else if (Util.isNotEmpty(detailBean.getCompany_industry()) && Util.isEmpty(detailBean.getCompany_scale())) {
            tv_company_desc.setText(detailBean.getCompany_industry());
        } else {
            tv_company_desc.setText("");
        }
        //联系人
        tv_show_contacts.setText("联系人：" + detailBean.getCompany_contacts());
        //联系电话
        tv_show_phone.setText("联系电话：" + detailBean.getCompany_tel());
        //福利待遇
        if (EmptyUtils.isNotEmpty(detailBean.getLabel())) {
            labels_fuli.setVisibility(View.VISIBLE);
            labels_fuli.setLabels(detailBean.getLabel());
        } else {
            labels_fuli.setVisibility(View.GONE);
        }

        //公司地址
        if (detailBean.getOffice_lat() == 0 || detailBean.getOffice_lon() == 0) {
            mapView.setVisibility(View.GONE);
            // Objects.toString turns each null part into "", so the address is empty only when all
            // four parts are missing or empty, and then the whole section is hidden.
            String address = Objects.toString(detailBean.getCompany_province(), "") + Objects.toString(detailBean.getCompany_city(), "")
                    + Objects.toString(detailBean.getCompany_area(), "") + Objects.toString(detailBean.getCompany_address(), "");
            if(Util.isEmpty(address)){
                layout_map_cont.setVisibility(View.GONE);
            }else{
                tv_address_desc.setVisibility(View.VISIBLE);
                tv_address_desc.setText("公司地址：" + address);
            }
        } else {
            mapView.setVisibility(View.VISIBLE);
            tv_address_desc.setVisibility(View.GONE);
            initMapInfo();
        }
    }


    /**
     * Tags the CALL_PHONE request so onRequestPermissionsResult can tell its result apart.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * Returns true only when the permission is already granted; otherwise it starts an
     * asynchronous request and returns false, and the outcome arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkOrRequestPermission(String string_permission, int request_code) {
        boolean flag = false;
        int permission = ContextCompat.checkSelfPermission(getActivity(),
                string_permission);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{string_permission}, request_code);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // A denied first result shows a toast; otherwise it retries call with the loaded
                // company phone, which checks the permission again before dialing.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                } else {
                    //允许权限
                    call(detailBean.getCompany_tel());
                }
                break;
        }
    }

    //拨打电话
    public void call(String tel) {
        if (checkOrRequestPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // the CALL_PHONE permission is required first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /************************************  百度地图定位**********************************************************/
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        //构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                //定位精度bdLocation.getRadius()
                .accuracy(bdLocation.getRadius())
                //方向信息
                .direction(100).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .build();
        //设置定位数据
        mBaiduMap.setMyLocationData(locData);
    }

}
