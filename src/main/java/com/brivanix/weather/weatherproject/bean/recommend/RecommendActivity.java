/*
 * Shows the page whose URL arrives in the "URL" extra in a WebView with JavaScript, cookies, popup
 * windows and no caching. Link clicks and popups stay inside this WebView; following a link swaps
 * the up indicator to a close icon, and pressing home finishes the activity. Back walks the
 * WebView history first, and onStart and onStop report a screen view and how long the screen was
 * visible.
 */
package com.brivanix.weather.weatherproject.bean.recommend;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivanix.weather.weatherproject.bean.R;

public class RecommendActivity extends AppCompatActivity {
    private final static String URL = "URL";
    private WebView mWebView;
    private RecommendGAHelper mGAHelper;
    private long mStart;

    public static void startRecommendActivity(Context context, String url) {
        Intent intent = new Intent(context, RecommendActivity.class);
        // NEW_TASK is needed because AsyncDownloadService starts this activity from a service
        // context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true); //打开本地网页的cookie
        setContentView(R.layout.activity_recommend);
        Intent intent = getIntent();
        // Without a URL extra mWebView stays null; onKeyDown and onStop check for that.
        if (intent != null) {
            String url = intent.getStringExtra(URL);
            if (url != null) {
                mWebView = (WebView) findViewById(R.id.webview);
                WebSettings settings = mWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setSupportMultipleWindows(true);
                // Pages are always fetched fresh, and onStop also clears the cache, so no content
                // is reused between visits.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Third-party cookies need an explicit per-WebView switch on Lollipop and
                    // later; earlier versions have no such setting.
                    cookieManager.setAcceptThirdPartyCookies(mWebView, true);
                }
                mWebView.loadUrl(url);
                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        WebView newWebView = new WebView(view.getContext());
                        view.addView(newWebView);
                        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                        transport.setWebView(newWebView);
                        resultMsg.sendToTarget();
                        return true;
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        // Empty titles are ignored, so the previous title stays in place.
                        if (!TextUtils.isEmpty(title)) {
                            RecommendActivity.this.setTitle(title);
                        }
                    }
                });
                mWebView.setWebViewClient(new WebViewClient() {

                    // Two overloads cover both API levels: the request-based one on Lollipop and
                    // later, the string-based one before. Both load the link in the same WebView
                    // and return true, so no other app handles it.
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                        webView.loadUrl(request.getUrl().toString());
                        getSupportActionBar().setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        getSupportActionBar().setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);
                        return true;
                    }
                });
            }
        }
        mGAHelper = new RecommendGAHelper(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only with no history left does the
        // default behaviour close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity at once, whatever page history exists.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGAHelper.sendScreenView("推荐");
        // mStart is reset on every onStart, so each visible period is timed separately in
        // milliseconds.
        mStart = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        long end = System.currentTimeMillis();
        mGAHelper.sendTimingEvent("推荐", "打开时间", end - mStart);
        if (mWebView != null) {
            // Passing true also removes disk-cached files, not just memory.
            mWebView.clearCache(true);
        }
        super.onStop();
    }
}
