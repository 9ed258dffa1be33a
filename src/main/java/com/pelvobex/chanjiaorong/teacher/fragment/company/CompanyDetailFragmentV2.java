/*
 * Shows one company's detail page for the id passed in the fragment arguments. The id goes to the
 * view model, and the bean that comes back is kept in companyBean and drawn into the binding
 * section by section; empty sections are hidden. The header's back, report, navigation and
 * job-list taps all go through one click handler, and the navigation and report taps read
 * companyBean and company_id. When the bean has office coordinates, location() asks for the
 * location permission and starts locating. onLocationSuccess then compares the device position
 * with the office and shows the distance.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.company;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.ImageBrowseActivity;
import com.pelvobex.chanjiaorong.teacher.base.LocationFragment;
import com.pelvobex.chanjiaorong.teacher.bean.CompanyDetailBeanV2;
import com.pelvobex.chanjiaorong.teacher.databinding.FragmentCompanyDetail2Binding;
import com.pelvobex.chanjiaorong.teacher.dialog.NavigationDialog;
import com.pelvobex.chanjiaorong.teacher.dialog.ReportDialog;
import com.pelvobex.chanjiaorong.teacher.utils.GlideUtils;
import com.pelvobex.chanjiaorong.teacher.utils.MapUtils;
import com.pelvobex.common.ui.RecycleViewDivider;
import com.pelvobex.common.utils.EmptyUtils;
import com.pelvobex.common.utils.StringUtils;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Bound to CompanyDetailVM through onBindViewModel. The viewModel field, initView/initData,
 * startLocation, log, toast and finishActivity used below all come from LocationFragment.
 */
public class CompanyDetailFragmentV2 extends LocationFragment<CompanyDetailVM> {
    private static final int RC_LOCATION = 121213;
    private FragmentCompanyDetail2Binding binding;
    /**
     * The last bean delivered by detailLiveData, or null until one arrives. The navigation tap and
     * the distance calculation both do nothing while it is null.
     */
    private CompanyDetailBeanV2 companyBean = null;
    /**
     * 0 means no usable id: it is the default when the arguments lack "company_id", and it makes
     * both initData and retry show the error state instead of requesting.
     */
    private int company_id;
    /**
     * Captured in onCreate and used by the click handlers and image viewers; it is null if read
     * before onCreate.
     */
    private Context mContext;

    /**
     * Navigation target coordinates, rewritten on each navigation tap only when the bean's string
     * parses as a number. An unparseable value leaves the previous one in place, which is 0.0 on
     * the first tap.
     */
    private double lat = 0.0;
    private double lon = 0.0;

    @Override
    public Class<CompanyDetailVM> onBindViewModel() {
        // Tells the base class which view model type to create for the viewModel field.
        return CompanyDetailVM.class;
    }

