/*
 * Builds the concrete binding for the company-detail layout. A static table maps each view id to a
 * slot, mapBindings walks the inflated tree and fills a 38-slot array, and the private constructor
 * casts the slots into the parent's fields in the parent's parameter order. The constructor keeps
 * slot 0, the root LinearLayout, for itself. The layout has no variables or observed fields, so
 * mDirtyFlags, guarded by synchronized(this), only records whether a rebind is pending:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it.
 */
package com.pelvobex.chanjiaorong.teacher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvobex.chanjiaorong.teacher.R;

public class FragmentCompanyDetail2BindingImpl extends FragmentCompanyDetail2Binding  {

    /**
     * Null because the layout includes no other bound layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; slots 1 to 37 are each
        // used once, and slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_report, 3);
        sViewsWithIds.put(R.id.loading_layout, 4);
        sViewsWithIds.put(R.id.banner, 5);
        sViewsWithIds.put(R.id.layout_company_baseinfo, 6);
        sViewsWithIds.put(R.id.iv_company_face, 7);
        sViewsWithIds.put(R.id.tv_company_name, 8);
        sViewsWithIds.put(R.id.tv_company_desc, 9);
        sViewsWithIds.put(R.id.tv_work_time, 10);
        sViewsWithIds.put(R.id.layout_position_list, 11);
        sViewsWithIds.put(R.id.iv_arrow, 12);
        sViewsWithIds.put(R.id.tv_recruit_num, 13);
        sViewsWithIds.put(R.id.recycler_welfare, 14);
        sViewsWithIds.put(R.id.layout_navigation, 15);
        sViewsWithIds.put(R.id.iv_navigation, 16);
        sViewsWithIds.put(R.id.tv_show_address, 17);
        sViewsWithIds.put(R.id.tv_distance, 18);
        sViewsWithIds.put(R.id.tv_company_introduce, 19);
        sViewsWithIds.put(R.id.tv_work_environment, 20);
        sViewsWithIds.put(R.id.tv_has_teacher, 21);
        sViewsWithIds.put(R.id.tv_practice_type, 22);
        sViewsWithIds.put(R.id.recycler_work_envir, 23);
        sViewsWithIds.put(R.id.recycler_work_envir_imgs, 24);
        sViewsWithIds.put(R.id.recycler_life_envir_imgs, 25);
        sViewsWithIds.put(R.id.recycler_life_envir_label, 26);
        sViewsWithIds.put(R.id.layout_roommate, 27);
        sViewsWithIds.put(R.id.tv_roommate, 28);
        sViewsWithIds.put(R.id.layout_live_config, 29);
        sViewsWithIds.put(R.id.recycler_live_config, 30);
        sViewsWithIds.put(R.id.tv_show_name, 31);
        sViewsWithIds.put(R.id.tv_representative_hint, 32);
        sViewsWithIds.put(R.id.tv_representative_name, 33);
        sViewsWithIds.put(R.id.tv_capital_hint, 34);
        sViewsWithIds.put(R.id.tv_capital_money, 35);
        sViewsWithIds.put(R.id.tv_register_time_hint, 36);
        sViewsWithIds.put(R.id.tv_register_time, 37);
    }
    // dirty flag bits, all set until the first rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings returns an array of 38 slots, one past the largest index in sViewsWithIds.
     * Adding a view needs a new unused index and a larger count, or the index falls outside the
     * array.
     */
    public FragmentCompanyDetail2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type the parent expects at that position. For example, R.id.banner
     * maps to 5, so bindings[5] becomes the Banner, and R.id.iv_arrow maps to 12, so bindings[12]
     * becomes ivArrow. A view of another type in a slot throws ClassCastException here.
     */
    private FragmentCompanyDetail2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 because no observable fields are tracked, which is why onFieldChange never has work.
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[27]
            , (com.pelvobex.common.ui.LoadingLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is no longer needed once mapping has run, so it is cleared.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so looking the binding up from that view later returns
        // this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    /**
     * Sets only bit 0x1, the single flag this layout uses, then asks the base class to schedule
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
     * True from construction until the first executeBindings run; right after construction the
     * flags are 0x1, so it returns true.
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
     * The layout declares no variables, so the value is ignored and every id yields true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Nothing is observed, so no change ever requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags under the lock, which ends the pending state. No view is written, so
     * all content comes from caller code through the parent's fields.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
