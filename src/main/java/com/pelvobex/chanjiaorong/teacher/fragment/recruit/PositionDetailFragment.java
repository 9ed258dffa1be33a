/*
 * Shows a job posting's details and lets the user report it, open its company or contact the
 * recruiter. initData reads the "id" argument, and sendRequest fetches the detail and stores it in
 * detailBean. initPositionDetailInfo then fills the views, showing a map marker when the
 * coordinates are positive or a text address otherwise. The click actions set up in initView all
 * depend on detailBean being loaded. Contacting prefers an IM chat: it registers the contact,
 * fetches their profile, then opens a private chat. It falls back to a phone call gated by the
 * CALL_PHONE permission. Every network call is bound to the fragment's DESTROY event.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.recruit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.donkingliang.labels.LabelsView;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.base.NetManager;
import com.pelvobex.chanjiaorong.teacher.bean.IMUserInfo;
import com.pelvobex.chanjiaorong.teacher.bean.LabelsBean;
import com.pelvobex.chanjiaorong.teacher.bean.PostDetailBeanV2;
import com.pelvobex.chanjiaorong.teacher.databinding.FragmentRecruitPositionDetailBinding;
import com.pelvobex.chanjiaorong.teacher.dialog.ReportDialog;
import com.pelvobex.chanjiaorong.teacher.fragment.company.CompanyDetailFragmentV2;
import com.pelvobex.chanjiaorong.teacher.utils.GlideUtils;
import com.pelvobex.common.base.BaseFragment;
import com.pelvobex.common.net.RxObserver;
import com.pelvobex.common.utils.EmptyUtils;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Objects;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Describe 校园招聘详情
 */
public class PositionDetailFragment extends BaseFragment {
    private FragmentRecruitPositionDetailBinding binding;
    /**
     * Captured in onCreate and used for navigation, image loading, opening chats and building the
     * map label view.
     */
    private Context mContext;
    private BaiduMap mBaiduMap = null;
    /**
     * Final and null, and passed as the marker argument in both location configurations set in
     * initMapInfo.
     */
    private final BitmapDescriptor mCurrentMarker = null;
    /**
     * Read from the "id" argument. It stays 0 when the fragment has no arguments.
     */
    private int positionId = 0;
    private PostDetailBeanV2 detailBean = null;
    /**
     * lat and lon are copied from the loaded detail and read by initMapInfo to place the marker
     * and centre the map.
     */
    private double lat = 0f;
    private double lon = 0f;
    private static final int REQUEST_CALL_PERMISSION = 10111;

