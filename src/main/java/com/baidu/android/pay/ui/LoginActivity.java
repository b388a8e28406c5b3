/*
 * Login and registration screen that shows the passport web pages in a WebView. A button toggles
 * between the two pages, and loginType together with the button tag records which page is showing;
 * loginType survives a restart through the saved state. CusWebViewClient watches for the passport
 * callback URL, hands its fragment to the login callback and closes the screen. The title back
 * button, and the back key once web history is used up, cancel that callback instead.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.ProgressDialog;

/**
 * 登陆/注册界面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private int loginType = 0;// 标识按钮的类型:0为登陆，1为注册
    private Button loginButton;
    private WebView webView;
    private String regUrl;
    private String loginUrl;
    String passportUrl = "https://wappass.baidu.com/passport/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("LoginActivity onCreate()");

        // Restoring loginType before the button text and URL are set up reopens the page that was
        // showing, such as registration after a rotation.
        if (savedInstanceState != null) {
            loginType = savedInstanceState.getInt("type");
        }
        setContentView(ResourceUtil.getResourceId(this, "layout", "ebpay_layout_webview"));

        // 后退
        findViewById(ResourceUtil.getResourceId(this, "id", "title_back")).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaiduPay.getInstance().getLoginCallBack() != null) {
                    BaiduPay.getInstance().getLoginCallBack().cancel();
                    finish();
                }
            }
        }));

        // 登陆/注册
        loginButton = (Button) this.findViewById(ResourceUtil.getResourceId(this, "id", "btn_Login_or_reg"));
        // The button offers the opposite action of the page shown: on the login page it shows
        // "register", on the register page (restored type 1) "login".
        loginButton.setText(ResourceUtil.getResourceId(this, "string",
                loginType == 1 ? "ebpay_login" : "ebpay_reg"));
        mDialogMsg = getResources().getString(ResourceUtil.getResourceId(this, "string", "ebpay_passport_loading"));
        // The tag starts as loginType; onClick reads it to decide which page to switch to.
        loginButton.setTag(loginType);
        loginButton.setOnClickListener(this);
        loginButton.setVisibility(View.VISIBLE);
        findViewById(ResourceUtil.getResourceId(this, "id", "title_bar_right_img")).setVisibility(View.GONE);

        // 网页加载
        webView = (WebView) findViewById(ResourceUtil.getResourceId(this, "id", "cust_webview"));
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebViewClient(new CusWebViewClient());
        webView.setWebChromeClient(new CusChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // With false, only the in-memory cache is cleared and disk files are kept.
        webView.clearCache(false);

        // This first URL is not stored in regUrl or loginUrl, so the first switch back to this
        // page builds it again.
        webView.loadUrl(buildUrl(loginType));

        // removeJavascriptInterface exists only from API 11 (Honeycomb), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    /**
     * Sets loginType as a side effect. Returns the passport base URL with path login for type 0 or
     * reg for type 1, and no extra path for any other value. The fixed tpl, adapter and u query
     * parameters follow.
     */
    private String buildUrl(int loginType) {
        this.loginType = loginType;
        Uri.Builder builder = Uri.parse(this.passportUrl).buildUpon();
        if (this.loginType == 0) {
            builder.appendPath("login");
        } else if (this.loginType == 1) {
            builder.appendPath("reg");
        }

        builder.appendQueryParameter("tpl", "bp");
        builder.appendQueryParameter("adapter", "3");
        builder.appendQueryParameter("u", "http://www.baidu.com");
        return builder.toString();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Dialog 1 is the loading dialog: it shows mDialogMsg and can be dismissed with back or an
        // outside touch. Other ids go to the base class.
        switch (id) {
            case 1:
                ProgressDialog pDialog = (ProgressDialog) dialog;
                pDialog.setLoadingMessage(mDialogMsg);
                pDialog.setCancelable(true);
                pDialog.setCanceledOnTouchOutside(true);
                break;
            default:
                super.onPrepareDialog(id, dialog);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", loginType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理用户的返回操作
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed for every action, but only ACTION_DOWN acts. It steps back in
        // web history, and on the first page it cancels the login callback and closes the screen.
        // With no login callback, back on the first page does nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (BaiduPay.getInstance().getLoginCallBack() != null) {
                            BaiduPay.getInstance().getLoginCallBack().cancel();
                            finish();
                        }
                    }
                    break;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            Integer type = (Integer) view.getTag();

            // Toggles between the two pages. Each URL is built once and cached, and the tag and
            // loginType always hold the type of the page now showing.
            if (type.intValue() == 0) {
                view.setTag(1);
                if (TextUtils.isEmpty(regUrl)) {
                    regUrl = buildUrl(1);
                }
                loginType = 1;
                loginButton.setText(ResourceUtil.getResourceId(this, "string", "ebpay_login"));
                webView.loadUrl(regUrl);
                // Only the switch to registration resets the loading message, to the same text set
                // in onCreate.
                mDialogMsg = getResources().getString(ResourceUtil.getResourceId(this, "string", "ebpay_passport_loading"));

            } else if (type.intValue() == 1) {
                view.setTag(0);
                if (TextUtils.isEmpty(loginUrl)) {
                    loginUrl = buildUrl(0);
                }
                loginType = 0;
                loginButton.setText(ResourceUtil.getResourceId(this, "string", "ebpay_reg"));
                webView.loadUrl(loginUrl);
            }
        }
    }

    /**
     * Console messages from the passport pages are dropped.
     */
    private class CusChromeClient extends WebChromeClient {
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        }
    }

    /**
     * Passport 代理类.
     *
     */
    private class CusWebViewClient extends WebViewClient {
        // 截取passport 回调方法
        private final String CALLBACK_HOST = "jifen";

        private String CALLBACK_PATH = "/callback";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 获取加载页面的URL参数
            Uri uri = Uri.parse(url);
            // 获取url 的host 和path 进行判断是否登录成功
            String host = uri.getHost();// 获取url 的host
            String path = uri.getPath();// 获取url 的path
            // A passport redirect to host "jifen" with path "/callback" signals the end of login.
            // Everything after the first "#" is passed to the callback; with no "#", indexOf gives
            // -1 and the whole URL is passed.
            if (CALLBACK_HOST.equals(host) && CALLBACK_PATH.equals(path)) {
                // For example, a callback URL ending in #a=1&b=2 passes a=1&b=2.
                String callback = url.substring(url.indexOf("#") + 1);
                // Any Throwable from the login callback, including one raised when no callback is
                // set, is only logged, and the screen closes either way.
                try {
                    BaiduPay.getInstance().getLoginCallBack().execute(callback);
                } catch (Throwable e) {
                    LogUtil.d("", e);
                }
                LoginActivity.this.finish();
                // Returning true stops the WebView from loading the callback URL. Any other URL
                // falls to the default handling, which lets the WebView load it.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
