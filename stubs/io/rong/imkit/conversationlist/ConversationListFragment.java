// Stand-in for RongCloud's ConversationListFragment: the current user's conversations (title, last message, unread count); a tap opens the chat.
package io.rong.imkit.conversationlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;
    private final Runnable refresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView list = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public Object getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(parent.getContext(), conversations.get(position));
            }
        };
        list.setAdapter(adapter);
        // Only a tap is handled here, whereas in RongCloud's list a long press opens options such
        // as pinning or deleting the conversation.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Conversation c = conversations.get(position);
            String title = RongIM.getInstance().getConversationTitle(c.getConversationType(), c.getTargetId());
            RongIM.getInstance().startConversation(getContext(), c.getConversationType(), c.getTargetId(), title);
        });
        RongIM.getInstance().addConversationChangeListener(refresh);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeConversationChangeListener(refresh);
        super.onDestroyView();
    }

    private void refresh() {
        conversations.clear();
        conversations.addAll(RongIM.getInstance().getConversationList());
        adapter.notifyDataSetChanged();
    }

    private View row(Context context, Conversation c) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(RongIM.getInstance().getConversationTitle(c.getConversationType(), c.getTargetId()));
        title.setTextColor(0xFF333333);
        title.setTextSize(16);
        TextView last = new TextView(context);
        last.setText(c.getLatestMessage() == null ? "" : c.getLatestMessage().getContent());
        last.setTextColor(0xFF999999);
        last.setSingleLine();
        last.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(title);
        texts.addView(last);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView unread = new TextView(context);
        int count = c.getUnreadMessageCount();
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setTextColor(Color.WHITE);
        unread.setTextSize(12);
        unread.setGravity(Gravity.CENTER);
        unread.setMinWidth((int) (20 * dp));
        unread.setPadding((int) (5 * dp), (int) (1 * dp), (int) (5 * dp), (int) (1 * dp));
        GradientDrawable red = new GradientDrawable();
        red.setColor(0xFFF44336);
        red.setCornerRadius(10 * dp);
        unread.setBackground(red);
        row.addView(unread);
        return row;
    }
}
