/*
 * Shows a web page in a WebView with JavaScript enabled, taking the address from the jump_url
 * extra and the title from webview_title.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.baidu.android.pay.resource.ResourceUtil;

/**
 * 网页界面：加载jump_url，标题为webview_title指定名称的字符串资源
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

    @Override
    protected void initView(String layoutName) {
        // layoutName is ignored, and this layout must hold the webview id.
        super.initView("ebpay_layout_web");
        setTitleText(getIntent().getStringExtra("webview_title"));
        WebView webView = (WebView) findViewById(ResourceUtil.getResourceId(this, "id", "webview"));
        // The client is set before loadUrl so that the first page load already goes through
        // WebViewActivityClient.
        webView.setWebViewClient(new WebViewActivityClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("jump_url"));
    }
}
