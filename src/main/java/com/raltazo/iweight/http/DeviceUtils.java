/*
 * Keeps the local device table in line with the server over Volley, and fetches per-DID app info
 * through a helper client. A bind or upload POST marks a device as uploaded in the DAO when the
 * server answers code 200. Unbind deletes the local row and reports the result to a listener. The
 * bind-list GET replaces the local device list with the server's. Upload sends every pending
 * device and then fetches the bind list. The DID and company calls store their results in shared
 * preferences. All Volley requests are queued in the application's request queue under the tag
 * TAG.
 */
package com.raltazo.iweight.http;

import zalvotia.net.cn.sdk.httplibrary.device.DeviceHttpUtils;
import zalvotia.net.cn.sdk.httplibrary.device.bean.DidAppInfoHttpBean;
import zalvotia.net.cn.sdk.httplibrary.device.bean.UserCompanyRelationHttpBean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.impl.OnDeleteDeviceListener;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.JSONObjectRequest;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求工具类（绑定设备,同步设备列表）
 *
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * 绑定设备
     *
     * @param deviceData deviceData
     */
    public void bindDevice(final CustomDeviceData deviceData, final UserInfosSQLiteDAO dao) {
        L.e(TAG, "bindDevice");
        // The form fields are the same as in uploadDeviceList, so a change to the bind request
        // should be made in both places. remarkName becomes "" when the custom name is null or
        // empty, type is always "0", and model is the numeric device type as text.
        Map<String, String> params = new HashMap<>();
        params.put("emailAddress", deviceData.getEmailAddress());
        params.put("macAddress", deviceData.getAddress());
        params.put("remarkName", TextUtils.isEmpty(deviceData.getCustomName()) ? "" :
                deviceData.getCustomName());
        params.put("btName", deviceData.getName());
        params.put("type", "0");
        params.put("model", String.valueOf(deviceData.getDeviceType()));
        JSONObjectRequest jsObjRequestPost = new JSONObjectRequest(Request.Method.POST,
                UrlConfig.BIND_DEVICE_URL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.e(TAG, "jsonObject: " + jsonObject.toString());
                        // 返回数据处理
                        try {
                            // A reply without "code", or with a code other than 200, leaves the
                            // device row untouched. Network errors are only logged, so the device
                            // stays in its not-uploaded state.
                            if (jsonObject.has("code")) {
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    // 绑定成功
                                    dao.updateDevice(deviceData, true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "volleyError: " + volleyError.toString());
            }
        });
        MyApplication.getInstance().addToRequestQueue(jsObjRequestPost, TAG);
    }

    /**
     * 解绑体脂设备
     *
     * @param deviceData deviceData
     */
    public void unBindDevice(final CustomDeviceData deviceData,
                             final UserInfosSQLiteDAO dao,
                             final OnDeleteDeviceListener listener) {
        L.e(TAG, "unBindDevice");
        Map<String, String> params = new HashMap<>();
        params.put("emailAddress", deviceData.getEmailAddress());
        params.put("macAddress", deviceData.getAddress());
        JSONObjectRequest jsObjRequestPost = new JSONObjectRequest(Request.Method.POST,
                UrlConfig.UNBIND_DEVICE_URL,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.e(TAG, "jsonObject: " + jsonObject.toString());
                        // 返回数据处理
                        try {
                            // The listener is called once for code 200 (after the local delete),
                            // for any other code, for a JSON error and for a network error. It is
                            // not called when the reply has no "code" field, so callers waiting on
                            // it get no answer in that case.
                            if (jsonObject.has("code")) {
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    // 解绑成功
                                    dao.deleteDevice(deviceData);
                                    listener.onDeleteState(true);
                                } else {//删除失败
                                    listener.onDeleteState(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onDeleteState(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onDeleteState(false);
                L.e(TAG, "volleyError: " + volleyError.toString());
            }
        });
        MyApplication.getInstance().addToRequestQueue(jsObjRequestPost, TAG);
    }


    /**
     * 获取绑定列表
     *
     * @param emailAddress emailAddress
     */
    public void getBindList(String emailAddress, final UserInfosSQLiteDAO dao) {
        L.e(TAG, "getBindList");
        String param = "?emailAddress=" + Uri.encode(emailAddress);
        // This uses Volley's JsonObjectRequest with a null body, because the GET carries its
        // parameter in the URL and not in a form map.
        JsonObjectRequest jsObjRequestGet = new JsonObjectRequest(
                Request.Method.GET, UrlConfig.url + "device/bindList" + param,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.e(TAG, "jsonObject: " + jsonObject.toString());
                        try {
                            if (jsonObject.has("code")) {
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    // A 200 reply without "data" changes nothing locally.
                                    // Otherwise the parsed list is handed to saveDeviceList.
                                    // Non-200 codes and network errors are written to the log
                                    // file, and the existing local list is kept.
                                    if (jsonObject.has("data")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        L.e(TAG, "jsonArray: " + jsonArray.toString());
                                        List<CustomDeviceData> dataList = DataUtils.getBindList(jsonArray);
                                        L.e(TAG, "dataList: "+dataList.toString());
                                        // 存储到数据库
                                        dao.saveDeviceList(dataList);
                                    }
                                } else {
                                    WriteLogHandler.getInstance().writeLog("获取设备列表失败code:" + code);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "volleyError: " + volleyError.toString());
                WriteLogHandler.getInstance().writeLog("获取设备列表失败:" + volleyError.toString());
            }
        });
        MyApplication.getInstance().addToRequestQueue(jsObjRequestGet, TAG);
    }

    /**
     * 上传绑定列表
     *
     * @param list  list
     * @param dao   dao
     * @param email email //该方法实则为上传本地未上传的设备列表
     */
    public void uploadDeviceList(final List<CustomDeviceData> list, final UserInfosSQLiteDAO dao,
                                 final String email) {
        // Each device gets its own bind POST, built like bindDevice. Failures here are also
        // written to the log file.
        if(list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                final CustomDeviceData deviceData = list.get(i);
                Map<String, String> params = new HashMap<>();
                params.put("emailAddress", deviceData.getEmailAddress());
                params.put("macAddress", deviceData.getAddress());
                params.put("remarkName", TextUtils.isEmpty(deviceData.getCustomName()) ? "" : deviceData.getCustomName());
                params.put("btName", deviceData.getName());
                params.put("type", "0");
                params.put("model", String.valueOf(deviceData.getDeviceType()));
                JSONObjectRequest jsObjRequestPost = new JSONObjectRequest(Request.Method.POST,
                        UrlConfig.BIND_DEVICE_URL, params,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                L.e(TAG, "jsonObject: " + jsonObject.toString());
                                // 返回数据处理
                                try {
                                    if (jsonObject.has("code")) {
                                        int code = jsonObject.getInt("code");
                                        if (code == 200) {
                                            // 绑定成功
                                            dao.updateDevice(deviceData, true);
                                        } else {//失败则记录日志
                                            WriteLogHandler.getInstance().writeLog
                                                    ("上传设备列表失败code:" + code);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        L.e(TAG, "volleyError: " + error.toString());
                        WriteLogHandler.getInstance().writeLog("上传设备列表失败:" + error.toString());
                    }
                });
                MyApplication.getInstance().addToRequestQueue(jsObjRequestPost, TAG);

                // The bind-list fetch is queued right after the last upload is queued, and it does
                // not wait for any upload reply. For example, with 3 devices it runs once, at i ==
                // 2. Responses come back asynchronously, so the fetched list may not yet include
                // these uploads.
                if (i == list.size() - 1) {
                    getBindList(email, dao);
                }
            }
        }else{
            // 无需上传 获取绑定列表 并存入数据库
            getBindList(email, dao);
        }

    }


    /**
     * Created on first use by either DID method, then reused by both.
     */
    private DeviceHttpUtils mDeviceHttpUtils;

    /**
     * 获取DID对应的启动页面和关于我们信息
     *
     * @param context context
     * @param did     did
     * @param packageName packageName
     */
    public void getDidAppInfo(final Context context, final int did, final String packageName) {
        WriteLogHandler.getInstance().writeLog("获取DID 启动页面和关于我们信息");
        if (mDeviceHttpUtils == null) {
            mDeviceHttpUtils = new DeviceHttpUtils();
        }
        mDeviceHttpUtils.getDidAppInfo(packageName, did, new DeviceHttpUtils.OnDidAppInfoListener() {
            @Override
            public void onSuccess(DidAppInfoHttpBean bean) {
                // On code 200 the DID is saved even when data is null. The about-us text and start
                // page are saved only when data is present. Failures are only logged, and earlier
                // stored values are kept.
                if (bean.getCode() == 200) {
                    // 存储did值
                    SPUtils.put(context, "SP_DID", did + "");
                    DidAppInfoHttpBean.DataEntity data = bean.getData();
                    if (data != null) {
                        // 保存关于我们的信息和启动页面
                        SPUtils.put(context, "SP_DID_ABOUTUS", data.getAboutUs());
                        SPUtils.put(context, "SP_DID_STARTPAGE", data.getStartPage());
                        WriteLogHandler.getInstance().writeLog("获取DID 启动页面和关于我们信息:" + data.toString());
                    }
                }
            }

            @Override
            public void onFailed(DidAppInfoHttpBean bean) {
                WriteLogHandler.getInstance().writeLog("获取DID 启动页面和关于我们信息失败");
            }
        });
    }

    /**
     * user与company关系
     *
     * @param context       context
     * @param emailAddress  emailAddress
     * @param packageName   packageName
     * @param did           did
     * @param language      language
     */
    public void addUserCompanyRelation(final Context context, String emailAddress,
                                       String packageName, String did, String language) {
        if (mDeviceHttpUtils == null) {
            mDeviceHttpUtils = new DeviceHttpUtils();
        }
        // The SDK takes the language before the DID, which is the reverse of this method's
        // parameter order. isAddCompany is set to true only for code 200. Failures store nothing,
        // so callers checking the flag can try again.
        mDeviceHttpUtils.addUserCompanyRelation(emailAddress, packageName, language, did,
                new DeviceHttpUtils.OnUserCompanyRelationListener() {
                    @Override
                    public void onSuccess(UserCompanyRelationHttpBean bean) {
                        if (bean.getCode() == 200) {
                            SPUtils.put(context, "isAddCompany", true);
                        }
                    }

                    @Override
                    public void onFailed(UserCompanyRelationHttpBean bean) {

                    }
                });

    }
}
