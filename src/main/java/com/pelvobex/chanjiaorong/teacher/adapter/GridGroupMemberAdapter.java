/*
 * Grid adapter whose positions run: members first (cut to maxShown by updateListView), then the
 * add cell if allowed, then the delete cell if allowed. getItem returns null for the trailing
 * cells, and getView and its click handler use that null to tell an action cell from a member. The
 * listener then learns which action was tapped through a single isAdd flag.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.GroupMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Group member cells (at most maxShown), followed by a "+" cell and a "-" cell when adding or
 * deleting members is allowed.
 */
public class GridGroupMemberAdapter extends BaseAdapter {
    private final Activity activity;
    private final int maxShown;
    /**
     * The adapter keeps its own list of at most maxShown members, so later changes to the caller's
     * list do not show until updateListView runs again.
     */
    private final List<GroupMemberBean> members = new ArrayList<>();
    private boolean allowAddMember;
    private boolean allowDeleteMember;
    private OnItemClickedListener listener;

    public GridGroupMemberAdapter(Activity activity, int maxShown) {
        this.activity = activity;
        this.maxShown = maxShown;
    }

    public void setAllowAddMember(boolean allow) {
        allowAddMember = allow;
        notifyDataSetChanged();
    }

    public void setAllowDeleteMember(boolean allow) {
        allowDeleteMember = allow;
        notifyDataSetChanged();
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    public void updateListView(List<GroupMemberBean> list) {
        members.clear();
        if (list != null) {
            // e.g. 12 members with maxShown 9 keeps the first 9, and 5 members keeps all 5; a null
            // list empties the grid.
            members.addAll(list.subList(0, Math.min(list.size(), maxShown)));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // e.g. 9 members with both flags on gives 11 cells: 0 to 8 are members, 9 is add and 10 is
        // delete.
        return members.size() + (allowAddMember ? 1 : 0) + (allowDeleteMember ? 1 : 0);
    }

    @Override
    public GroupMemberBean getItem(int position) {
        return position < members.size() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_grid_group_member, parent, false);
        ImageView avatar = view.findViewById(R.id.iv_member_avatar);
        TextView sign = view.findViewById(R.id.tv_member_sign);
        TextView name = view.findViewById(R.id.tv_member_name);
        GroupMemberBean member = getItem(position);
        if (member != null) {
            sign.setText("");
            name.setText(member.getNickname());
            Glide.with(activity).load(member.getAvatar()).into(avatar);
        } else {
            // Clears any avatar a recycled member cell left in this view.
            Glide.with(activity).clear(avatar);
            // The first cell after the members is add only while adding is allowed; otherwise that
            // cell is delete.
            boolean isAdd = allowAddMember && position == members.size();
            sign.setText(isAdd ? "+" : "-");
            name.setText("");
        }
        // A new click listener is set on every bind and captures this position's member, so a
        // recycled view never reports its earlier item; the listener field is read at click time.
        view.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (member != null) {
                listener.onMemberClicked(member);
            } else {
                listener.onAddOrDeleteMemberClicked(allowAddMember && position == members.size());
            }
        });
        return view;
    }

    public interface OnItemClickedListener {
        void onAddOrDeleteMemberClicked(boolean isAdd);

        void onMemberClicked(GroupMemberBean groupMember);
    }
}
