package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * appToMarket启动应用商店
 *
 */
public class AppStartMarketUtils {
	/**
	 * 启动应用商店的应用详情界面：按优先顺序判断下列应用商店是否在手机上存在，
	 * 启动搜索到的第一个应用商店。本实例主要是列出几个比较常用的应用商店，如后续有需要，可自行添加
	 * 返回：是否找到并启动了应用商店
	 */
	public static boolean launchAppDetail(Context context) {
		// 应用宝、华为、小米、豌豆荚、360、谷歌
		ArrayList<String> channleList = new ArrayList<String>();
		// 依次对应优先级定义：1变量索引为0；2，变量索引为1....
		channleList.add("com.tencent.android.qqdownloader");
		channleList.add("com.huawei.appmarket");
		channleList.add("com.xiaomi.market");
		channleList.add("com.wandoujia.phoenix2");
		channleList.add("com.qihoo.appstore");
		channleList.add("com.android.vending");
		// 存放在手机端搜索到的个数，以及搜索到了哪几个
		ArrayList<String> marketList = new ArrayList<String>();
		if (context == null) {
			return false;
		}
		if (channleList.size() == 0) {
			return false;
		}
		List<PackageInfo> packageInfoList = context.getPackageManager()
				.getInstalledPackages(0);
		int len1 = packageInfoList.size();
		int len2 = channleList.size();
		// The outer loop runs over stores, so marketList fills in priority order and element 0 is
		// the highest-ranked store present, whatever order the package manager lists packages in;
		// break stops the inner scan once that store is found.
		for (int i = 0; i < len2; i++) {
			for (int j = 0; j < len1; j++) {
				String packageName = "";
				String localMarketPackageName = channleList.get(i);
				try {
					packageName = packageInfoList.get(j).applicationInfo.packageName;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(packageName)
						&& packageName.equals(localMarketPackageName)) {
					marketList.add(packageName);
					break;
				}
			}
		}
		// 所有市场都未搜索到，返回失败
		if (marketList.isEmpty()) {
			return false;
		} else {
			String marketPackageName = marketList.get(0);
			// 启动该市场搜索该应用
			return launchApp(context, context.getPackageName(), marketPackageName);
		}
	}

	/**
	 * 启动到应用商店app详情界面，appID：对应的是包名；marketPkg：对应的是应用商店包名
	 * 
	 * @param appID
	 * @param marketPkg
	 * @return 是否启动了应用商店
	 */
	private static boolean launchApp(Context context, String appID,
			String marketPkg) {
		try {
			if (TextUtils.isEmpty(appID)) {
				return false;
			}
			Uri uri = Uri.parse("market://details?id=" + appID);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(marketPkg)) {
				intent.setPackage(marketPkg);
			}
			// FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
