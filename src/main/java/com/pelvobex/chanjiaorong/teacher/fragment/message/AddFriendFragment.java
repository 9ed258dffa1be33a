/*
 * Screen with one search box. The keyboard's search action with a non-blank keyword opens the
 * chat_find_friend page through CommonActivity, passing the trimmed text as "keyword". A blank box
 * only shows a toast, and other editor actions are left to default handling.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.message;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;

/**
 * 添加朋友: search by keyword (找同学).
 */
public class AddFriendFragment extends BaseFragment {
    EditText edit_search_cont;

    public static AddFriendFragment newInstance(Bundle args) {
        AddFriendFragment fragment = new AddFriendFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_chat_add_friend;
    }

    @Override
    protected void initView(View view) {
        edit_search_cont = view.findViewById(R.id.edit_search_cont);
        edit_search_cont.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves actions other than search, such as done or next, to the
                // system.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // Trimmed first, so input of spaces alone counts as empty.
                String keyword = edit_search_cont.getText().toString().trim();
                if (keyword.isEmpty()) {
                    showToast("请输入搜索内容");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "chat_find_friend");
                    bundle.putString("keyword", keyword);
                    CommonActivity.goPage(mContext, bundle);
                }
                // Consumed in both branches, so the search key is never passed on, even when the
                // box is empty.
                return true;
            }
        });
    }
}
