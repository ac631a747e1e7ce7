/*
 * Wraps each server call as a blocking HTTP request on Apache HttpClient. Every method builds form
 * or query parameters and gets a fresh client from getHttpClient. It then maps the response or
 * exception onto one of the string constants below, a raw body, parsed records or null. Reply
 * bodies are parsed by MatchTools, and the sync and old-data paths write the results through
 * UserInfosSQLiteDAO after a 200 reply. downloadOldDatas walks backwards one window per request,
 * recursing until a fixed cutoff or until the local data stops matching, and reports through its
 * listener.
 */
package com.raltazo.iweight.utils;

import android.text.TextUtils;

import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/*
 * 网络请求工具类
 */
public class ConnectServer {
	// 设置请求超时
	private static final int SO_TIMEOUT = 1000 * 15;
	/**
	 * Both timeouts are in milliseconds (15 s); getHttpClient applies this one as the connection
	 * timeout and SO_TIMEOUT as the socket read timeout.
	 */
	private static final int REQUEST_TIMEOUT = 1000 * 15;
	private static final String TAG = "TagHttp";
	// 响应结果
	public static final String SUCCESS = "success";
	/**
	 * Result strings returned instead of throwing; callers compare against these exact values,
	 * though several methods can also hand back a raw server body.
	 */
	public static final String FAILED = "failed";
	public static final String REGISTERED = "registered";
	public static final String ERROR = "error";
	public static final String TIME_OUT = "timeout";
	// login
	public static final String NOT_REG = "notreg";
	public static final String DISCONNECT = "disconnect";

	/**
	 * 同步用户
	 * 
	 * @param list
	 * @return
	 */

