/*
 * Shows help content fetched from the server inside a WebView. initData puts the loading layout
 * into its loading state and starts the request. On success the layout switches to content, the
 * payload is logged and wrapped in a minimal HTML page. On failure the loading layout shows the
 * server message instead.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.GsonUtils;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;

/**
 * Describe: 帮助
 */
public class HelpFragment extends BaseFragment {
    LoadingLayout loading_layout;
    WebView webView;

    public static HelpFragment newInstance(Bundle bundle) {
        HelpFragment fragment = new HelpFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_user_help;
    }

    @Override
    protected void initView(View view) {
        loading_layout = view.findViewById(R.id.loading_layout);
        webView = view.findViewById(R.id.webView);
    }


    @Override
    protected void initData() {
        super.initData();

        loading_layout.showLoading(getString(R.string.loading));
        sendRequest();
    }

    private void sendRequest() {
        addDisposable(apiServer.helpArticles(2), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult data) {
                loading_layout.showContent();
                LogUtil.e("帮助文档...");
                LogUtil.e(GsonUtils.toJson(data.getData()));
                // The payload goes into a body whose viewport meta fits the page to the device
                // width and turns off zooming. Its CSS caps every img at 100% of the width, so
                // wide images scale down rather than forcing sideways scrolling.
                String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>" + data.getData() + "</body></html>";
                // Loaded as is with UTF-8, so Chinese text and any # or % in the returned HTML
                // show correctly.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

            @Override
            public void onError(int errorCode, String msg) {
                loading_layout.showError(msg);
            }
        });
    }

}
