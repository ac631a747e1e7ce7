/*
 * Shows the page whose address comes in the URL_PRIVACY intent extra, using a WebView whose title
 * and progress feed the activity's title and progress bar. When a page finishes loading, the
 * activity calls JavaScript functions on that page to pass in the company names, the app name and
 * the current language. The activity has no header view and does nothing when it receives a DID.
 */
package com.raltazo.iweight.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.AppUtils;

/**
 * 隐私页面
 */

public class PrivacyActivity extends BaseActivity {
    public static final String URL_PRIVACY = "URL_PRIVACY";
    @BindView(R.id.pb_privacy)
    ProgressBar pbPrivacy;
    @BindView(R.id.wv_privacy)
    WebView wvPrivacy;

    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts empty and is replaced by the page title in onReceivedTitle.
        setActTitle("");
        Intent intent = getIntent();
        // The extra must be read before initViews, which loads url as its last step.
        url = intent.getStringExtra(URL_PRIVACY);
        initViews();

        // These initial values are set after the load has started. Progress updates from
        // onProgressChanged (0 to 100) then overwrite the main progress.
        pbPrivacy.setProgress(40);
        pbPrivacy.setSecondaryProgress(80);
    }

    private void initViews() {
        WebSettings settings = wvPrivacy.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the calls made in onPageFinished to run.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvPrivacy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // These calls expect the page to define setCompanyAll, setCompanySimple,
                // setAppName and setLanguage. Each value is put inside single quotes.
                wvPrivacy.loadUrl("javascript:setCompanyAll('" + getString(R.string.company_all_name) + "')");
                wvPrivacy.loadUrl("javascript:setCompanySimple('" + getString(R.string.company_simple_name) + "')");
                wvPrivacy.loadUrl("javascript:setAppName('" + getString(R.string.app_name) + "')");
                String language = AppUtils.getLanguage(PrivacyActivity.this);
                wvPrivacy.loadUrl("javascript:setLanguage('" + language + "')");
                Log.i("TAG", "onPageFinished: la " + language);
            }
        });
        wvPrivacy.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pbPrivacy.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setActTitle(title);
            }
        });
        wvPrivacy.loadUrl(url);
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_privacy, container, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup headerView) {
        return null;
    }

    @Override
    protected void onGetDID(int did) {
        //不做任何处理
    }
}