	public static String uploadUsers(String list, String emailaddress,
			UserInfosSQLiteDAO dao) {
		// Posts the user list and account email. On a 200 with a body,
		// MatchTools.parseUsersJsonData picks the local users that need updating, and
		// dao.updateUserInfosBySync applies them and supplies the return value. A 200 with an
		// empty body or no matches counts as SUCCESS.
		String result = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("list", list));
		params.add(new BasicNameValuePair("emailaddress", emailaddress));
		HttpPost httpPost = new HttpPost(
				UrlConfig.new_upload_users_multiply_url);
		HttpClient httpclient = getHttpClient();
		L.i(TAG, "uploadUsers.list=" + list);
		try {
			L.i(TAG, "同步用户:开始下载");
			// The form body is encoded as UTF-8, as in every POST here except
			// unbindEmailWithUserId.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httpPost);
			L.i(TAG, "uploadUsers,response.getStatusLine().getStatusCode()="
					+ response.getStatusLine().getStatusCode());

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				L.i(TAG, "result=" + result);
				if (!TextUtils.isEmpty(result)) {
					// 匹配
					List userMatchs = MatchTools.parseUsersJsonData(
							result, emailaddress, dao);
					L.i(TAG, "需要更新的用户为:" + userMatchs.size());
					WriteLogHandler.getInstance().writeLog(
							"需要更新的用户个数:" + userMatchs.size());

					// 更新数据库并且判断
					if (userMatchs == null || userMatchs.size() == 0) {
						return SUCCESS;
					}
					return dao.updateUserInfosBySync(userMatchs, emailaddress,
							dao);

				}

				return SUCCESS;
			}
		} catch (ConnectTimeoutException e) {
			L.e(TAG, "uploadUsers: " + e.toString());
			e.printStackTrace();

		} catch (UnsupportedEncodingException e1) {
			L.e(TAG, "uploadUsers: " + e1.toString());
			e1.printStackTrace();
		} catch (ClientProtocolException e) {
			L.e(TAG, "uploadUsers: " + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			L.e(TAG, "uploadUsers: " + e.toString());
			e.printStackTrace();
		}

		// Reached on any non-200 status and after any caught exception, so those cases all share
		// StringConstant.updateUserResult.
		return StringConstant.updateUserResult;
	}

	/**
	 * 同步数据
	 * 
	 * @param datastr
	 * @return
	 */
	public static String uploadDatas(String datastr, String emailaddress) {
		// 创建发送的参数
		L.i(TAG, "uploadDatas1");
		// Returns the raw response body on a 200 with content; an empty body, any other status or
		// any exception all give null, so a caller cannot tell those cases apart.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("list", datastr));
		params.add(new BasicNameValuePair("emailaddress", emailaddress));

		HttpPost httpPost = new HttpPost(
				UrlConfig.upload_suoyou_data_url_with_adc); // 同步数据

		HttpClient httpclient = getHttpClient();

		try {
			L.i(TAG, "uploadDatas2:" + datastr);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httpPost);
			int statuscode = response.getStatusLine().getStatusCode();
			L.i(TAG, "uploadDatas:" + statuscode);
			if (statuscode == HttpStatus.SC_OK) {

				String result = EntityUtils.toString(response.getEntity());
				if (result == null || "".equals(result)) {
					return null;
				}
				return result;
			}

		} catch (ConnectTimeoutException e) {
			L.e(TAG, "uploadDatas: " + e.toString());
			e.printStackTrace();

		} catch (ClientProtocolException e) {
			L.e(TAG, "uploadDatas: " + e.toString());
			e.printStackTrace();

		} catch (Exception e) {
			L.e(TAG, "uploadDatas: " + e.toString());
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 下载数据
	 * 
	 * @param user
	 * @param date
	 * @param emailaddress
	 * @return
	 */
	public static List<UserCodes> downloadDatas(String user, String date,
			String emailaddress) {
		// Posts user name, date and email, and parses a non-empty 200 body into records with
		// MatchTools.parseDataJsons, otherwise returning null. Only IOException and its subclasses
		// are caught, so a runtime exception thrown during parsing reaches the caller.
		HttpPost httpPost = new HttpPost(
				UrlConfig.download_suoyou_data_url);
		HttpClient httpClient = getHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", user));
		params.add(new BasicNameValuePair("time", date));
		params.add(new BasicNameValuePair("emailaddress", emailaddress));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				L.i(TAG, "downloadDatas: " + result);
				if (result == null || "".equals(result)) {
					return null;
				}
				return MatchTools.parseDataJsons(result);
			}
		} catch (ConnectTimeoutException e) {
			L.e(TAG, "downloadDatas: " + e.toString());
			e.printStackTrace();

		} catch (ClientProtocolException e) {
			L.e(TAG, "downloadDatas: " + e.toString());
			e.printStackTrace();

		} catch (IOException e) {
			L.e(TAG, "downloadDatas: " + e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Downloads one window of older records, stores them and decides whether to go further back.
	 * Each call requests startDate2..endDate, where endDate is the day before startDate and
	 * startDate2 is the first day of that month, then recurses with startDate2. It ends with
	 * downloadSuccess(true) at the cutoff, downloadSuccess(false) once the oldest local date
	 * differs from endDate, or downloadFailure on a bad status, an empty body or a network error.
	 * A malformed startDate returns without calling the listener.
	 */
	public static void downloadOldDatas(final String username,
			final String emailaddress, String startDate,
			final UserInfosSQLiteDAO dao,
			final InfosUpAndDown.onDownloadOldDataListener l) {
		L.i(TAG, "开始下载1年前的旧数据:" + startDate);
		WriteLogHandler.getInstance().writeLog("开始下载1年前的旧数据:" + startDate);
		// Resolved once per call; the insert, latest-record and oldest-record queries below all
		// target this table.
		final String dataName = dao.getDataChartName(username, emailaddress);
		final String endDate;
		// Stop check compares the digits as a number, e.g. 2015-11-16 becomes 20151116. The
		// ordering only holds for zero-padded yyyy-MM-dd text, and a non-numeric remainder throws
		// NumberFormatException, which this method does not catch.
		if (Integer.valueOf(startDate.replaceAll("-", "")) <= 20150101) {
			L.i(TAG, "递归日期<= 2015-01-01结束");
			WriteLogHandler.getInstance().writeLog("递归日期<= 2015-01-01结束");
			if (l != null) {
				l.downloadSuccess(true, username);
			}
			return;
		}
		// startDate:2015-11-16
		// 1.根据传入的字符串获得时间year month day
		String[] list = null;
		if (startDate.contains("-")) {
			list = startDate.split("-");
		}
		if (list == null || list.length != 3) {
			L.i(TAG, "startDate格式错误:" + startDate);
			return;
		}
		int year = Integer.valueOf(list[0]);
		int month = Integer.valueOf(list[1]);
		int day = Integer.valueOf(list[2]);
		// 获取将要下载的开始日期(endDate):eg.一个月：2015-10-16
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		// The 1-based month is written straight into the 0-based Calendar.MONTH, so the calendar
		// sits one month later. It is read back the same way below: 2015-11-16 sets the calendar
		// to 2015-12-01, which reads back as year 2015, month 11. Month 12 rolls into January of
		// the next year, and the month2 == 0 checks turn that back into month 12.
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Day 1 has nothing earlier in its month, so the window becomes the whole previous month.
		// 2015-11-01 steps back to 2015-11-30 and reads month2 10. October's length of 31 gives
		// endDate 2015-10-31, and restoring day 1 makes startDate2 2015-10-01 below.
		if (day == 1) {// 如果是一个月的1号，就要把startDate改成上月的
			cal.add(Calendar.DATE, -1);
			int year2 = cal.get(Calendar.YEAR);
			int month2 = cal.get(Calendar.MONTH);
			if (month2 == 0) {
				year2--;
				month2 = 12;
			}
			Calendar lastMonth = Calendar.getInstance();// month2 是1起的月份，取其最后一天
			// Converts month2 back to 0-based so getActualMaximum reports that month's real
			// length, such as 28 or 29 for February.
			lastMonth.set(year2, month2 - 1, 1);
			int day2 = lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
			endDate = year2
					+ "-"
					+ (month2 < 10 ? ("0" + month2) : (month2 + "")) + "-"
					+ (day2 < 10 ? ("0" + day2) : day2);
			cal.set(Calendar.DAY_OF_MONTH, 1);// 再设定回1号
		} else {// 本地已有startDate当天的数据，只下载到前一天
			// The window ends the day before startDate, reusing the original year and month text,
			// e.g. 2015-11-16 gives 2015-11-15.
			endDate = list[0] + "-" + list[1] + "-"
					+ (day - 1 < 10 ? ("0" + (day - 1)) : (day - 1));
		}

		// 获取将要下载的结束时间：startDate:2015-11-01
		int year2 = cal.get(Calendar.YEAR);
		int month2 = cal.get(Calendar.MONTH);
		if (month2 == 0) {
			year2--;
			month2 = 12;
		}
		int day2 = cal.get(Calendar.DATE);
		final String startDate2;
		// Clamps the start so no request reaches earlier than the first day of 2015, matching the
		// stop check above.
		if (year2 < 2015) {
			startDate2 = "2015-01-01";
		} else {
			startDate2 = year2
					+ "-"
					+ (month2 < 10 ? ("0" + month2) : (month2 + "")) + "-"
					+ (day2 < 10 ? ("0" + day2) : day2);
		}
		// 发起下载的请求
		HttpPost httpPost = new HttpPost(
				UrlConfig.DOWNLOAD_OLD_DATA_URL);
		HttpClient httpClient = getHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("emailaddress", emailaddress));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("endDate", endDate));
		params.add(new BasicNameValuePair("startDate", startDate2));
		L.i(TAG, "开始时间:" + startDate2);
		L.i(TAG, "结束时间:" + endDate);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			L.i(TAG, "下载1年前的旧数据网络请求: " + response.toString());
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				L.i(TAG, "下载1年前的旧数据成功: " + result);
				if (result == null || "".equals(result)) {
					L.e(TAG, "下载1年前的旧数据失败,返回为空");
					if (l != null) {
						l.downloadFailure();
					}
					return;
				}
				List<UserCodes> datas = MatchTools.parseDataJsonsOld(result);
				L.i(TAG, "下载1年前的旧数据成功:" + datas.size() + "条");
				WriteLogHandler.getInstance().writeLog(
						"下载1年前的旧数据成功:" + datas.size() + "条");
				// 插入数据
				if (datas.size() > 0) {
					// After inserting, the table's last record is re-read and passed to
					// updateOneUserInfosbyUserCodes for this user, so the user row follows the
					// newest stored record rather than the old ones just added.
					dao.insertList(dataName, datas);
					UserCodes lastUserCodes = dao.getLastUserCodes(dataName);
					if (lastUserCodes != null) {
						dao.updateOneUserInfosbyUserCodes(lastUserCodes,
								emailaddress, username);
					}
					// 查询本身最老的一条数据的时间来比较
					zalvotia.net.cn.iweightlibrary.entity.FatData codes = dao.getOldestData(dataName);
					String date = codes.getDate();
					// Recursion continues only when the oldest stored date equals endDate exactly
					// (case-insensitive string compare); any other oldest date ends the walk with
					// downloadSuccess(false).
					if (date != null && !date.isEmpty()
							&& date.equalsIgnoreCase(endDate)) {
						// 如果本地最旧的数据日期和本次请求的endDate一样，直接使用本次的startDate2继续递归
						L.i(TAG, "请求的数据为" + datas.size() + "条，但是再次查询本地最旧日期，和上一次开始时间一样，立即使用上次结束时间递归下载:"
								+ startDate2);
						downloadOldDatas(username, emailaddress, startDate2,
								dao, l);
					} else {
						if (l != null) {
							l.downloadSuccess(false, username);
						}
					}
				} else {
					// 服务器数据为空，继续下载旧数据
					downloadOldDatas(username, emailaddress, startDate2, dao, l);
				}
			} else {
				L.e(TAG, "下载1年前的旧数据请求失败:" + statusCode);
				if (l != null) {
					l.downloadFailure();
				}
			}
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException is caught before the broader IOException.
			// ConnectTimeoutException is also an IOException and lands in the last branch, and all
			// three report downloadFailure.
			L.e(TAG, "下载旧数据失败1: " + e.toString());
			if (l != null) {
				l.downloadFailure();
			}
			e.printStackTrace();

		} catch (ClientProtocolException e) {
			L.e(TAG, "下载旧数据失败2: " + e.toString());
			if (l != null) {
				l.downloadFailure();
			}
			e.printStackTrace();

		} catch (IOException e) {
			L.e(TAG, "下载旧数据失败3: " + e.toString());
			if (l != null) {
				l.downloadFailure();
			}
			e.printStackTrace();
		}
	}

	/**
	 * 注册
	 * 
	 * @param mail
	 * @param Password
	 * @return
	 */
	public static String register(String mail, String Password, String bindmail) {
		// The server answers with a number: 0 means the email is already registered and 1 means it
		// was created. A body of " 1" with surrounding whitespace trims to 1 and returns SUCCESS.
		// Any other number, a non-numeric body, a non-200 status or an I/O error gives ERROR; only
		// a connect timeout gives TIME_OUT.
		String result;
		// 创建发送的参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("emailAddress", mail));
		params.add(new BasicNameValuePair("passWord", Password));
		// 创建http请求Post
		HttpPost httpPost = new HttpPost(
				UrlConfig.REGISTER_URL);
		HttpClient httpClient = getHttpClient();
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			L.i(TAG,
					"register " + response.getStatusLine().getStatusCode() + "");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				L.i(TAG, "register: " + result);
				if (result == null || "".equals(result)) {
					return ERROR;
				}
				int code = Integer.parseInt(result.trim());
				if (code == 0) {
					return REGISTERED;
				} else if (code == 1) {
					return SUCCESS;
				}

			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {// 回复不是数字
			e.printStackTrace();
		}

		return ERROR;
	}

	/**
	 * 第三方登录（或注册）
	 * 
	 * @param mail
	 * @return
	 */
	public static String loginByThird(String mail) {
		// Only the status code matters: any 200 yields "success" without reading the body. A
		// connect timeout gives TIME_OUT and other failures give ERROR.
		String result;
		// 创建发送的参数
		L.i(TAG, "login");
		// 创建http请求Post
		HttpPost httpPost = new HttpPost(
				UrlConfig.loginByThird_url);
		HttpClient httpClient = getHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("emailAddress", mail));
		try {
			L.i(TAG, "ceshi");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			L.i(TAG, "ceshi code = " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				result = "success";
				L.i(TAG, "ceshi result = " + result);
				return result;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ERROR;
	}

	/**
	 * 登录
	 * 
	 * @param mail
	 * @param Password
	 * @return
	 */
	public static String login(String mail, String Password) {
		// Returns the server body as-is on a 200, so an empty body comes back as an empty string
		// rather than ERROR. A read timeout (SocketTimeoutException) is caught as IOException and
		// yields ERROR, not TIME_OUT, since only ConnectTimeoutException maps to TIME_OUT.
		String result;
		// 创建发送的参数
		L.i(TAG, "login");
		// 创建http请求Post
		HttpPost httpPost = new HttpPost(
				UrlConfig.login_url);
		Header[] headers = httpPost.getAllHeaders();
		L.e(TAG, "length = " + headers.length);
		for (int i = 0; i < headers.length; i++) {
			L.e(TAG, "headers[" + i + "] = " + headers.toString());
		}
		HttpClient httpClient = getHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("emailaddress", mail));
		params.add(new BasicNameValuePair("password", Password));
		try {
			L.i(TAG, "ceshi");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			L.i(TAG, "ceshi code = " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				L.i(TAG, "ceshi result = " + result);
				return result;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ERROR;
	}

	/**
	 * 修改密码
	 * 
	 * @param mail
	 * @return
	 */
	public static String modify(String mail) {
		// Uses GET with the email URL-encoded into the query string; an empty 200 body gives
		// ERROR, and otherwise the body itself is returned, NOT_REG included.
		String result;
		L.i(TAG, "modify");

		// 创建http请求Get
		String requestPath = UrlConfig.url + "userinfo/modify"
				+ "?emailAddress=" + encodeParam(mail);

		HttpGet httpGet = new HttpGet(requestPath);
		HttpClient httpClient = getHttpClient();
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				L.i(TAG, "code = " + result);
				if (result == null || "".equals(result)) {
					return ERROR;
				}
				if (result.equals(NOT_REG)) {
					return NOT_REG;
				}
				return result;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ERROR;
	}

	// URL参数编码，null保持为"null"
	private static String encodeParam(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}

	/**
	 * Builds a new DefaultHttpClient on each call, so no connections or cookies carry over between
	 * requests.
	 */
	public static HttpClient getHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEOUT); // 设置请求超时
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				SO_TIMEOUT);
		return httpClient;
	}

	/**
	 * 删除远程中的用户，带userID
	 * 
	 * @param emailaddress
	 * @param username
	 * @param push_user_id
	 * @return
	 */
	public static String deleteRemoteUserNew(String emailaddress,
			String username, String push_user_id) {
		// Sends user name, email and push_user_id. A body of "success" or "none" maps to SUCCESS,
		// and any other 200 body is returned raw. A connect timeout gives "timeout", while other
		// errors and non-200 statuses keep the initial ERROR.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String result = ERROR;
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("emailaddress", emailaddress));
		params.add(new BasicNameValuePair("push_user_id", push_user_id));

		// 创建http请求Post
		HttpPost httpPost = new HttpPost(
				UrlConfig.delete_user_single_url);
		HttpClient httpClient = getHttpClient();
		try {
			L.i(TAG, "ceshi");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			L.i(TAG, "ceshi code = " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				L.i(TAG, "ceshi result = " + result);
				if (result.equals("success") || result.equals("none")) {
					return SUCCESS;
				}
				L.i(TAG, "ceshi: " + result);
			}
		} catch (ConnectTimeoutException e) {
			result = "timeout";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除用户
	 * 
	 * @param emailaddress
	 * @param username
	 * @return
	 */
	public static String deleteRemoteUser(String emailaddress, String username) {
		// Same request and result mapping as deleteRemoteUserNew, against the same URL, without
		// the push_user_id field.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String result = ERROR;
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("emailaddress", emailaddress));

		// 创建http请求Post
		HttpPost httpPost = new HttpPost(
				UrlConfig.delete_user_single_url);
		HttpClient httpClient = getHttpClient();
		try {
			L.i(TAG, "ceshi");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			L.i(TAG, "ceshi code = " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				L.i(TAG, "ceshi result = " + result);
				if (result.equals("success") || result.equals("none")) {
					return SUCCESS;
				}
				L.i(TAG, "ceshi: " + result);
			}
		} catch (ConnectTimeoutException e) {
			result = "timeout";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 退出登录，解除邮箱与userId的绑定.
	 */
	public static String unbindEmailWithUserId(String emailaddress) {
		// Uses its own client with shorter limits, 5 s to connect and 10 s to read, instead of
		// getHttpClient. The form is built without a charset argument, so the entity's default
		// charset applies. It returns the raw body on a 200 and FAILED on any other status or
		// error; only a connect timeout gives TIME_OUT.
		try {
			L.i("baidupush", "unbindEmailWithUserId");
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("emailaddress", emailaddress));
			HttpPost httpPost = new HttpPost(
					UrlConfig.unbindEmailWithUserId_url);
			httpPost.setEntity(new UrlEncodedFormEntity(list));
			HttpClient httpClient = new DefaultHttpClient();
			// 设置超时时间
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				L.i("bczpush", "退出登录，解绑结果=" + result);
				return result;
			} else {
				L.i("bind",
						"isBindInfo.服务器结果码错误="
								+ httpResponse.getStatusLine().getStatusCode());
				return FAILED;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return FAILED;
	}
}
