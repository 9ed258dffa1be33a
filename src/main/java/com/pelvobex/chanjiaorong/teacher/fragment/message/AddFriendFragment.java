package com.pelvobex.chanjiaorong.teacher.fragment.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velsato.frame.rxbase.utils.RxView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.ScannerActivity;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;

/**
 * 添加朋友: search by keyword (找同学), scan a friend's code, or show my own code.
 */
public class AddFriendFragment extends BaseFragment {
    EditText edit_search_cont;
    TextView tv_scan, tv_my_qrcode;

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
        tv_scan = view.findViewById(R.id.tv_scan);
        tv_my_qrcode = view.findViewById(R.id.tv_my_qrcode);
        edit_search_cont.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                String keyword = edit_search_cont.getText().toString().trim();
                if (keyword.isEmpty()) {
                    showToast("请输入搜索内容");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "chat_find_friend");
                    bundle.putString("keyword", keyword);
                    CommonActivity.goPage(mContext, bundle);
                }
                return true;
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_scan) {
                    startActivityForResult(new Intent(mContext, ScannerActivity.class), 2000);
                } else if (view.getId() == R.id.tv_my_qrcode) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "mine_user_qrcode");
                    CommonActivity.goPage(mContext, bundle);
                }
            }
        }, tv_scan, tv_my_qrcode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same rule as the Home and Messages scans: only a "findFriend" code opens the user card.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                && data.getExtras().getInt("result_type") == 1) {
            String result = data.getExtras().getString("result_string", "");
            if (result.startsWith("findFriend")) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "home_scan_add_friend");
                bundle.putString("user_id", result);
                CommonActivity.goPage(mContext, bundle);
            } else {
                showToast("非法二维码~");
            }
        }
    }
}
