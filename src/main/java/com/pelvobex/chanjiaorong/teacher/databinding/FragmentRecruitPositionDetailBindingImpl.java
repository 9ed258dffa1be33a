/*
 * Builds the concrete binding for the recruit-position layout. sViewsWithIds maps each view id to
 * a slot, mapBindings fills a 29-slot array from the inflated tree, and the private constructor
 * casts the slots into the parent's fields in its parameter order while keeping slot 0, the root
 * LinearLayout. No variables or observed fields exist, so mDirtyFlags, locked on this, only tracks
 * whether a rebind is pending between invalidateAll and executeBindings.
 */
package com.pelvobex.chanjiaorong.teacher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvobex.chanjiaorong.teacher.R;

public class FragmentRecruitPositionDetailBindingImpl extends FragmentRecruitPositionDetailBinding  {

    /**
     * Null since no bound layouts are included.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a distinct slot from 1 to 28, leaving slot 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_report, 3);
        sViewsWithIds.put(R.id.loading_layout, 4);
        sViewsWithIds.put(R.id.layout_bottom_btn, 5);
        sViewsWithIds.put(R.id.btn_contact, 6);
        sViewsWithIds.put(R.id.tv_wages_num, 7);
        sViewsWithIds.put(R.id.tv_position_name, 8);
        sViewsWithIds.put(R.id.tv_show_address, 9);
        sViewsWithIds.put(R.id.tv_show_workyear, 10);
        sViewsWithIds.put(R.id.tv_show_education, 11);
        sViewsWithIds.put(R.id.tv_show_status, 12);
        sViewsWithIds.put(R.id.iv_icon_05, 13);
        sViewsWithIds.put(R.id.tv_show_work_type, 14);
        sViewsWithIds.put(R.id.labels_fuli, 15);
        sViewsWithIds.put(R.id.tv_position_content, 16);
        sViewsWithIds.put(R.id.layout_skill, 17);
        sViewsWithIds.put(R.id.labels_skill, 18);
        sViewsWithIds.put(R.id.layout_company_cont, 19);
        sViewsWithIds.put(R.id.iv_company_face, 20);
        sViewsWithIds.put(R.id.iv_arrow, 21);
        sViewsWithIds.put(R.id.tv_company_name, 22);
        sViewsWithIds.put(R.id.tv_company_desc, 23);
        sViewsWithIds.put(R.id.layout_map, 24);
        sViewsWithIds.put(R.id.mapView, 25);
        sViewsWithIds.put(R.id.tv_address_desc, 26);
        sViewsWithIds.put(R.id.tv_show_contacts, 27);
        sViewsWithIds.put(R.id.tv_show_phone, 28);
    }
    // dirty flag bits, all set until the first rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentRecruitPositionDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is one more than the highest slot, 28; a new view needs an unused index, and this
        // count must be raised with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its parent parameter type. For example, R.id.btn_contact maps to 6, so
     * bindings[6] becomes the CustomButton, and R.id.mapView maps to 25, so bindings[25] becomes
     * the map view. A mismatched type throws ClassCastException.
     */
    private FragmentRecruitPositionDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange is never given work.
        super(bindingComponent, root, 0
            , (com.pelvobex.common.ui.CustomButton) bindings[6]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (com.donkingliang.labels.LabelsView) bindings[15]
            , (com.donkingliang.labels.LabelsView) bindings[18]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[17]
            , (com.pelvobex.common.ui.LoadingLayout) bindings[4]
            , (com.baidu.mapapi.map.MapView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag has served the mapping and is cleared.
        this.mboundView0.setTag(null);
        // Lets a later lookup from the root view return this binding.
        setRootTag(root);
        // Schedules the first pass, which only clears the flags.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x1, the only bit used, then has the base class schedule
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that invalidateAll and executeBindings use to write
     * them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no layout variables, the argument is ignored and the result is true for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Returns false because no observable is registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the pending state and writes no view; text, labels and the map are filled by caller
     * code.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
