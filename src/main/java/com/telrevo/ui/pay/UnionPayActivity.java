/*
 * Loads the payment page named by the intent extra into a WebView and closes the activity once
 * navigation reaches either of two marker URLs. The navigation hook and the page-finished hook
 * both pass each URL to handleRedirectUrl, which sets the result and finishes. The chrome client
 * only drives the progress bar.
 */
package com.telrevo.ui.pay;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telrevo.user.BasePresenter;
import com.telrevo.ui.BaseActivity;

public class UnionPayActivity extends BaseActivity{

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_union_pay";
    }

    @Override
    protected void initViews() {
        String url=getIntent().getStringExtra("UNION_PAY_URL");
        webView=(WebView)findViewByName("web_union");
        progressBar=(ProgressBar)findViewByName("progressBar");
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A matched URL is consumed here, so the WebView never loads it.
                if (handleRedirectUrl(url)){
                    return true;
                }else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Also checked when a page finishes, so a marker URL reached without this
                // override, such as the initial loadUrl, still closes the activity.
                handleRedirectUrl(url);
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 96 or more the bar is hidden; later updates only set its value.
                if(newProgress > 95) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private boolean handleRedirectUrl(String url){
        // Matching is by substring anywhere in the URL. The first marker gives result 33 and a
        // toast, the second gives result 1, and any other URL returns false.
        if (url.contains("xmrk.abc123")){
            setResult(33,new Intent());
            finish();
            showToast("取消支付");
            return true;
        }else if(url.contains("xmrk.abc456") ){
            setResult(1,new Intent());
            finish();
            return true;
        }
        return false;
    }

}
