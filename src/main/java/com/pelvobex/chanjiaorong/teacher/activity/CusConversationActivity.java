/*
 * Hosts a RongCloud conversation. Type and target come from the launching URI (type from the last
 * path segment, target and title from query parameters) or, without a URI, from string extras;
 * with no type resolved, the chat is private. The header's right button opens the group or friend
 * page through CommonActivity. In a group, typing "@" opens SelectContactsActivity, and the picked
 * member's nickname is inserted at the cursor on return. The title is redrawn on RongIM's
 * conversation-change callback, and a group missing from the IM cache is fetched with
 * groupBasicsInfo and written into that cache.
 */
package com.pelvobex.chanjiaorong.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.util.Util;
import com.velsato.frame.view.HeaderLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseActivity;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsItemBean;
import com.pelvobex.chanjiaorong.teacher.bean.GroupBean;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

/**
 * 聊天页: RongCloud's ConversationFragment under a header with the partner's or group's name.
 * Opened by the IM's rong:// intent or with extras "ConversationType" and "targetId" (push).
 */
public class CusConversationActivity extends BaseActivity {
    /**
     * Ties the member picker's result to onActivityResult.
     */
    private static final int REQUEST_MENTION = 3001;

    HeaderLayout header_layout;
    ConversationFragment conversationFragment;
    Conversation.ConversationType conversationType;
    String targetId;
    String title;
    /**
     * Kept in a field so the very instance added in onViewCreated is the one removed in onDestroy;
     * a new method reference would be a different object and would not match.
     */
    private final Runnable refreshTitle = this::updateTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        Uri data = getIntent().getData();
        if (data != null) {
            conversationType = Conversation.ConversationType.fromName(data.getLastPathSegment());
            targetId = data.getQueryParameter("targetId");
            // Only the URI path carries a title; launched with extras, title stays null and
            // updateTitle shows the IM's name.
            title = data.getQueryParameter("title");
        } else {
            conversationType = Conversation.ConversationType.fromName(getIntent().getStringExtra("ConversationType"));
            targetId = getIntent().getStringExtra("targetId");
        }
        if (conversationType == null) conversationType = Conversation.ConversationType.PRIVATE;

        header_layout = findViewById(R.id.header_layout);
        header_layout.setOnLeftImageViewClickListener(this::finish);
        // Captured by the header listener; it picks both the button text and which page opens.
        boolean group = conversationType == Conversation.ConversationType.GROUP;
        header_layout.setRightText(group ? "群信息" : "资料");
        header_layout.setOnRightImageViewClickListener(() -> {
            Bundle bundle = new Bundle();
            if (group) {
                bundle.putString("type", CommonActivity.chat_group_info);
                bundle.putString("header", "gone");
                bundle.putString("groupid", targetId);
            } else {
                bundle.putString("type", CommonActivity.chat_friend_profile);
                bundle.putString("user_id", targetId);
            }
            CommonActivity.goPage(mContext, bundle);
        });

        conversationFragment = new ConversationFragment();
        // The transaction runs after this method returns, so the fragment's input view does not
        // exist yet; this is why the watcher is attached through the view-lifecycle LiveData
        // below.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, conversationFragment).commit();
        if (group) {
            conversationFragment.getViewLifecycleOwnerLiveData().observe(this, owner -> {
                // The owner is non-null each time the fragment's view is created, so every new
                // input view gets the watcher; a null owner means the view is gone.
                if (owner != null) conversationFragment.getInput().addTextChangedListener(mentionWatcher);
            });
        }
        RongIM.getInstance().addConversationChangeListener(refreshTitle);
    }

    @Override
    protected void initData() {
        updateTitle();
        // Fetches only when the IM cache has no entry for this group; the result goes into
        // RongIM's group cache.
        if (conversationType == Conversation.ConversationType.GROUP && RongIM.getInstance().getGroupInfo(targetId) == null) {
            groupBasicsInfo();
        }
    }

    /** The cached name; the intent's title while the IM knows only the id. */
    private void updateTitle() {
        String name = RongIM.getInstance().getConversationTitle(conversationType, targetId);
        // A name equal to targetId is taken as the IM knowing only the id, and then a non-empty
        // intent title is shown instead; e.g. name "123", targetId "123", title "Math group" shows
        // "Math group". Any other name is shown as is.
        header_layout.setMidText(name.equals(targetId) && Util.isNotEmpty(title) ? title : name);
    }

    private void groupBasicsInfo() {
        addDisposable(apiServer.groupBasicsInfo(2, targetId), new BaseObserver<HttpResult<GroupBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<GroupBean> result) {
                // Both the result and its data must be present; errors are ignored and the title
                // stays as it was.
                if (Util.isNotEmpty(result) && Util.isNotEmpty(result.getData())) {
                    GroupBean data = result.getData();
                    RongIM.getInstance().refreshGroupInfoCache(new Group(data.getId(), data.getName(), Uri.parse(data.getAvatar())));
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /** A typed "@" in a group chat picks the member to mention. */
    private final TextWatcher mentionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count == 1 means exactly one character was inserted at start, so a deletion or a
            // multi-character paste does not open the picker; e.g. typing "@" after "hi " gives
            // start 3, count 1, and s.charAt(3) is '@'.
            if (count == 1 && s.charAt(start) == '@') {
                Intent intent = new Intent(mContext, SelectContactsActivity.class);
                intent.putExtra("groupid", targetId);
                startActivityForResult(intent, REQUEST_MENTION);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the picker's OK result with data.
        if (requestCode == REQUEST_MENTION && resultCode == RESULT_OK && data != null) {
            FriendsItemBean itemBean = (FriendsItemBean) data.getSerializableExtra("itemBean");
            EditText input = conversationFragment.getInput();
            if (itemBean != null && input != null) {
                // getSelectionStart is -1 when the field has no cursor, so Math.max turns it into
                // 0 and the name goes at the start; a trailing space follows the name.
                input.getText().insert(Math.max(input.getSelectionStart(), 0), itemBean.getNickname() + " ");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super so the title callback no longer runs for a destroyed screen.
        RongIM.getInstance().removeConversationChangeListener(refreshTitle);
        super.onDestroy();
    }
}
