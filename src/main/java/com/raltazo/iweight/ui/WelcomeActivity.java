/*
 * Works as both splash screen and consent gate. onCreate first shows an optional remote start
 * image. If the stored consent flag is set, it goes straight to MainActivity; otherwise it shows
 * the agreement panel with linked privacy text. Agreeing saves the flag before the FirstWelcome
 * guide starts, so quitting the guide still skips the panel on the next launch. Whatever the guide
 * returns leads to MainActivity.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raltazo.iweight.R;
import com.raltazo.iweight.privacy.NoFocusColorLinkMovementMethod;
import com.raltazo.iweight.privacy.PrivacyUtils;
import com.raltazo.iweight.utils.SPUtils;

/**
 * 启动页：首次启动须同意用户协议与隐私政策，之后显示引导页，再进入主界面；已同意则直接进入主界面
 */
public class WelcomeActivity extends AppCompatActivity {
    /**
     * SharedPreferences key of the consent (true once agreed).
     */
    public static final String SP_AGREE_PRIVACY = "AGREE_PRIVACY";
    /**
     * This code is used only to recognise the guide's return in onActivityResult.
     */
    private static final int REQUEST_FIRST_WELCOME = 1;

    @BindView(R.id.iv_welcome)
    ImageView ivWelcome;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.rl_agreement)
    View rlPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_splash);
        ButterKnife.bind(this);
        // The start page of the scale maker's branding (stored by getDidAppInfo), else the app's.
        String startPage = (String) SPUtils.get(this, "SP_DID_STARTPAGE", "");
        if (!TextUtils.isEmpty(startPage)) {
            // Glide loads the image asynchronously; with no stored address, the layout's own image
            // stays.
            Glide.with(this).load(startPage).into(ivWelcome);
        }
        // SPUtils.get returns an Object; the default of false makes a first launch show the panel.
        if ((boolean) SPUtils.get(this, SP_AGREE_PRIVACY, false)) {
            toMain();
            return;
        }
        tvPrivacy.setText(PrivacyUtils.getPrivacySpan(
                PrivacyUtils.getPrivacyString(this, getString(R.string.welcome_privacy_prefix)), R.color.theme_color));
        // Without this movement method, the links in the span would not react to taps.
        tvPrivacy.setMovementMethod(NoFocusColorLinkMovementMethod.getInstance());
        rlPrivacy.setVisibility(View.VISIBLE);
    }

    /**
     * 同意：记下同意，显示引导页
     */
    @OnClick(R.id.btn_agreement)
    void onClick(View view) {
        SPUtils.put(this, SP_AGREE_PRIVACY, true);
        rlPrivacy.setVisibility(View.GONE);
        startActivityForResult(new Intent(this, FirstWelcome.class), REQUEST_FIRST_WELCOME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the guide, including back, leads to the main screen.
        if (requestCode == REQUEST_FIRST_WELCOME) {
            toMain();
        }
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the back stack, so back from the main screen does not
        // return here.
        finish();
    }
}
