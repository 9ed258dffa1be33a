/*
 * Gives typed, final references to each view with an id in the fragment_company_detail_2 layout,
 * so callers reach them directly instead of looking them up. The static inflate overloads create
 * that layout, and the bind overloads attach to a root already inflated from it. Both go through
 * ViewDataBinding, which builds the implementation subclass and passes each view to the protected
 * constructor. Overloads without a component argument use DataBindingUtil.getDefaultComponent(),
 * and those taking one explicitly are deprecated.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.common.ui.LoadingLayout;
import com.youth.banner.Banner;

/**
 * Abstract because view lookup and rebind bookkeeping belong to the implementation subclass; this
 * type only declares the view fields and the factories callers use.
 */
public abstract class FragmentCompanyDetail2Binding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCompanyFace;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final RelativeLayout layoutCompanyBaseinfo;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutLiveConfig;

  @NonNull
  public final RelativeLayout layoutNavigation;

  @NonNull
  public final RelativeLayout layoutPositionList;

  @NonNull
  public final LinearLayout layoutRoommate;

  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * The six RecyclerView fields are bare references; the owning screen must give each a layout
   * manager and adapter before any items appear.
   */
  @NonNull
  public final RecyclerView recyclerLifeEnvirImgs;

  @NonNull
  public final RecyclerView recyclerLifeEnvirLabel;

  @NonNull
  public final RecyclerView recyclerLiveConfig;

  @NonNull
  public final RecyclerView recyclerWelfare;

  @NonNull
  public final RecyclerView recyclerWorkEnvir;

  @NonNull
  public final RecyclerView recyclerWorkEnvirImgs;

  @NonNull
  public final TextView tvCapitalHint;

  @NonNull
  public final TextView tvCapitalMoney;

  @NonNull
  public final TextView tvCompanyDesc;

  @NonNull
  public final TextView tvCompanyIntroduce;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvHasTeacher;

  @NonNull
  public final TextView tvPracticeType;

  @NonNull
  public final TextView tvRecruitNum;

  @NonNull
  public final TextView tvRegisterTime;

  @NonNull
  public final TextView tvRegisterTimeHint;

  @NonNull
  public final TextView tvRepresentativeHint;

  @NonNull
  public final TextView tvRepresentativeName;

  @NonNull
  public final TextView tvRoommate;

  @NonNull
  public final TextView tvShowAddress;

  @NonNull
  public final TextView tvShowName;

  @NonNull
  public final TextView tvWorkEnvironment;

  @NonNull
  public final TextView tvWorkTime;

  /**
   * Parameter order must match the subclass's super call exactly. Many neighbouring parameters
   * share a type, so swapping two TextViews still compiles but wires a field to the wrong view.
   * _localFieldCount is the number of observable fields the base class tracks.
   */
  protected FragmentCompanyDetail2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, ImageView ivArrow, ImageView ivBack, ImageView ivCompanyFace,
      ImageView ivNavigation, ImageView ivReport, RelativeLayout layoutCompanyBaseinfo,
      RelativeLayout layoutHeader, LinearLayout layoutLiveConfig, RelativeLayout layoutNavigation,
      RelativeLayout layoutPositionList, LinearLayout layoutRoommate, LoadingLayout loadingLayout,
      RecyclerView recyclerLifeEnvirImgs, RecyclerView recyclerLifeEnvirLabel,
      RecyclerView recyclerLiveConfig, RecyclerView recyclerWelfare, RecyclerView recyclerWorkEnvir,
      RecyclerView recyclerWorkEnvirImgs, TextView tvCapitalHint, TextView tvCapitalMoney,
      TextView tvCompanyDesc, TextView tvCompanyIntroduce, TextView tvCompanyName,
      TextView tvDistance, TextView tvHasTeacher, TextView tvPracticeType, TextView tvRecruitNum,
      TextView tvRegisterTime, TextView tvRegisterTimeHint, TextView tvRepresentativeHint,
      TextView tvRepresentativeName, TextView tvRoommate, TextView tvShowAddress,
      TextView tvShowName, TextView tvWorkEnvironment, TextView tvWorkTime) {
    // Hands the component, root and observed-field count to ViewDataBinding; Java requires this
    // call before the field assignments.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.ivArrow = ivArrow;
    this.ivBack = ivBack;
    this.ivCompanyFace = ivCompanyFace;
    this.ivNavigation = ivNavigation;
    this.ivReport = ivReport;
    this.layoutCompanyBaseinfo = layoutCompanyBaseinfo;
    this.layoutHeader = layoutHeader;
    this.layoutLiveConfig = layoutLiveConfig;
    this.layoutNavigation = layoutNavigation;
    this.layoutPositionList = layoutPositionList;
    this.layoutRoommate = layoutRoommate;
    this.loadingLayout = loadingLayout;
    this.recyclerLifeEnvirImgs = recyclerLifeEnvirImgs;
    this.recyclerLifeEnvirLabel = recyclerLifeEnvirLabel;
    this.recyclerLiveConfig = recyclerLiveConfig;
    this.recyclerWelfare = recyclerWelfare;
    this.recyclerWorkEnvir = recyclerWorkEnvir;
    this.recyclerWorkEnvirImgs = recyclerWorkEnvirImgs;
    this.tvCapitalHint = tvCapitalHint;
    this.tvCapitalMoney = tvCapitalMoney;
    this.tvCompanyDesc = tvCompanyDesc;
    this.tvCompanyIntroduce = tvCompanyIntroduce;
    this.tvCompanyName = tvCompanyName;
    this.tvDistance = tvDistance;
    this.tvHasTeacher = tvHasTeacher;
    this.tvPracticeType = tvPracticeType;
    this.tvRecruitNum = tvRecruitNum;
    this.tvRegisterTime = tvRegisterTime;
    this.tvRegisterTimeHint = tvRegisterTimeHint;
    this.tvRepresentativeHint = tvRepresentativeHint;
    this.tvRepresentativeName = tvRepresentativeName;
    this.tvRoommate = tvRoommate;
    this.tvShowAddress = tvShowAddress;
    this.tvShowName = tvShowName;
    this.tvWorkEnvironment = tvWorkEnvironment;
    this.tvWorkTime = tvWorkTime;
  }

  /**
   * Inflates the layout under root: root supplies the layout parameters, and with attachToRoot
   * true the new view is also added to it.
   */
  @NonNull
  public static FragmentCompanyDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so any component set through DataBindingUtil.setDefaultComponent
    // applies here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCompanyDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_company_detail_2 and returns its binding; the type
    // argument is correct only because that layout id belongs to this binding.
    return ViewDataBinding.<FragmentCompanyDetail2Binding>inflateInternal(inflater, R.layout.fragment_company_detail_2, root, attachToRoot, component);
  }

  /**
   * Same as passing a null root and attachToRoot false, so the returned root has no parent yet.
   */
  @NonNull
  public static FragmentCompanyDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCompanyDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no layout parameters until the caller adds it to a container.
    return ViewDataBinding.<FragmentCompanyDetail2Binding>inflateInternal(inflater, R.layout.fragment_company_detail_2, null, false, component);
  }

  /**
   * view must be the root of an already inflated fragment_company_detail_2 layout; the default
   * component is passed on with it.
   */
  public static FragmentCompanyDetail2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCompanyDetail2Binding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a ViewDataBinding for the given layout id; the cast holds because that
    // id is this binding's layout.
    return (FragmentCompanyDetail2Binding)bind(component, view, R.layout.fragment_company_detail_2);
  }
}
