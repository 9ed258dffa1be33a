// Stand-in for MagicIndicator's SimplePagerTitleView: a centred title TextView that takes the selected or normal colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SimplePagerTitleView extends TextView {
    protected int mSelectedColor;
    protected int mNormalColor;

    /**
     * Unlike the library's view, this one sets no side padding and no end ellipsis.
     */
    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
