/*
 * A click handler for the consent links. It opens PrivacyActivity with the agreement or privacy
 * address chosen by the type given to the constructor. When there is no network it only shows a
 * "network not available" toast. A type value outside the two constants does nothing.
 */
package com.raltazo.iweight.privacy;

import android.content.Intent;
import android.view.View;

import androidx.annotation.IntDef;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.T;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 链接文本点击处理监听
 */

public class UrlClickListener implements View.OnClickListener {

    //协议和隐私url
    public static final String URL_AGREEMENT = "http://scale.example/agreement/Agreement.html";
    public static final String URL_PRIVACY = "http://scale.example/agreement/PRIVACY%20POLICY%20.html";
    /**
     * 默认的协议和隐私链接类型
     */
    @IntDef({UrlType.TYPE_AGREEMENT, UrlType.TYPE_PRIVACY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UrlType {
        int TYPE_AGREEMENT = 0;
        int TYPE_PRIVACY = 1;
    }

    /**
     * Limited at compile time to the two UrlType constants.
     */
    @UrlType
    private int urlType;

    public UrlClickListener(@UrlType int urlType) {
        this.urlType = urlType;
    }

    @Override
    public void onClick(View v) {
        if (NetUtils.isConnected(MyApplication.getInstance().getApplicationContext())) {
            switch (urlType) {
                case UrlType.TYPE_AGREEMENT://进入用户协议界面
                    toPrivacy(URL_AGREEMENT);
                    break;
                case UrlType.TYPE_PRIVACY://进入隐私界面
                    toPrivacy(URL_PRIVACY);
                    break;
            }
        } else {
            T.showShort(v.getContext(), R.string.network_not_available);
        }
    }

    private void toPrivacy(String url) {
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), PrivacyActivity.class);
        intent.putExtra(PrivacyActivity.URL_PRIVACY, url);
        // The activity is started from the application context, not from an Activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().getApplicationContext().startActivity(intent);
    }

}