    /**
     * With a null bundle the fragment gets no arguments, company_id stays 0, and initData shows
     * the error state.
     */
    public static CompanyDetailFragmentV2 newInstance(Bundle bundle) {
        CompanyDetailFragmentV2 fragment = new CompanyDetailFragmentV2();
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
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentCompanyDetail2Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initView(View view) {
        // Retry repeats initData's check: with no id it can only show the error again; otherwise
        // it shows loading and asks the view model to fetch again.
        binding.loadingLayout.setOnRetryClickListener(v -> {
            if (company_id == 0) {
                binding.loadingLayout.showError("出错了");
            } else {
                binding.loadingLayout.showLoading(getString(R.string.loading));
                viewModel.getDetails(company_id);
            }
        });
        // One listener serves all four views listed after it, and the branches tell them apart by
        // identity against the binding fields.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {
                if (v == binding.ivBack) {//返回
                    finishActivity();
                } else if (v == binding.layoutPositionList) {//职位列表
                    // CommonActivity reads "type" to choose the page to show and "company_id" to
                    // choose the company whose positions are listed.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "company_position_list");
                    bundle.putInt("company_id", company_id);
                    CommonActivity.goPage(mContext, bundle);
                } else if (v == binding.ivReport) {
                    ReportDialog reportDialog = new ReportDialog();
                    reportDialog.setOutCancel(true).setShowBottom(true).show(getActivity().getSupportFragmentManager());
                    // Only the chosen reason id is sent to the view model. The result comes back
                    // through reportLiveData, which initData observes.
                    reportDialog.setCallback(new ReportDialog.ReportCallback() {
                        @Override
                        public void report(int id, String reportStr) {
                            viewModel.report(company_id, id);
                        }
                    });

                } else if (v == binding.layoutNavigation) {
                    // Before the first detail response the tap does nothing, because there is no
                    // address or coordinate yet.
                    if (companyBean != null) {
                        String address = companyBean.getCompany_address();

                        // Parsing happens here rather than when the bean arrives, so each tap uses
                        // the current bean's strings.
                        if (StringUtils.isNumber(companyBean.getOffice_lat())) {
                            lat = Double.parseDouble(companyBean.getOffice_lat());
                        }
                        if (StringUtils.isNumber(companyBean.getOffice_lon())) {
                            lon = Double.parseDouble(companyBean.getOffice_lon());
                        }
                        // Each of the three map choices passes the same lat, lon and address to
                        // its MapUtils launcher and then closes the dialog.
                        final NavigationDialog navigationDialog = new NavigationDialog();
                        navigationDialog.setOutCancel(true).setShowBottom(true).show(getActivity().getSupportFragmentManager());
                        navigationDialog.setSelectMapListener(new NavigationDialog.selectMapWayListener() {
                            @Override
                            public void gaode() {
                                MapUtils.goGaodeMap(mContext, lat, lon, address);
                                navigationDialog.dismiss();
                            }

                            @Override
                            public void baidu() {
                                MapUtils.goBaiduMap(mContext, lat, lon, address);
                                navigationDialog.dismiss();
                            }

                            @Override
                            public void tencent() {
                                MapUtils.goTencentMap(mContext, lat, lon, address);
                                navigationDialog.dismiss();
                            }
                        });
                    }
                }
            }
        }, binding.ivBack, binding.ivReport, binding.layoutNavigation, binding.layoutPositionList);
    }

    @Override
    public void initData() {
        // getInt falls back to 0 when the key is missing, which the check below treats as an
        // error.
        if (getArguments() != null) {
            company_id = getArguments().getInt("company_id", 0);
        }
        log("company_id==" + company_id);
        if (company_id == 0) {
            binding.loadingLayout.showError("出错了");
        } else {
            binding.loadingLayout.showLoading(getString(R.string.loading));
            viewModel.getDetails(company_id);
        }
        // The bean is stored before rendering, so the click handlers and onLocationSuccess, which
        // may run later, see the same data that is on screen; a null bean makes initCompanyDetail
        // show the error state.
        viewModel.detailLiveData.observe(this, companyBean -> {
            this.companyBean = companyBean;
            initCompanyDetail(companyBean);
        });
        // Only the exact string "ok" counts as success; any other value, including null, shows the
        // failure toast.
        viewModel.reportLiveData.observe(this, result -> {
            if ("ok".equals(result)) {
                toast("举报成功");
            } else {
                toast("提交失败");
            }
        });
    }

    /**
     * Fills every section of the page from one bean, or shows the error state for null. Each
     * optional block either fills its view and makes it visible or hides it, so the page never
     * shows a leftover placeholder. It may run more than once if the view model posts again.
     */
    private void initCompanyDetail(CompanyDetailBeanV2 companyBean) {
        if (companyBean == null) {
            binding.loadingLayout.showError("出错了");
        } else {
            binding.loadingLayout.showContent();
            // Location is only started when both office coordinates pass StringUtils.isNotZero;
            // the distance label is filled later in onLocationSuccess. Otherwise the navigation
            // row is hidden, because there is nothing to navigate to.
            if (StringUtils.isNotZero(companyBean.getOffice_lat()) && StringUtils.isNotZero(companyBean.getOffice_lon())) {
                location();
            } else {
                binding.layoutNavigation.setVisibility(View.GONE);
            }

            // The banner is shown only for a non-empty picture list and rotates automatically
            // every 3000 ms.
            if (EmptyUtils.isNotEmpty(companyBean.getCompany_picture())) {
                binding.banner.setVisibility(View.VISIBLE);
                //设置图片加载器
                binding.banner.setImageLoader(new MyImageLoader());
                //设置banner动画效果
                binding.banner.setBannerAnimation(Transformer.Default);
                //设置轮播间隔并自动轮播
                binding.banner.setDelayTime(3000);
                binding.banner.isAutoPlay(true);
                binding.banner.setIndicatorGravity(6);
                binding.banner.setImages(companyBean.getCompany_picture()).start();

                // 添加监听器
                binding.banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The picture list is copied into an ArrayList for ImageBrowseActivity,
                        // and the tapped position is passed so the browser opens on that image.
                        ArrayList<String> arrayList = new ArrayList<>(companyBean.getCompany_picture());
                        ImageBrowseActivity.startActivity(mContext, arrayList, position);
                    }
                });
            } else {
                binding.banner.setVisibility(View.GONE);
            }
            // 企业头像
            GlideUtils.companyIconRoundCorner(mContext, companyBean.getCompany_logo(), binding.ivCompanyFace);

            binding.tvCompanyName.setText(companyBean.getCompany_name());
            if (Util.isNotEmpty(companyBean.getCompany_industry()) && Util.isNotEmpty(companyBean.getCompany_scale())) {
                binding.tvCompanyDesc.setText(companyBean.getCompany_industry() + "　|　" + companyBean.getCompany_scale());
            } else if (Util.isNotEmpty(companyBean.getCompany_industry()) && Util.isEmpty(companyBean.getCompany_scale())) {
                binding.tvCompanyDesc.setText(companyBean.getCompany_industry());
            } else if (Util.isNotEmpty(companyBean.getCompany_scale()) && Util.isEmpty(companyBean.getCompany_industry())) {
                binding.tvCompanyDesc.setText(companyBean.getCompany_scale());
            }


            // 上班时间
            if (!TextUtils.isEmpty(companyBean.getOffice_up_work()) && !TextUtils.isEmpty(companyBean.getOffice_do_work())) {
                // Start and end time are joined with spaced dashes, for example "09:00  -  18:00";
                // if either is empty the whole row is hidden.
                binding.tvWorkTime.setText(companyBean.getOffice_up_work() + "  -  " + companyBean.getOffice_do_work());
                binding.tvWorkTime.setVisibility(View.VISIBLE);
            } else {
                binding.tvWorkTime.setVisibility(View.GONE);
            }
            // 在招职位
            binding.tvRecruitNum.setText("在招职位" + companyBean.getJobs_count() + "个");

            // 福利
            if (EmptyUtils.isNotEmpty(companyBean.getWelfare_lists())) {
                // Welfare tags use a horizontal list whose labels show the welfare title and icon
                // in the app's main colour.
                CommonLabelAdapter<CompanyDetailBeanV2.Welfare> adapter = new CommonLabelAdapter(getContext());
                adapter.setProvider(new CommonLabelAdapter.LabelTextProvider<CompanyDetailBeanV2.Welfare>() {
                    @Override
                    public String getLabelText(int position, TextView tvLabelText, CompanyDetailBeanV2.Welfare data) {
                        // The colour is set on every bind because the provider is asked once per
                        // label.
                        tvLabelText.setTextColor(getResources().getColor(R.color.app_main));
                        if (data != null) {
                            return data.getWelfare_title();
                        }
                        return null;
                    }

                    @Override
                    public String getLabelUrl(int position, ImageView imageView, CompanyDetailBeanV2.Welfare data) {
                        if (data != null) {
                            return data.getWelfare_ico();
                        }
                        return null;
                    }

                    @Override
                    public void setBackground(LinearLayout layoutRoot) {

                    }
                });
                adapter.setDataList(companyBean.getWelfare_lists());
                // Horizontal orientation lets the welfare tags scroll sideways in one row.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                binding.recyclerWelfare.setLayoutManager(layoutManager);
                binding.recyclerWelfare.setAdapter(adapter);
                binding.recyclerWelfare.setVisibility(View.VISIBLE);
            } else {
                binding.recyclerWelfare.setVisibility(View.GONE);
            }

            // Province, city, area and street are concatenated with no separator, skipping empty
            // parts. For example, "Zhejiang" + "Hangzhou" + "Xihu" + "No. 1 Road" gives one
            // unbroken string.
            StringBuilder addressBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(companyBean.getCompany_province())) {
                addressBuilder.append(companyBean.getCompany_province());
            }
            if (!TextUtils.isEmpty(companyBean.getCompany_city())) {
                addressBuilder.append(companyBean.getCompany_city());
            }
            if (!TextUtils.isEmpty(companyBean.getCompany_area())) {
                addressBuilder.append(companyBean.getCompany_area());
            }
            if (!TextUtils.isEmpty(companyBean.getCompany_address())) {
                addressBuilder.append(companyBean.getCompany_address());
            }
            // If all four parts are empty the address line is hidden rather than shown blank.
            if (addressBuilder.length() > 0) {
                binding.tvShowAddress.setText(addressBuilder.toString());
                binding.tvShowAddress.setVisibility(View.VISIBLE);
            } else {
                binding.tvShowAddress.setVisibility(View.GONE);
            }

            // 公司介绍
            if (TextUtils.isEmpty(companyBean.getCompany_content())) {
                binding.tvCompanyIntroduce.setVisibility(View.GONE);
            } else {
                binding.tvCompanyIntroduce.setText(companyBean.getCompany_content());
                binding.tvCompanyIntroduce.setVisibility(View.VISIBLE);
            }


            // 是否有带教老师
            if (companyBean.getIs_leading() == 1) {
                // is_leading must be exactly 1 to show "有"; 0 or any other value shows "无".
                binding.tvHasTeacher.setText("有");

            } else {
                binding.tvHasTeacher.setText("无");

            }
            // 工作环境
            if (TextUtils.isEmpty(companyBean.getCompany_work())) {
                binding.tvWorkEnvironment.setVisibility(View.GONE);
            } else {
                binding.tvWorkEnvironment.setText(companyBean.getCompany_work());
                binding.tvWorkEnvironment.setVisibility(View.VISIBLE);
            }

            // 实习方式
            if (companyBean.getPractice_flow() == 1) {
                // practice_flow equal to 1 shows "轮流"; every other value falls through to "固定".
                binding.tvPracticeType.setText("轮流");
            } else {
                binding.tvPracticeType.setText("固定");
            }
            // 工作环境标签
            if (EmptyUtils.isNotEmpty(companyBean.getCompany_work_label())) {
                // Work-environment labels are plain strings in a 3-column grid, with smaller dark
                // text and no background.
                CommonLabelAdapter<String> adapter = new CommonLabelAdapter(getContext());
                adapter.setProvider(new CommonLabelAdapter.LabelTextProvider<String>() {
                    @Override
                    public String getLabelText(int position, TextView tvLabelText, String data) {
                        tvLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvLabelText.setTextColor(getResources().getColor(R.color.text_black_333));
                        return data;
                    }

                    @Override
                    public String getLabelUrl(int position, ImageView imageView, String data) {
                        // The icon is sized 15×15 in raw pixels, since LayoutParams take pixels,
                        // and no URL is returned for these string labels.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
                        return null;
                    }

                    @Override
                    public void setBackground(LinearLayout layoutRoot) {
                        // Removing the background makes these labels render as plain text, unlike
                        // the welfare tags, which keep theirs.
                        layoutRoot.setBackground(null);
                    }
                });
                adapter.setDataList(companyBean.getCompany_work_label());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
                binding.recyclerWorkEnvir.setLayoutManager(gridLayoutManager);
                binding.recyclerWorkEnvir.setAdapter(adapter);
                binding.recyclerWorkEnvir.setVisibility(View.VISIBLE);

            } else {
                binding.recyclerWorkEnvir.setVisibility(View.GONE);
            }

            // 工作环境图片
            if (EmptyUtils.isNotEmpty(companyBean.getCompany_work_picture())) {
                // Work pictures use the adapter's own column count, and tapping one opens the full
                // image browser at that index.
                ComImageAdapter adapter = new ComImageAdapter(getContext(), companyBean.getCompany_work_picture());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), ComImageAdapter.SPAN_COUNT, GridLayoutManager.VERTICAL, false);
                binding.recyclerWorkEnvirImgs.setLayoutManager(gridLayoutManager);
                binding.recyclerWorkEnvirImgs.setAdapter(adapter);
                binding.recyclerWorkEnvirImgs.addItemDecoration(new RecycleViewDivider(mContext,
                        LinearLayoutManager.VERTICAL, 0, 0));
                binding.recyclerWorkEnvirImgs.setVisibility(View.VISIBLE);

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The list is copied when tapped, so the browser gets whatever list the
                        // bean holds at that moment.
                        ArrayList<String> arrayList = new ArrayList<>(companyBean.getCompany_work_picture());
                        ImageBrowseActivity.startActivity(mContext, arrayList, position);
                    }
                });
            } else {
                binding.recyclerWorkEnvirImgs.setVisibility(View.GONE);
            }

            // Living-environment pictures follow the same layout and tap handling as the work
            // pictures above.
            if (EmptyUtils.isNotEmpty(companyBean.getCompany_live_picture())) {
                ComImageAdapter adapter = new ComImageAdapter(getContext(), companyBean.getCompany_live_picture());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), ComImageAdapter.SPAN_COUNT, GridLayoutManager.VERTICAL, false);
                binding.recyclerLifeEnvirImgs.setLayoutManager(gridLayoutManager);
                binding.recyclerLifeEnvirImgs.setAdapter(adapter);
                binding.recyclerLifeEnvirImgs.addItemDecoration(new RecycleViewDivider(mContext,
                        LinearLayoutManager.VERTICAL, 0, 0));
                binding.recyclerLifeEnvirImgs.setVisibility(View.VISIBLE);

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ArrayList<String> arrayList = new ArrayList<>(companyBean.getCompany_live_picture());
                        ImageBrowseActivity.startActivity(mContext, arrayList, position);
                    }
                });
            } else {
                binding.recyclerLifeEnvirImgs.setVisibility(View.GONE);
            }

            // Facilities show a name and a tinted icon; a null entry yields null for both text and
            // icon.
            if (EmptyUtils.isNotEmpty(companyBean.getCompany_live_facility())) {
                CommonLabelAdapter<CompanyDetailBeanV2.Facility> adapter = new CommonLabelAdapter(getContext());
                adapter.setProvider(new CommonLabelAdapter.LabelTextProvider<CompanyDetailBeanV2.Facility>() {
                    @Override
                    public String getLabelText(int position, TextView tvLabelText, CompanyDetailBeanV2.Facility data) {
                        tvLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvLabelText.setTextColor(getResources().getColor(R.color.text_black_333));
                        return data == null ? null : data.getName();
                    }

                    @Override
                    public String getLabelUrl(int position, ImageView imageView, CompanyDetailBeanV2.Facility data) {
                        // Icon size is given as 13dp and converted to pixels, so it scales with
                        // screen density, unlike the 15-pixel work-label icons.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(13), SizeUtils.dp2px(13)));
                        imageView.setColorFilter(getResources().getColor(R.color.text_hint));
                        return data == null ? null : data.getIco();
                    }

                    @Override
                    public void setBackground(LinearLayout layoutRoot) {
                        layoutRoot.setBackground(null);
                    }
                });
                // Three columns, matching the other label grids on this page.
                adapter.setDataList(companyBean.getCompany_live_facility());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
                binding.recyclerLifeEnvirLabel.setLayoutManager(gridLayoutManager);
                binding.recyclerLifeEnvirLabel.setAdapter(adapter);
                binding.recyclerLifeEnvirLabel.setVisibility(View.VISIBLE);

            } else {
                binding.recyclerLifeEnvirLabel.setVisibility(View.GONE);
            }

            // 合住人数
            if (companyBean.getCompany_live_num() > 0) {
                // Shown as the count followed by "人", for example 4 becomes "4人". A count of 0 or
                // less hides the whole roommate row, label included.
                binding.tvRoommate.setText(companyBean.getCompany_live_num() + "人");
            } else {
                // The enclosing layout is hidden rather than only the text, so no empty title is
                // left.
                binding.layoutRoommate.setVisibility(View.GONE);

            }

            // 生活环境标签
            if (EmptyUtils.isNotEmpty(companyBean.getCompany_live_config())) {
                // Living-configuration entries reuse the Facility type and the same tinted 13dp
                // icon styling as the facilities grid.
                CommonLabelAdapter<CompanyDetailBeanV2.Facility> adapter = new CommonLabelAdapter(getContext());
                adapter.setProvider(new CommonLabelAdapter.LabelTextProvider<CompanyDetailBeanV2.Facility>() {
                    @Override
                    public String getLabelText(int position, TextView tvLabelText, CompanyDetailBeanV2.Facility data) {
                        tvLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                        tvLabelText.setTextColor(getResources().getColor(R.color.text_black_333));
                        return data == null ? null : data.getName();
                    }

                    @Override
                    public String getLabelUrl(int position, ImageView imageView, CompanyDetailBeanV2.Facility data) {
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(13), SizeUtils.dp2px(13)));
                        imageView.setColorFilter(getResources().getColor(R.color.text_hint));

                        return data == null ? null : data.getIco();
                    }

                    @Override
                    public void setBackground(LinearLayout layoutRoot) {
                        layoutRoot.setBackground(null);
                    }
                });
                adapter.setDataList(companyBean.getCompany_live_config());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
                binding.recyclerLiveConfig.setLayoutManager(gridLayoutManager);
                binding.recyclerLiveConfig.setAdapter(adapter);
                binding.recyclerLiveConfig.setVisibility(View.VISIBLE);

            } else {
                // Here the whole configuration section is hidden, not just its list, so its
                // heading disappears too.
                binding.layoutLiveConfig.setVisibility(View.GONE);
            }

            // These registration fields are only overwritten when non-empty; an empty value leaves
            // the layout's default text.
            if (!TextUtils.isEmpty(companyBean.getCompany_name())) {
                binding.tvShowName.setText(companyBean.getCompany_name());
            }
            if (!TextUtils.isEmpty(companyBean.getCompany_corporate())) {
                binding.tvRepresentativeName.setText(companyBean.getCompany_corporate());
            }
            if (!TextUtils.isEmpty(companyBean.getCompany_capital())) {
                binding.tvCapitalMoney.setText(companyBean.getCompany_capital());
            }
            if (!TextUtils.isEmpty(companyBean.getCompany_date())) {
                binding.tvRegisterTime.setText(companyBean.getCompany_date());
            }
        }
    }

    /**
     * Banner image loader that hands each path to Glide.
     */
    private static class MyImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loading through the application context ties the request to the app's lifecycle
            // rather than to this fragment's.
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

    @AfterPermissionGranted(RC_LOCATION)
    public void location() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // Already have permission
            super.startLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_location_company_detail),
                    RC_LOCATION, perms);
        }
    }

    /**
     * Location callback with longitude first, then latitude. It fills the distance label only when
     * the fix is valid, a bean is loaded and both office coordinates are positive.
     */
    @Override
    public void onLocationSuccess(double lon, double lat) {
        String lonText = String.valueOf(lon);
        String latText = String.valueOf(lat);
        log("lon #### :" + lonText);
        log("lat #### :" + latText);
        // A fix reported as Double.MIN_VALUE in either coordinate is treated as a failure. The
        // check compares string forms, and in that case the label is left untouched.
        if (lonText.equals(String.valueOf(Double.MIN_VALUE)) || latText.equals(String.valueOf(Double.MIN_VALUE))) {
            //定位失败
            log("定位失败");
        } else {
            //定位成功，计算与公司的距离
            LatLng currentPoint;
            LatLng officePoint;
            currentPoint = new LatLng(lat, lon);
            if (companyBean != null) {
                // Coordinates that cannot be parsed stay 0, and the positive check below then
                // hides the distance. Any negative coordinate is treated as missing as well.
                double officeLat = 0, officeLon = 0;
                if (StringUtils.isNumber(companyBean.getOffice_lat())) {
                    officeLat = Double.parseDouble(companyBean.getOffice_lat());
                }
                if (StringUtils.isNumber(companyBean.getOffice_lon())) {
                    officeLon = Double.parseDouble(companyBean.getOffice_lon());
                }
                if (officeLat > 0 && officeLon > 0) {
                    log("officeLon #### :" + officeLon);
                    log("officeLat #### :" + officeLat);
                    officePoint = new LatLng(officeLat, officeLon);
                    // One decimal place with at least one integer digit, so 0.25 km-scale values
                    // still print as "0.3" style numbers.
                    DecimalFormat df = new DecimalFormat("######0.0");
                    double distance = DistanceUtil.getDistance(officePoint, currentPoint);
                    // The distance is treated as metres. Below 1000 it is shown in metres, so 850
                    // gives "距你当前850.0m"; otherwise it is divided by 1000, so 2500 gives
                    // "距你当前2.5km".
                    if (distance < 1000) {
                        binding.tvDistance.setText("距你当前" + df.format(distance) + "m");
                    } else {
                        binding.tvDistance.setText("距你当前" + df.format(distance / 1000) + "km");
                    }
                    binding.tvDistance.setVisibility(View.VISIBLE);
                } else {
                    // Hidden when the office position is unusable, so no stale distance from an
                    // earlier bean remains.
                    binding.tvDistance.setVisibility(View.GONE);
                }
            }
        }
    }
}
