// Stand-in for RongCloud's ConversationFragment: the messages of one conversation and an input that sends.
// The conversation comes from the host activity's intent: the "rong://" data Uri, or extras "ConversationType" and "targetId".
package io.rong.imkit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {
    private ConversationType type;
    private String targetId;
    private EditText input;
    private ArrayAdapter<String> adapter;
    private final Runnable refresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        if (intent.getData() != null) {
            type = ConversationType.fromName(intent.getData().getLastPathSegment());
            targetId = intent.getData().getQueryParameter("targetId");
        } else {
            type = ConversationType.fromName(intent.getStringExtra("ConversationType"));
            targetId = intent.getStringExtra("targetId");
        }
        if (type == null) type = ConversationType.PRIVATE;

        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView messages = new ListView(context);
        messages.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messages.setStackFromBottom(true);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        messages.setAdapter(adapter);
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("请输入消息");
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty() || targetId == null) return;
            // Only text is sent here, while RongCloud's input bar also offers voice, emoji and
            // plugin panels.
            RongIM.getInstance().sendMessage(type, targetId, text);
            input.setText("");
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send);
        root.addView(bar);
        RongIM.getInstance().addConversationChangeListener(refresh);
        refresh();
        return root;
    }

    /** The message input, e.g. to insert a mention. */
    public EditText getInput() {
        return input;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().setOpenConversation(type, targetId);
    }

    @Override
    public void onPause() {
        RongIM.getInstance().setOpenConversation(null, null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeConversationChangeListener(refresh);
        super.onDestroyView();
    }

    private void refresh() {
        adapter.clear();
        Conversation conversation = RongIM.getInstance().getConversation(type, targetId);
        if (conversation == null) return;
        String me = RongIM.getInstance().getCurrentUserId();
        for (Message m : conversation.getMessages()) {
            String sender = m.getSenderUserId().equals(me) ? "我"
                    : RongIM.getInstance().getConversationTitle(ConversationType.PRIVATE, m.getSenderUserId());
            adapter.add(sender + "：" + m.getContent());
        }
    }
}
