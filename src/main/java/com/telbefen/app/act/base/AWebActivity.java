/*
 * Base screen that shows a web page in a WebView under the shared title bar. initUi finds the web
 * view and progress bar and sets the share button and title from shareModel and titleStr.
 * initWebView then runs from doAfterSetView to apply the settings, pick the subclass or default
 * clients and load mUrl. Loading goes through loadurl, which shows the progress bar when online or
 * loads a bundled error page otherwise. Back presses step through web history before leaving the
 * screen.
 */
package com.telbefen.app.act.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telbefen.app.model.ShareModel;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.NetUtil;
import com.telbefen.app.util.ShareHelper;
import com.telbefen.app.util.StringUtil;
import com.neighbor.app.R;

public class AWebActivity extends MyActivity {

    public static final String TAG = "AWebActivity";

    protected WebView mWebView;
    protected ProgressBar proBar;
    View topV;

    /**
     * titleStr, mUrl and shareModel are read in initUi and initWebView, so they must be set before
     * those run.
     */
    public String titleStr;

    public String mUrl;

    public ShareModel shareModel;

    /**
     * Message codes for handler: 1 hides the progress bar and 2 shows it.
     */
    protected final int PROGRESS_GONE = 1;
    protected final int PROGRESS_SHOW = 2;
    public WebViewClient myWebViewClient;
    public WebChromeClient myWebChromeViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void doAfterSetView() {
        // initWebView comes after super.doAfterSetView and uses the mWebView and proBar fields
        // that initUi sets.
        super.doAfterSetView();
        initWebView();
    }

    @Override
    public void initUi() {
        super.initUi();
        topV = findViewById(R.id.top_v);

        mWebView = (WebView) findViewById(R.id.telbefen_webview);
        proBar = (ProgressBar) findViewById(R.id.telbefen_webview_pb);

        // The right title button shows the share label only when shareModel is set and is hidden
        // otherwise, and rightBtnClick checks shareModel again before sharing.
        if (shareModel != null) {
            navRightBtn.setText(getString(R.string.ic_share));
        } else {
            navRightBtn.setVisibility(View.GONE);
        }


        if (!StringUtil.empty(titleStr)) {
            navTitleTv.setText(titleStr);
        } else {
            navTitleTv.setText("");
        }


    }

    public void initWebChromeViewClient() {
    }

    public void initWebViewClient() {
    }

    @Override
    protected void rightBtnClick(View v) {
        if (shareModel != null) {
            ShareHelper.begin(this, shareModel);
        }

    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // These hooks let a subclass fill myWebChromeViewClient and myWebViewClient, and any
        // client left null falls back to the Default class below.
        initWebChromeViewClient();
        initWebViewClient();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are not handled in the page; the URL is handed to whatever app answers
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);
        initJSConversation(mWebView);

        if (myWebViewClient != null) {
            mWebView.setWebViewClient(myWebViewClient);
        } else {
            mWebView.setWebViewClient(new DefaultWebViewClient());
        }
        if (myWebChromeViewClient != null) {
            mWebView.setWebChromeClient(myWebChromeViewClient);
        } else {
            mWebView.setWebChromeClient(new DefaultWebChromeClient());
        }
        loadurl(mWebView, mUrl);
    }

    public void initJSConversation(WebView webView) {
    }

    /**
     * Returns false on both paths. When offline, the requested url is dropped and the asset error
     * page loads instead, without showing the progress bar.
     */
    protected boolean loadurl(WebView view, String url) {
        Log.i(TAG, "url:" + url);
        if (NetUtil.isConnected(this)) {
            handler.sendEmptyMessage(PROGRESS_SHOW);

            view.loadUrl(url);

        } else {
            view.loadUrl("file:///android_asset/error_page/error.htm");
        }
        return false;
    }

    protected final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case PROGRESS_GONE:
                        proBar.setVisibility(View.GONE);
                        break;

                    case PROGRESS_SHOW:
                        proBar.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back goes to the previous page while the web view has history, and only when none is
        // left does the inherited key handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public class DefaultWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            proBar.setProgress(newProgress);
            // The bar is hidden only when progress reaches exactly 100.
            if (newProgress == 100) {
                handler.sendEmptyMessage(PROGRESS_GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(TAG, "TITLE=" + title);
            // A page title replaces the title bar text unless StringUtil.emptyAll reports it
            // empty, so the titleStr set in initUi stays for untitled pages.
            if (!StringUtil.emptyAll(title)) {
                navTitleTv.setText(title);
            }

        }

    }

    public class DefaultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // tel: links open the dialer, http and https links reload through loadurl so the
            // connectivity check and progress bar apply, and other schemes are dropped. Returning
            // true in every case keeps the WebView from loading anything itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                loadurl(view, url);
            }

            return true;

        }
    }

}
