/*
 * Builds the quoted key=value request strings for an account-authorization call and for turning an
 * auth code into a token, signs content through SignUtils with RSA_PRIVATE, and keeps login
 * results in a private SharedPreferences file named by ALI_KEY_PARAM. saveLogin writes three
 * values that getUserId, getNickName and getOpenId read back with defaults, and clearAlldata
 * empties that same file. Both request strings end with a timestamp from getSignDate, so each call
 * yields a fresh string.
 */
package com.valvinor.texas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lua.DeviceInfo;

public class AliSdkHelper {
	public static String APP_ID_FOR_SHARE = "YOUR_SHARE_APP_ID";
	public final static String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";


	// 以下几项在请求授权的时候传递
    public static String APP_ID_FOR_USERINFO = "YOUR_USERINFO_APP_ID";
	public static String pid = "YOUR_PARTNER_ID";
	// The user-center's login address, to which the auth code and the login parameters are added
	public static String USER_CENTER_URL = "https://api.example/uscenter/api.php?c=aliuser&a=login&";
	/**
	 * Evaluated once, when the class is initialized, so every auth string built afterwards carries
	 * this same value.
	 */
	public static String target_id = DeviceInfo.get_device_identity();


	/**
	 * Name of the preferences file used by saveLogin, clearAlldata and every getter; all of them
	 * must use the same name to see the same data.
	 */
	public static String ALI_KEY_PARAM = "ALI_KEY_PARAM";

	/**
	 * 获取授权信息
	 */
	public static String getAuthInfo(Activity activity) {
		// Each value is wrapped in double quotes and pairs are joined with &, giving
		// apiname="com.alipay.account.auth"&app_id="..." and so on.
		String authInfo = "apiname=\"com.alipay.account.auth\"";
		authInfo += "&app_id=\""+APP_ID_FOR_USERINFO+"\"";
		authInfo += "&app_name=\"mc\"";
		authInfo += "&auth_type=\"AUTHACCOUNT\"";
		authInfo += "&biz_type=\"openservice\"";
		authInfo += "&pid=\""+pid+"\"";
		authInfo += "&product_id=\"APP_FAST_LOGIN\"";
		authInfo += "&scope=\"kuaijie\"";
		authInfo += "&target_id=\""+target_id+"\"";
		authInfo += "&sign_date=\"" + getSignDate() + "\"";
		return authInfo;
	}


	/**
	 * 获取授权信息
	 */
	public static String getTokenInfo(String authCode) {
		String authInfo = "apiname=\"alipay.system.oauth.token\"";
		// The code is inserted as given; string concatenation turns a null authCode into the text
		// null.
		authInfo += "&auth_code=\""+authCode+"\"";
		authInfo += "&sign_date=\"" + getSignDate() + "\"";
		return authInfo;
	}


	/**
	 * 对信息进行签名
	 * 
	 * @param content
	 *            待签名信息
	 */
	public static String sign(String content) {
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * 获取签名方式
	 */
	 public static String getSignType() {
	 	// Returned as a finished pair with quotes, in the same style as the request strings.
	 	return "sign_type=\"RSA\"";
	 }


	/**
	 * 获取日期
	 */
	public static String getSignDate() {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe; the result
		// is local time shaped like yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return format.format(new Date());
	}

	public static Boolean checkExpires(){
		return false;
	}


	public static void saveLogin(Activity activity, String userId, String nickName, String openid){
		SharedPreferences settings = activity.getSharedPreferences(ALI_KEY_PARAM,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		// userId is stored under ACCESS_TOKEN and nickName under REFRESH_TOKEN; getUserId and
		// getNickName read these same keys, so renaming one side breaks the other.
		editor.putString("ACCESS_TOKEN", userId);
		editor.putString("REFRESH_TOKEN", nickName);
		editor.putString("OPEN_ID", openid);
		// commit writes synchronously, so a getter called right afterwards sees the new values.
		editor.commit();
	}


	public static void clearAlldata(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(ALI_KEY_PARAM,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// clear removes every key in the file, FINISH_GAME included.
		editor.clear();
		editor.commit();
	}


	public static String getNickName(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(ALI_KEY_PARAM,
				Context.MODE_PRIVATE);
		// Falls back to "AliUser" when nothing has been saved.
		String nickname = settings.getString("REFRESH_TOKEN", "AliUser");
		return nickname;
	}


	public static String getOpenId(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(ALI_KEY_PARAM,
				Context.MODE_PRIVATE);

		// Falls back to "0" when absent, as getUserId does.
		String openid = settings.getString("OPEN_ID", "0");
		return openid;
	}


	public static String getUserId(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(ALI_KEY_PARAM,
				Context.MODE_PRIVATE);

		String userid = settings.getString("ACCESS_TOKEN", "0");
		return userid;
	}


	public static String getFinishGame(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(ALI_KEY_PARAM,
				Context.MODE_PRIVATE);
		String finishGame = settings.getString("FINISH_GAME", "0");
		return finishGame;
	}
}