    public static PositionDetailFragment newInstance(Bundle bundle) {
        PositionDetailFragment fragment = new PositionDetailFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept in a field because every later view access goes through it.
        binding = FragmentRecruitPositionDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initView(View view) {
        // A single handler serves all four views listed at the end and chooses the action by
        // comparing view identity.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {
                if (v == binding.ivBack) {
                    finishActivity();
                } else if (v == binding.ivReport) {
                    ReportDialog dialog = new ReportDialog();
                    dialog.setOutCancel(true)
                            .setShowBottom(true)
                            .show(getActivity().getSupportFragmentManager());
                    dialog.setCallback(new ReportDialog.ReportCallback() {
                        @Override
                        public void report(int position, String name) {
                            // Reports made before the detail has loaded are ignored, because
                            // reportPosition reads ids from detailBean without a null check.
                            if (detailBean!=null){
                                reportPosition(position);
                            }
                        }
                    });
                } else if (v == binding.layoutCompanyCont) {
                    if (detailBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", CompanyDetailFragmentV2.class.getSimpleName());
                        bundle.putString("header", "gone");
                        // Opens the company page through CommonActivity with the same bundle keys
                        // the company list uses.
                        bundle.putInt("company_id",detailBean.getCompany_id());
                        CommonActivity.goPage(mContext, bundle);
                    }
                } else if (v == binding.btnContact) {
                    clickCommunicate();
                }
            }
        }, binding.ivBack, binding.ivReport, binding.layoutCompanyCont, binding.btnContact);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // getInt returns 0 when the "id" key is absent.
            positionId = getArguments().getInt("id");
        }
        binding.loadingLayout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    private void sendRequest() {
        NetManager.getInstance().getApi().jobDetail(positionId)
                .compose(applySchedulers())
                .compose(this.<PostDetailBeanV2>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new RxObserver<PostDetailBeanV2>() {
                    @Override
                    public void onSuccess(PostDetailBeanV2 detail, String msg) {
                        // Content is shown even if detail is null. In that case the views keep
                        // their layout defaults and detailBean stays null.
                        binding.loadingLayout.showContent();
                        if (detail != null) {
                            log(detail);
                            // Stored before the views are filled so the click actions and
                            // initMapInfo can read it.
                            detailBean = detail;
                            initPositionDetailInfo(detailBean);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        binding.loadingLayout.showError(errorMsg);
                    }
                });
    }

    private void initPositionDetailInfo(PostDetailBeanV2 bean) {
        lat = bean.getOffice_lat();
        lon = bean.getOffice_lon();
        binding.tvPositionName.setText(bean.getJobs_name());
        binding.tvWagesNum.setText(bean.getWage());

        if (Util.isNotEmpty(bean.getDistrict_str())) {
            binding.tvShowAddress.setVisibility(View.VISIBLE);
            binding.tvShowAddress.setText(bean.getDistrict_str());
        } else {
            binding.tvShowAddress.setVisibility(View.GONE);
        }

        if (Util.isNotEmpty(bean.getExperience())){
            binding.tvShowWorkyear.setVisibility(View.VISIBLE);
            binding.tvShowWorkyear.setText(bean.getExperience());
        }else {
            binding.tvShowWorkyear.setVisibility(View.GONE);
        }

        if (Util.isNotEmpty(bean.getEducation_str())){
            binding.tvShowEducation.setVisibility(View.VISIBLE);
            binding.tvShowEducation.setText(bean.getEducation_str());
        }else {
            binding.tvShowEducation.setVisibility(View.GONE);
        }

        String status = "";
        // The status text is built in two steps. With practice and graduate both 1 it becomes
        // "实习生/应届生". With only graduate it is "应届生", and with only practice it is "实习生". With
        // neither it stays empty and the view is hidden.
        status=bean.getPractice() == 1 ? "实习生" : "";
        status=bean.getGraduate() == 1 ? (bean.getPractice() == 1 ? (status+"/应届生") : (status+"应届生")) : status;
        if (Util.isNotEmpty(status)){
            binding.tvShowStatus.setVisibility(View.VISIBLE);
            binding.tvShowStatus.setText(status);
        }else {
            binding.tvShowStatus.setVisibility(View.GONE);
        }

        // Only type 1 shows the first label. Any other value, including 0, shows the second.
        binding.tvShowWorkType.setText(bean.getType() == 1 ? "全职" : "兼职");
        binding.tvPositionContent.setText(bean.getContents());

        GlideUtils.companyIconRoundCorner(mContext, bean.getCompany_logo(), binding.ivCompanyFace);
        binding.tvCompanyName.setText(bean.getCompany_name());
        //公司描述：公司行业 | 公司规模
        if (Util.isNotEmpty(bean.getCompany_industry()) && Util.isNotEmpty(bean.getCompany_scale())){
            binding.tvCompanyDesc.setText(bean.getCompany_industry()+" | "+bean.getCompany_scale());
        }else if(Util.isEmpty(bean.getCompany_industry()) && Util.isNotEmpty(bean.getCompany_scale())){
            binding.tvCompanyDesc.setText(bean.getCompany_scale());
        }else if(Util.isNotEmpty(bean.getCompany_industry()) && Util.isEmpty(bean.getCompany_scale())){
            binding.tvCompanyDesc.setText(bean.getCompany_industry());
        }else {
            binding.tvCompanyDesc.setText("");
        }

        //姓名
        //手机号码
        binding.tvShowContacts.setText("联系人："+bean.getCompany_contacts());
        // Contact name and phone are appended after fixed prefixes by string concatenation, so no
        // emptiness check applies here.
        binding.tvShowPhone.setText("联系电话："+bean.getCompany_tel());

        // The welfare labels are hidden when the list is empty.
        if (EmptyUtils.isNotEmpty(bean.getLabel())) {
            binding.labelsFuli.setVisibility(View.VISIBLE);
            binding.labelsFuli.setLabels(bean.getLabel());
        } else {
            binding.labelsFuli.setVisibility(View.GONE);
        }
        //职位技能标签
        if (EmptyUtils.isNotEmpty(bean.getSkill())) {
            binding.layoutSkill.setVisibility(View.VISIBLE);
            // Each skill label shows its title, and a null entry shows an empty label.
            binding.labelsSkill.setLabels(bean.getSkill(), new LabelsView.LabelTextProvider<LabelsBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelsBean data) {
                    return data != null ? data.getTitle() : "";
                }
            });
        } else {
            binding.layoutSkill.setVisibility(View.GONE);
        }

        // Both coordinates must be strictly positive to show the map. For example, values of 0 or
        // a negative longitude take the text-address branch instead.
        if (bean.getOffice_lat()>0 && bean.getOffice_lon()>0){
            binding.mapView.setVisibility(View.VISIBLE);
            binding.tvAddressDesc.setVisibility(View.GONE);
            initMapInfo();
        }else {
            binding.mapView.setVisibility(View.GONE);
            StringBuilder addressBuild=new StringBuilder();
            // Province, city, area and street are concatenated with no separator, missing ones left
            // out. If the result is empty, the whole map section is hidden.
            addressBuild.append(Objects.toString(bean.getCompany_province(), "")).append(Objects.toString(bean.getCompany_city(), ""))
                    .append(Objects.toString(bean.getCompany_area(), "")).append(Objects.toString(bean.getCompany_address(), ""));
            String address = addressBuild.toString();
            if (Util.isEmpty(address)) {
                // Hides the whole map section. mapView is already gone on this branch, so nothing
                // of the address area remains.
                binding.layoutMap.setVisibility(View.GONE);
            } else {
                binding.tvAddressDesc.setVisibility(View.VISIBLE);
                binding.tvAddressDesc.setText("公司地址："+address);
            }
        }
    }

    private void clickCommunicate() { //只支持IM聊天，或电话
        // Util.isNotEmpty on detailBean guards both branches before detail loads. An IM contact id
        // wins over a phone number, and with neither the user gets a toast.
        if (Util.isNotEmpty(detailBean) && Util.isNotEmpty(detailBean.getContact_tim_userid())) {
            showLoadingDialog();
            // The contact is first registered with the server, and the chat opens only after that
            // succeeds. On failure the loading dialog is hidden with no message.
            NetManager.getInstance().getApi().imContactCompany(detailBean.getContact_tim_userid())
                    .compose(applySchedulers())
                    .compose(this.<Void>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new RxObserver<Void>() {
                        @Override
                        public void onSuccess(Void aVoid, String msg) {
                            hideLoadingDialog();
                            //跳转到融云聊天详情页
                            toConnectIM(detailBean.getContact_tim_userid());
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            hideLoadingDialog();
                        }
                    });
        } else if (Util.isNotEmpty(detailBean) && Util.isNotEmpty(detailBean.getCompany_tel())) {
            //拨打电话
            log("拨打电话..." + detailBean.getCompany_tel());
            call();
        } else {
            toast("未找到联系方式");
        }
    }

    private void reportPosition(int report_type) {
        showLoadingDialog();
        // Sends the company id and job id from the loaded detail, plus the index chosen in the
        // report dialog as the report type.
        NetManager.getInstance().getApi().companyReport(detailBean.getCompany_id(), detailBean.getId(),2,report_type)
                .compose(applySchedulers())
                .compose(this.<Void>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new RxObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        // Both callbacks hide the loading dialog opened above, so it never stays
                        // on screen after a response.
                        toast("举报成功");
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        toast(errorMsg);
                        hideLoadingDialog();
                    }
                });
    }

    private void toConnectIM(String user_id) {
        NetManager.getInstance().getApi().imBasicInfo(user_id)
                .compose(applySchedulers())
                .compose(this.<IMUserInfo>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new RxObserver<IMUserInfo>() {
                    @Override
                    public void onSuccess(IMUserInfo imUserInfo, String msg) {
                        if (imUserInfo != null) {
                            log(imUserInfo);
                            // A null avatar becomes a null Uri rather than being passed to
                            // Uri.parse, which rejects null input.
                            UserInfo userInfo = new UserInfo(imUserInfo.getTim_userid(),
                                    imUserInfo.getTim_usernickname(),
                                    imUserInfo.getAvatar() == null ? null : Uri.parse(imUserInfo.getAvatar()));
                            // Caching the profile first lets the chat screen show the contact's
                            // name and avatar.
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                            // The chat opens with the user id that was requested, not the id
                            // returned in the profile.
                            RongIM.getInstance().startPrivateChat(mContext, user_id, userInfo.getName());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        toast(errorMsg);
                    }
                });
    }

    @AfterPermissionGranted(REQUEST_CALL_PERMISSION)
    public void call() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // When the permission is already held the call is placed at once. Otherwise the system
        // prompt is shown and this method runs again after a grant.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            callAfterPermission();// 已有拨打电话权限，直接调用打电话方法。
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_call), REQUEST_CALL_PERMISSION, perms);
        }
    }

    public void callAfterPermission() {
        // The phone number is re-checked because this can run after a permission grant, separately
        // from the check in clickCommunicate.
        if (null != detailBean && null != detailBean.getCompany_tel() && !TextUtils.isEmpty(detailBean.getCompany_tel())) {
            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + detailBean.getCompany_tel())); // 系统权限 直接能拨打电话
            // ACTION_CALL dials immediately rather than opening the dialer, which is why
            // CALL_PHONE is required first.
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(phoneIntent);
        }
    }

    /**
     * 初始化地图信息
     */
    private void initMapInfo() {
        // Only reached when both coordinates are positive. It also needs detailBean set, because
        // the address label reads from it.
        mBaiduMap = binding.mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // The map starts in FOLLOWING mode. The touch listener swaps in a configuration with a
        // null mode, so after the user touches the map it stops following the location.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(configuration);
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                MyLocationConfiguration configuration = new MyLocationConfiguration(null, true, mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(configuration);
            }
        });
        //覆盖物
        LatLng target = new LatLng(lat, lon);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.arrive_icon);
        OverlayOptions options = new MarkerOptions().position(target).icon(bitmap);
        // The marker icon is placed exactly at the company coordinates. The text label from
        // setTextOption then appears at the same point.
        mBaiduMap.addOverlay(options);
        //文字覆盖物
        setTextOption(target, detailBean.getCompany_address());
        //设置地图中心点
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(target).zoom(18).build());
        //改变地图状态
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 文字覆盖物信息
     */
    private void setTextOption(LatLng latLng, String text) {
        // A null position shows no label.
        if (latLng == null) {
            return;
        }
        // A new label view is created on each call and styled in code rather than inflated from a
        // layout.
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.shape_gray_line_10_bg);
        textView.setPadding(10, 10, 10, 10);
        textView.setTextSize(10f);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#515151"));

        //显示InfoWindow,构建infoWindow,参数 -- 自定义的View；地理坐标；到地理坐标的偏移量
        InfoWindow infoWindow = new InfoWindow(textView, latLng, -90);
        // Uses mBaiduMap, so it relies on initMapInfo having assigned the map before calling it.
        mBaiduMap.showInfoWindow(infoWindow);
    }
}
