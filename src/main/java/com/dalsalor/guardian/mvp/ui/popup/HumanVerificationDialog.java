/*
 * Dialog that loads a human verification web page in a WebView and returns its result to native
 * code through a JavaScript bridge named jsClient. The page reports by calling event() with a JSON
 * string. When the action is humanVerification_success, the four values it carries go to the
 * VerifyCallback and the dialog closes. All setup happens in onCreate, which runs on the first
 * show(), so the page loads only once the dialog is shown. The cancel label closes the dialog
 * without calling the callback.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人机校验弹窗
 */

public class HumanVerificationDialog extends Dialog {
    private Activity activity;
    private WebView webView;


    public interface VerifyCallback{
        /**
         * Receives the strings read from the page's success message, in the order nc_token,
         * csessionid, sig, ncScene.
         */
        void onVerified(String nc_token,String csessionid,String sig,String scene);
    }

    private VerifyCallback listener;
    /**
     * Builds and shows the dialog in one call. The listener may be null; a successful verification
     * then only closes the dialog.
     */
    public static void show(Activity activity, VerifyCallback listener){
        new HumanVerificationDialog(activity, listener).show();
    }

    public HumanVerificationDialog(Activity activity, VerifyCallback listener) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.listener = listener;
    }

    @Override

    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pop_ver);
        setCanceledOnTouchOutside(false);

        webView = (WebView) this.findViewById(R.id.webView);

        //取消
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HumanVerificationDialog.this.dismiss();
            }
        });


        //设置不用系统浏览器打开,直接显示在当前Webview
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("WebActivity", "shouldOverrideUrlLoading url : " + url);

                // This exact URL is swallowed: returning true stops the WebView from loading it,
                // and nothing else happens.
                if (url.equals("http://www.google.com/")) {
                    return true;
                }
                // URLs with the listed app, mail and phone schemes are handed to the system as a
                // view intent instead of being loaded here. If no app can take one, startActivity
                // throws, and returning false lets the WebView try the URL itself.
                try {
                    //处理微信等scheme地址
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("mqqwpa://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });


        //做圆角
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The check is strictly greater than Lollipop, so this runs only from API 22 up and
            // earlier devices keep square corners. The clip follows the outline set below.
            webView.setClipToOutline(true);
            webView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rectangle is shifted by the scroll offsets so the rounded clip tracks
                    // the visible part of the page while it scrolls.
                    outline.setRoundRect(new Rect(view.getScrollX(),
                            view.getScrollY(),
                            view.getScrollX() + view.getWidth(),
                            view.getScrollY() + view.getHeight()),
                            DisplayUtils.dpToPx(activity, 10));
                }
            });
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With overview mode, the page honors its viewport meta tag and starts zoomed out to fit
        // the dialog width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.addJavascriptInterface(new Object() {
            // The page calls this for each message. Any other action is ignored. A missing key
            // makes getString throw, and the catch means the callback is never called with partial
            // data. The page always gets null back.
            @JavascriptInterface
            public String event(String data){

                try {
                    JSONObject obj = new JSONObject(data);
                    String action =  obj.getString("action");
                    if(TextUtils.isEmpty(action))return null;
                    if("humanVerification_success".equals(action)){
                        String nc_token = obj.getString("nc_token");
                        String csessionid = obj.getString("csessionid");
                        String sig = obj.getString("sig");
                        String ncScene = obj.getString("ncScene");
                        if(listener != null){
                            listener.onVerified(nc_token,csessionid,sig,ncScene);
                        }
                        dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }, "jsClient");

        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);

        // Keeps page text at 100 percent so the system font size setting does not change the
        // layout.
        webSettings.setTextZoom(100);

        // 排版适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);

        webSettings.setGeolocationEnabled(true);


        // 设置可以使用localStorage
        webSettings.setDomStorageEnabled(true);

        webView.requestFocus();


        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        String url = "https://share.example/?bc=8888#/humanVerification";
        webView.loadUrl(url);

        setCancelable(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }



}
