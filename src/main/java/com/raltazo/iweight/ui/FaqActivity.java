/*
 * Shows a FAQ web page chosen by the device locale in a WebView, and swaps in a
 * network-disconnected message when the host lookup fails. isDisconnect records that failure.
 * onPageFinished brings the WebView back only when no failure is recorded, and going back through
 * the WebView history clears the flag. The message view is built on the first failure and only
 * shown again after that.
 */
package com.raltazo.iweight.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.L;

import java.util.Locale;

public class FaqActivity extends AppCompatActivity {
    private WebView webView;

    /**
     * Set on a host lookup failure and cleared only by back navigation inside the WebView.
     */
    private boolean isDisconnect;

    /**
     * Created lazily by showDisconnect, so it stays null until the first failure.
     */
    private TextView disconnectTV;

    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        constraintLayout = findViewById(R.id.constraintLayout);

        findViewById(R.id.ll_actionbar_back).setOnClickListener(v -> onBackPressed());

        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The WebView only becomes GONE inside showDisconnect, so disconnectTV exists
                // whenever this branch runs.
                if (!isDisconnect && webView.getVisibility() == View.GONE) {
                    disconnectTV.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            // Only host lookup failures switch to the message; other errors are only logged.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("TAG", "onReceivedError:  code " + error.getErrorCode() + " Description " + error.getDescription());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                        showDisconnect();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("TAG", "onReceivedError: errorCode " + errorCode + " description " + description);
                // On M and later the request-based overload handles the error, so this one acts
                // only on older versions and the message is not triggered twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                        showDisconnect();
                    }
                }
            }
        });

        Locale locale = getResources().getConfiguration().locale;
        L.i("FaqActivity", "country:" + locale.getCountry() + "||locale:" + locale);
        String baseUrl = "http://help.example/agreement/AiFit/";
        // The locale's full string is sent as the language parameter; a US English device, for
        // example, sends "en_US".
        String url = baseUrl + "AiFit_FAQ.html" + "?language=" + locale;
        Log.i("TAG", "onCreate: url " + url);
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {

        });
    }

    private void showDisconnect() {
        isDisconnect = true;
        if (disconnectTV == null) {
            // Converts 80 dp to pixels for the current screen. The value is the top padding, and a
            // quarter of it is the gap between icon and text.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
            disconnectTV = new TextView(this);
            disconnectTV.setGravity(Gravity.CENTER_HORIZONTAL);
            disconnectTV.setPadding(0, margin, 0, 0);
            disconnectTV.setCompoundDrawablePadding(margin / 4);
            Drawable drawable = getResources().getDrawable(R.mipmap.network_disconnect_off);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            disconnectTV.setCompoundDrawables(null, drawable, null, null);
            disconnectTV.setText(R.string.network_disconnect);
            // Height 0, with the top constrained under the title and the bottom to the parent,
            // makes the message fill the space below the title.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams.topToBottom = R.id.title;
            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            constraintLayout.addView(disconnectTV, layoutParams);
        } else {
            disconnectTV.setVisibility(View.VISIBLE);
        }
        // Hiding the WebView is what tells onPageFinished to restore it later.
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // Clears the failure flag first, so that onPageFinished for the earlier page can show
            // the WebView again.
            isDisconnect = false;
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
