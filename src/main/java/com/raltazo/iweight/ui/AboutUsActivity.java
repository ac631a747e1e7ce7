package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltazo.iweight.BuildConfig;
import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.AppStartMarketUtils;
import com.raltazo.iweight.utils.SPUtils;

/**
 * 关于我们：app name, version and company, and the scale maker's own about text (SP_DID_ABOUTUS,
 * fetched for the scale's DID) when there is one. Tapping the version opens the app's page in
 * the first app store found.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.guanyuwomen);
        TextView tvVersion = findViewById(R.id.tv_about_us_version);
        tvVersion.setText(getString(R.string.current_version) + BuildConfig.VERSION_NAME);
        tvVersion.setOnClickListener(v -> AppStartMarketUtils.launchAppDetail(this));
        String aboutUs = (String) SPUtils.get(this, "SP_DID_ABOUTUS", "");
        TextView tvAboutUs = findViewById(R.id.tv_about_us_content);
        if (TextUtils.isEmpty(aboutUs)) {
            tvAboutUs.setVisibility(View.GONE);
        } else {
            tvAboutUs.setText(aboutUs);
        }
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_about_us, parent, false);
    }
}
