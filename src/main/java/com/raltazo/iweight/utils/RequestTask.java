/*
 * Posts the logged-in email and a scale's Bluetooth name to the server on an AsyncTask thread,
 * using ConnectServer's Apache HttpClient, and only logs the reply. Nothing is returned to the
 * caller, and failures are logged and dropped.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.raltazo.iweight.config.UrlConfig;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传已连接秤的蓝牙信息
 */
public class RequestTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "RequestTask";
    private final String emailAddress;
    private final String deviceName;

    public RequestTask(Context context, String deviceName) {
        // Read when the task is created, so the email sent is the one stored at that moment, or ""
        // if none is stored.
        this.emailAddress = (String) SPUtils.get(context, StringConstant.SP_Login_ADDRESS, "");
        this.deviceName = deviceName;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("emailaddress", emailAddress));
        params.add(new BasicNameValuePair("btName", deviceName));
        HttpPost httpPost = new HttpPost(UrlConfig.POST_BLE_INFO_URL);
        try {
            // Form fields are URL-encoded as UTF-8 so non-ASCII device names are sent intact.
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = ConnectServer.getHttpClient().execute(httpPost);
            L.i(TAG, "pushBTInfo: " + EntityUtils.toString(response.getEntity()));
        } catch (Exception e) {
            L.e(TAG, "pushBTInfo: " + e.toString());
        }
        return null;
    }
}
