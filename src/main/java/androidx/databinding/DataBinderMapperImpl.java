/*
 * Resolves a tagged root view to its binding class for two layouts, and maps layout tags to layout
 * ids. getDataBinder checks both the requested layout id and the view's tag, so a view inflated
 * from the other layout is refused rather than bound to the wrong class. The multi-view overload,
 * the BR-name lookup and the dependency list cover nothing beyond these two layouts and the _all
 * id.
 */
package androidx.databinding;

import android.view.View;

import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.databinding.FragmentCompanyDetail2BindingImpl;
import com.pelvobex.chanjiaorong.teacher.databinding.FragmentRecruitPositionDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Written by hand in the shape the data-binding compiler generates: maps the app's two binding layouts to their bindings. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each tag string to its layout id and is read only by getLayoutId; the keys are the same
     * strings getDataBinder compares with the view tag.
     */
    private static final Map<String, Integer> LAYOUTS = new HashMap<>();

    static {
        LAYOUTS.put("layout/fragment_company_detail_2_0", R.layout.fragment_company_detail_2);
        LAYOUTS.put("layout/fragment_recruit_position_detail_0", R.layout.fragment_recruit_position_detail);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Both layout checks below compare against this tag, so an untagged view is rejected
        // before either check.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (layoutId == R.layout.fragment_company_detail_2 && "layout/fragment_company_detail_2_0".equals(tag)) {
            return new FragmentCompanyDetail2BindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_recruit_position_detail && "layout/fragment_recruit_position_detail_0".equals(tag)) {
            return new FragmentRecruitPositionDetailBindingImpl(component, view);
        }
        // Reached by an unknown id, or by a known id whose tag does not match; e.g.
        // fragment_company_detail_2 with tag "layout/fragment_recruit_position_detail_0" fails
        // both checks.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null for every layout id: neither mapped layout is bound from several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both end as 0.
        Integer id = tag == null ? null : LAYOUTS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only the _all id has a name; any other id gives null.
        return localId == com.velsato.frame.BR._all ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A new empty list on each call, so no other mapper is consulted.
        return new ArrayList<>();
    }
}
