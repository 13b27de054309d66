/*
 * Loads the payment page named by the intent extra into a WebView and hands weixin: links to
 * another app. The client decides per URL: a URL containing the return marker ends with result 0;
 * http and https pages load in place; weixin: links start an ACTION_VIEW intent; and a failed
 * launch ends with result 33. After a launch, the static flag makes the next onResume send an
 * update broadcast. The instance flag makes any later navigation finish the activity. The loading
 * indicator shown at start is hidden only in onDestroy.
 */
package com.telrevo.ui.pay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telrevo.user.BasePresenter;
import com.telrevo.ui.BaseActivity;

public class WechatPayActivity extends BaseActivity{

    private boolean finishOnResume;
    private ProgressBar progressBar;
    /**
     * Static, so it outlives this instance until the resume after the launch has used it.
     */
    private static boolean weixinLaunched;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getLayoutName() {
        return "kxyx_activity_wechat_pay";
    }

    @Override
    protected void initViews() {
        showLoading();
        String url=getIntent().getStringExtra("WECHAT_PAY_URL");
        WebView webView=(WebView)findViewByName("wv_wechat_pay");
        progressBar=(ProgressBar)findViewByName("progressBar");
        LinearLayout linearLayout=(LinearLayout)findViewByName("lly_wechat_pay");
        linearLayout.setVisibility(View.INVISIBLE);

        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once a weixin: launch has been attempted, any further navigation closes the
                // activity. The checks below still run for this URL.
                if (finishOnResume){
                    finish();
                }
                if (url.contains("come.kxyx.xmrk")){
                    Intent intent=new Intent();
                    setResult(0,intent);
                    finish();
                    return true;
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else if(url.startsWith("weixin:")) {
                    try {
                        // If no installed activity handles the weixin: URI, startActivity throws.
                        // The catch then ends the payment with result 33 and a toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finishOnResume=true;
                        weixinLaunched=true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        finishOnResume=true;
                        showToast("请检查是否安装微信客户端");
                        Intent intent=new Intent();
                        setResult(33,intent);
                        finish();
                    }
                    return true;
                }else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Past 95 the bar is hidden for good; later updates only change its value.
                if (newProgress > 95) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    public void onBackPressed() {
        //禁用手机返回键
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with showLoading in initViews, so the indicator stays up for the activity's whole
        // life.
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after a launch sends the page-update broadcast once.
        if (weixinLaunched){
            weixinLaunched = false;
            sendBroadcast(new Intent("android.kxyx.intent.action.notice.pay.view.update"));
        }
    }
}
