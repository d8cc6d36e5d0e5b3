/*
 * Shows a web page inside the app. The url and an optional title come from the intent extras, and
 * JavaScript is enabled. Links keep loading in the same WebView. Both the back arrow and the back
 * key step back through the page history before they leave the screen.
 */
package com.ralnotec.beaparty.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;

/**
 * 网页：显示传入的标题或网页的标题，在应用内打开传入的url
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    private WebView mWebView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final because the anonymous WebChromeClient below writes the page's title into it.
        final TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
        mWebView = (WebView) findViewById(R.id.web_view);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            // 没有传入标题时显示网页自己的标题
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    tvTitle.setText(pageTitle);
                }
            });
        }
        // The arrow takes the same path as the back key, so it also walks back through the page
        // history first.
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页面内打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressedSupport() {
        // After following two links, for example, two presses go back two pages and the third
        // leaves the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down, so it does not
        // outlive its screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
