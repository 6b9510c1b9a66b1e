/*
 * Opens the "url" extra in a WebView inside a layout chosen by getLayoutId, which a subclass can
 * override. The title bar is wired only when that layout contains one. The system back key first
 * walks the WebView's history and leaves the screen only when no history is left.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * Shows the page given in the "url" extra, with JavaScript on; the title bar shows the page title.
 */
public class WebActivity extends AppCompatActivity {

    /**
     * This is protected so a subclass can reach the WebView once onCreate has run.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called from inside onCreate, so an override must not rely on subclass
        // state set later.
        setContentView(getLayoutId());
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The full-screen layout has no title bar.
        if (findViewById(R.id.top_title_tv) != null) {
            initTitleBar();
        }
        // The page loads last, after both clients are set, so the first navigation and the first
        // title already go through them.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The default layout has a title bar; an override may return one without it, which skips
     * initTitleBar.
     */
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    private void initTitleBar() {
        final TextView titleTv = (TextView) findViewById(R.id.top_title_tv);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // canGoBack is false on the first page, so back then closes the activity as usual.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released here so it does not outlive the activity that holds it.
        webView.destroy();
        super.onDestroy();
    }
}
