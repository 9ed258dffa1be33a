/*
 * Gives typed, final references to each view with an id in the fragment_recruit_position_detail
 * layout, including a contact button, two label views, a map view and the loading layout. The
 * inflate overloads create the layout, and the bind overloads wrap a root already inflated from
 * it. Both hand off to ViewDataBinding, which builds the implementation subclass and passes each
 * view to the protected constructor. Overloads taking an explicit component are deprecated; the
 * rest use DataBindingUtil.getDefaultComponent().
 */
package com.pelvobex.chanjiaorong.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.donkingliang.labels.LabelsView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.common.ui.CustomButton;
import com.pelvobex.common.ui.LoadingLayout;

/**
 * Declares only the view fields and factories; mapping views to slots and tracking rebind state
 * belong to the implementation subclass.
 */
public abstract class FragmentRecruitPositionDetailBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton btnContact;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCompanyFace;

  @NonNull
  public final ImageView ivIcon05;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final LabelsView labelsFuli;

  @NonNull
  public final LabelsView labelsSkill;

  @NonNull
  public final LinearLayout layoutBottomBtn;

  @NonNull
  public final RelativeLayout layoutCompanyCont;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final RelativeLayout layoutMap;

  @NonNull
  public final LinearLayout layoutSkill;

  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * Only the view reference is held here; nothing in this binding configures the map.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvAddressDesc;

  @NonNull
  public final TextView tvCompanyDesc;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvPositionContent;

  @NonNull
  public final TextView tvPositionName;

  @NonNull
  public final TextView tvShowAddress;

  @NonNull
  public final TextView tvShowContacts;

  @NonNull
  public final TextView tvShowEducation;

  @NonNull
  public final TextView tvShowPhone;

  @NonNull
  public final TextView tvShowStatus;

  @NonNull
  public final TextView tvShowWorkType;

  @NonNull
  public final TextView tvShowWorkyear;

  @NonNull
  public final TextView tvWagesNum;

  /**
   * Parameters follow the order of the subclass's super call. Most are TextViews, so swapping two
   * still compiles but wires a field to the wrong view.
   */
  protected FragmentRecruitPositionDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomButton btnContact, ImageView ivArrow, ImageView ivBack,
      ImageView ivCompanyFace, ImageView ivIcon05, ImageView ivReport, LabelsView labelsFuli,
      LabelsView labelsSkill, LinearLayout layoutBottomBtn, RelativeLayout layoutCompanyCont,
      RelativeLayout layoutHeader, RelativeLayout layoutMap, LinearLayout layoutSkill,
      LoadingLayout loadingLayout, MapView mapView, TextView tvAddressDesc, TextView tvCompanyDesc,
      TextView tvCompanyName, TextView tvPositionContent, TextView tvPositionName,
      TextView tvShowAddress, TextView tvShowContacts, TextView tvShowEducation,
      TextView tvShowPhone, TextView tvShowStatus, TextView tvShowWorkType,
      TextView tvShowWorkyear, TextView tvWagesNum) {
    // Gives ViewDataBinding the component, root and observed-field count; Java requires this
    // before the assignments.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContact = btnContact;
    this.ivArrow = ivArrow;
    this.ivBack = ivBack;
    this.ivCompanyFace = ivCompanyFace;
    this.ivIcon05 = ivIcon05;
    this.ivReport = ivReport;
    this.labelsFuli = labelsFuli;
    this.labelsSkill = labelsSkill;
    this.layoutBottomBtn = layoutBottomBtn;
    this.layoutCompanyCont = layoutCompanyCont;
    this.layoutHeader = layoutHeader;
    this.layoutMap = layoutMap;
    this.layoutSkill = layoutSkill;
    this.loadingLayout = loadingLayout;
    this.mapView = mapView;
    this.tvAddressDesc = tvAddressDesc;
    this.tvCompanyDesc = tvCompanyDesc;
    this.tvCompanyName = tvCompanyName;
    this.tvPositionContent = tvPositionContent;
    this.tvPositionName = tvPositionName;
    this.tvShowAddress = tvShowAddress;
    this.tvShowContacts = tvShowContacts;
    this.tvShowEducation = tvShowEducation;
    this.tvShowPhone = tvShowPhone;
    this.tvShowStatus = tvShowStatus;
    this.tvShowWorkType = tvShowWorkType;
    this.tvShowWorkyear = tvShowWorkyear;
    this.tvWagesNum = tvWagesNum;
  }

  /**
   * root provides layout parameters, and with attachToRoot true the inflated view is also added to
   * it.
   */
  @NonNull
  public static FragmentRecruitPositionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so one set globally through DataBindingUtil applies.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecruitPositionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument holds only because fragment_recruit_position_detail is this binding's
    // layout.
    return ViewDataBinding.<FragmentRecruitPositionDetailBinding>inflateInternal(inflater, R.layout.fragment_recruit_position_detail, root, attachToRoot, component);
  }

  /**
   * Equivalent to a null parent and attachToRoot false.
   */
  @NonNull
  public static FragmentRecruitPositionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecruitPositionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root has no parent and no parent layout parameters until the caller adds it.
    return ViewDataBinding.<FragmentRecruitPositionDetailBinding>inflateInternal(inflater, R.layout.fragment_recruit_position_detail, null, false, component);
  }

  /**
   * view must be the root of a layout already inflated from fragment_recruit_position_detail.
   */
  public static FragmentRecruitPositionDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecruitPositionDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library returns a ViewDataBinding for this layout id, so the cast to this type matches.
    return (FragmentRecruitPositionDetailBinding)bind(component, view, R.layout.fragment_recruit_position_detail);
  }
}
