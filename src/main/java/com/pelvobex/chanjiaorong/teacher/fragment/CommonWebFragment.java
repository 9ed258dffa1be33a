/*
 * Fragment whose whole content is a WebView built in code, which loads the page named by the "url"
 * argument.
 */
package com.pelvobex.chanjiaorong.teacher.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;

/**
 * A web page: the "url" extra in a WebView.
 */
public class CommonWebFragment extends BaseFragment {
    WebView webView;

    public static CommonWebFragment newInstance(Bundle bundle) {
        CommonWebFragment fragment = new CommonWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        // Returns a view instead of a layout id. The assignment also stores it in the field that
        // initView reads.
        return webView = new WebView(getActivity());
    }

    @Override
    protected void initView(View rootView) {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
    }
}
