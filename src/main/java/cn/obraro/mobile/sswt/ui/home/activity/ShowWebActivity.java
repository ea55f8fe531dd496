/*
 * Shows a web page whose title and URL come from intent extras, with JavaScript on. fillView finds
 * the views, and loadData shows the starting intent. Any later intent delivered to this instance
 * replaces the page through the same showPage path. The back key walks the WebView history before
 * it leaves the activity.
 */
package cn.obraro.mobile.sswt.ui.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;

/**
 * 网页: shows the page of the "url" extra under the "title" extra. An empty url shows an empty
 * page.
 */
public class ShowWebActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTitle_tv;

    @Override
    protected void init() {
        setContentView(R.layout.activity_show_web);
    }

    @Override
    protected void fillView() {
        super.fillView();
        mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        mWebView = (WebView) findViewById(R.id.show_web_webview);
        // JavaScript is needed by pages that build their content in script; without it, such pages
        // render incomplete.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.titlebar_back_iv).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see it rather than the one that
        // started the activity.
        setIntent(intent);
        showPage(intent);
    }

    /**
     * This needs fillView to have run first, because mTitle_tv and mWebView are used here
     * unchecked.
     */
    private void showPage(Intent intent) {
        mTitle_tv.setText(intent.getStringExtra("title"));
        String url = intent.getStringExtra("url");
        // On a new intent with an empty url, the previous page stays loaded under the new title.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through in-page links first, and closes the activity only when the WebView
        // has no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
