/*
 * Bridges game-script calls to Alipay login, Alipay payment and web sharing by posting Message
 * objects to one shared Handler, whose handleMessage switches on the message code. Login runs in
 * stages. The static entry point records the callback id and extra parameters, and the handler
 * checks stored login state. If needed, a background thread runs Alipay authorization and posts
 * the auth code back, then another thread exchanges it over HTTP GET for user data before
 * reporting to the Lua callback. Payment likewise runs PayTask off the handler thread and posts
 * the result back for a toast. initInterface and initHandler must both run before any static entry
 * point, since texasActivity and handler are assigned only there.
 */
package com.valvinor.texas;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.valvinor.texas.sdk.ValvinorThirdSdk;
import com.valvinor.texas.vo.AuthResult;
import com.valvinor.texas.vo.PayResult;
import com.valvinor.texas.vo.TexasShareObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Const;
import org.cocos2dx.lua.DeviceInfo;
import org.json.JSONObject;

public class SdkInterfaceImpl implements
		com.valvinor.texas.interfaces.SDKInterface {

	/**
	 * Message codes for Message.what; each entry point below posts one of them and handleMessage
	 * dispatches on it.
	 */
	private final static short HANDLE_LOGIN = 1;
	private final static short HANDLE_PAY = 2;
	private final static short HANDLE_GET_TOKEN = 3;
	private final static short SDK_PAY_FLAG = 4;
	private final static short SDK_SHARE = 5;
	private final static short HANDLE_LOGOUT = -1;
	/**
	 * Set only by initInterface; the stored-login helpers, AuthTask and the payment toasts all use
	 * it.
	 */
	private static Activity texasActivity = null;
	/**
	 * Assigned only in initHandler; every static entry point posts to it, so initHandler must run
	 * first.
	 */
	private static Handler handler;
	/**
	 * Set by logout and never set back to false in this class, so after logout every
	 * checkLoginState call returns false and each later login goes through Alipay authorization.
	 */
	private static Boolean isLogout = false;
	/**
	 * Extra query text from the Lua login call, appended after the auth code when the token URL is
	 * built.
	 */
	private static String loginParams;

	public void initHandler() {
		// The no-argument Handler binds to the Looper of the thread that calls initHandler, so
		// handleMessage, aliLogin and the toasts run on that thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case HANDLE_LOGIN:
					aliLogin();
					break;
				case HANDLE_PAY:
					aliPay(msg.obj.toString());
					break;
				case HANDLE_GET_TOKEN:
					getAliLoginToken(msg.obj.toString());
					break;
				case SDK_PAY_FLAG:
					// resultStatus selects the toast: "9000" shows the success text, "8000" shows
					// the text saying the result is being confirmed, and any other value shows the
					// failure text.
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();

					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(texasActivity, "支付成功",
								Toast.LENGTH_SHORT).show();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(texasActivity, "支付结果确认中",
									Toast.LENGTH_SHORT).show();

						} else {

							Toast.makeText(texasActivity, "支付失败",
									Toast.LENGTH_SHORT).show();

						}
					}
					break;
				case SDK_SHARE:
					// Payload comes from share_to_friends; a message without one is ignored.
					if (msg.obj != null) {
						TexasShareObject texasShareData = (TexasShareObject) msg.obj;
						AliShareSdkHelper
								.getInstance()
								.shareToWeb(
										texasShareData.shareUrl,
										texasShareData.shareTitle,
										texasShareData.shareContent,
										texasShareData.shareIcon);
					}
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Reports a guest login without contacting any server. Fixed JSON with success "1", empty
	 * openid and extraData, loginpf "0" and loginway 1 is handed to the Lua function, and the
	 * activity null check only logs.
	 */
	public static void ValvinorLoginGuest(int luaLoginCallBack) {
		Log.e("process", "LOGIN_XM");
		Log.i("process", "Login call ");

		if (texasActivity != null) {
			Log.e("process", "texasActivity not null");
		} else {
			Log.e("process", "texasActivity is null");
		}
		Log.e("process", "finishLoginProcess");
		JSONObject json = new JSONObject();
		try {
			json.put("success", "1");
			json.put("openid", "");
			json.put("extraData", "");
			json.put("loginpf", "0");
			json.put("loginway", 1);
		} catch (Exception e) {
			Log.e(Const.LOGTAG, "" + e.getMessage());
		}
		final String jsonStr = json.toString();
		((Cocos2dxActivity) AppActivity.context).runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
						luaLoginCallBack, jsonStr);
			}
		});

	}

	/**
	 * Called from handleMessage with url such as "authcode=XYZ", so the request becomes
	 * USER_CENTER_URL + "authcode=XYZ&" + loginParams; the blocking GET runs on a new thread.
	 */
	public void getAliLoginToken(String url) {
		Log.e("AliLogin", "getAliLoginToken");
		final String serverUrl = AliSdkHelper.USER_CENTER_URL + url
				+ "&"+ loginParams;

		Log.e("AliLogin", "serverUrl = " + AliSdkHelper.USER_CENTER_URL);
		new Thread() {
			@Override
			public void run() {
				HttpGet httpRequest = new HttpGet(serverUrl);
				try {
					final HttpResponse httpResponse = new DefaultHttpClient()
							.execute(httpRequest);

					// Every failure path (a non-200 status, a code other than "0", or any
					// exception while fetching or parsing) ends in Valvinor_login_fail with the
					// stored callback.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());

						Log.e("AliLogin",
								"Send start data completed 1 "
										+ httpResponse.getLocale().toString());
						Log.e("AliLogin", "Send start data completed 2 "
								+ strResult);
						JSONObject jsontoken = new JSONObject(strResult);

						JSONObject jsondata = new JSONObject(
								jsontoken.getString("data"));
						Log.e("AliLogin", "Send start data completed 3 "
								+ jsondata);

						// On code "0" the user fields are stored with saveLogin and passed,
						// together with the image URL, to the Lua success callback.
						if (jsontoken.getString("code").equals("0")) {
							final String uid = jsondata.getString("uid");
							String userName = jsondata.getString("name");
							final String puid = jsondata.getString("puid");
							final String imageUrl = jsondata.getString("image");
							AliSdkHelper.saveLogin(texasActivity, uid,
									userName, puid);
							ValvinorThirdSdk.valvinor_sdk_login_success_Ali(
									loginLuaFuncCallBack, puid, userName,
									DeviceInfo.get_login_pf(), uid, imageUrl);
						} else {
							ValvinorThirdSdk.Valvinor_login_fail(loginLuaFuncCallBack, DeviceInfo.get_login_pf());
						}
					} else {
						Log.v("AliLogin",
								"Send start data fail"
										+ httpResponse.toString());
						ValvinorThirdSdk.Valvinor_login_fail(loginLuaFuncCallBack, DeviceInfo.get_login_pf());
					}
				}

				catch (Exception e) {
					ValvinorThirdSdk.Valvinor_login_fail(loginLuaFuncCallBack, DeviceInfo.get_login_pf());
				}
			}
		}.start();

	}

	/**
	 * Decides whether stored credentials can be reused. It returns false after logout, false when
	 * the finish-game flag reads "1" (clearing all stored data first), false when the stored user
	 * id is "0", and true otherwise.
	 */
	public Boolean checkLoginState() {
		Log.e("Ali",
				"checkLoginState IS getFinishGame-"
						+ AliSdkHelper.getFinishGame(texasActivity));
		if (isLogout) {
			return false;
		} else {
			if (AliSdkHelper.getFinishGame(texasActivity).equals("1")) {
				Log.e("Ali",
						"checkLoginState IS true---"
								+ AliSdkHelper.getOpenId(texasActivity));
				Log.e("Ali",
						"checkLoginState IS true-"
								+ AliSdkHelper.getFinishGame(texasActivity));
				// Clearing here means a "1" flag sends this login through authorization; the logs
				// that follow show the values after clearing.
				AliSdkHelper.clearAlldata(texasActivity);

				Log.e("Ali",
						"checkLoginState------- IS true"
								+ AliSdkHelper.getOpenId(texasActivity));
				Log.e("Ali",
						"checkLoginState------- IS true-"
								+ AliSdkHelper.getFinishGame(texasActivity));
				return false;
			} else {
				if (AliSdkHelper.getUserId(texasActivity).equals("0")) {
					return false;
				} else {
					return true;
				}
			}
		}
	}

	/**
	 * Callback id from the latest texasThirdPartyLoginHandle call; each asynchronous login stage
	 * reads it when it finishes, so results go to the most recent callback.
	 */
	static int loginLuaFuncCallBack = 0;

	/**
	 * With valid stored state, reports success at once from the stored values and a null image
	 * URL. Otherwise it signs the auth info and starts Alipay authorization.
	 */
	public void aliLogin() {
		if (checkLoginState()) {
			Log.e("Ali", "checkLoginState IS true");
			Log.e("Ali",
					"checkLoginState IS true"
							+ AliSdkHelper.getOpenId(texasActivity));

			ValvinorThirdSdk.valvinor_sdk_login_success_Ali(loginLuaFuncCallBack,
					AliSdkHelper.getOpenId(texasActivity),
					AliSdkHelper.getNickName(texasActivity),
					DeviceInfo.get_login_pf(),
					AliSdkHelper.getUserId(texasActivity), null);
		} else {
			String info = AliSdkHelper.getAuthInfo(texasActivity);
			Log.e("AliLogin", "info = " + info);
			final String sign = AliSdkHelper.sign(info);
			Log.e("AliLogin", "sign = " + sign);
			// Keeps the unencoded signature if UTF-8 encoding is reported unsupported.
			String signUtf = sign;
			try {
				signUtf = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			Log.e("AliLogin", "signUtf=" + signUtf);
			final String signUtf2 = signUtf;
			Runnable authRun = new Runnable() {
				public void run() {
					// The auth string is info, then &sign="<url-encoded signature>", then & and
					// the sign-type parameter.
					String authInfo = info + "&sign=\"" + signUtf2 + "\"" + "&"
							+ AliSdkHelper.getSignType();

					Log.e("AliLogin", "authInfo=" + authInfo);
					// AuthTask.auth blocks until authorization finishes, which is why this runs on
					// its own thread.
					AuthTask authTask = new AuthTask(texasActivity);
					String result = authTask.auth(authInfo);

					Log.e("AliLogin", "auth finished");

					AuthResult authResult = new AuthResult(result);

					// Status "9000" forwards the auth code to the handler as HANDLE_GET_TOKEN. Any
					// other status reports login failure straight from this worker thread.
					if (authResult.getResultStatus().equals("9000")) {
						Message message = new Message();
						message.what = HANDLE_GET_TOKEN;
						message.obj = "authcode=" + authResult.getAuthCode();
						handler.sendMessage(message);
					} else {
						ValvinorThirdSdk.Valvinor_login_fail(loginLuaFuncCallBack,DeviceInfo.get_login_pf());
					}

				}
			};

			new Thread(authRun).start();
		}

	}

	/**
	 * Runs the blocking PayTask.pay on a new thread with AppActivity.context rather than
	 * texasActivity, then posts the raw result string as SDK_PAY_FLAG for the toast.
	 */
	public void aliPay(final String orderInfo) {

		Runnable payRun = new Runnable() {
			@Override
			public void run() {
				Log.v("AliPay", orderInfo);
				PayTask alipay = new PayTask(AppActivity.context);
				String result = alipay.pay(orderInfo);
				if (result != null) {
					Log.v("ALIResult", result);
				}
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		new Thread(payRun).start();
	}

	/**
	 * Stores params and the callback before posting, because aliLogin and getAliLoginToken read
	 * these static fields rather than the message.
	 */
	public static void texasThirdPartyLoginHandle(int luafunc, String params) {
		loginParams = params;
		Log.e("Ali", "pramas==" +loginParams);
		
		Message message = new Message();
		message.what = HANDLE_LOGIN;
		message.arg1 = luafunc;
		loginLuaFuncCallBack = luafunc;
		handler.sendMessage(message);
	}

	/**
	 * Clears stored data and sets isLogout; the two logs show the open id before and after
	 * clearing.
	 */
	public static void logout() {
		Log.e("Ali",
				"checkLoginState IS true"
						+ AliSdkHelper.getOpenId(texasActivity));
		AliSdkHelper.clearAlldata(texasActivity);

		Log.e("Ali",
				"checkLoginState IS true"
						+ AliSdkHelper.getOpenId(texasActivity));
		isLogout = true;

	}

	/**
	 * aliPayHandle and pay post the same HANDLE_PAY message carrying the order string.
	 */
	public static void aliPayHandle(String str) {
		Log.e("Ali", "aliPayHandle");
		Message message = new Message();
		message.what = HANDLE_PAY;
		message.obj = str;
		handler.sendMessage(message);
	}

	public static void pay(String str) {
		Message message = new Message();
		message.what = HANDLE_PAY;
		message.obj = str;
		handler.sendMessage(message);
	}

	/**
	 * Always reports the back press as not handled here.
	 */
	@Override
	public boolean onPressBack() {

		return false;
	}

	public static void Get_check_dilog(int flags) {

	}

	public static void AndroidOrderRepair() {

	}

	/**
	 * Lua receives the string "false" rather than a boolean.
	 */
	public static String luaPressBack() {

		return "false";
	}

	/**
	 * Packs the four share fields into one TexasShareObject so they travel to the handler thread
	 * as a single message payload.
	 */
	public static void share_to_friends(String shareUrl, String shareTitle,
			String shareContent, String shareIcon) {
		Log.e("process", "share_to_friends=-shareIcon==" + shareIcon);
		Message message = new Message();
		message.what = SDK_SHARE;
		TexasShareObject texasShareData = new TexasShareObject();
		texasShareData.shareUrl = shareUrl;
		texasShareData.shareTitle = shareTitle;
		texasShareData.shareContent = shareContent;
		texasShareData.shareIcon = shareIcon;
		message.obj = texasShareData;
		handler.sendMessage(message);
	}

	// Returns the pending private room code and resets it
	public static String check_ali_private_room() {
		// The value is read before being overwritten, so the first call returns the pending code
		// and a second call returns "0".
		String roomCode = MainActivity.private_code;
		MainActivity.private_code = "0";
		return roomCode;

	}

	@Override
	public void initInterface(Activity context) {
		// Stored before the helper initialisation because checkLoginState, AuthTask and the toasts
		// all use this activity.
		texasActivity = context;
		AliShareSdkHelper.getInstance().initHelper(texasActivity);
		ValvinorThirdSdk.ValvinorInit(context);
	}

	@Override
	public void onStart(Activity context) {

	}

	@Override
	public void onDestroy(Activity context) {

	}

	@Override
	public void onPause(Activity context) {

	}

	@Override
	public void onResume(Activity context) {

	}

	@Override
	public void onStop(Activity context) {

	}

	@Override
	public void activityResultHandler(int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public void onSNewIntent(Intent intent) {

	}

	@Override
	public void handleSDKCase(String type, String url, WebView webView) {
	}

	public static void submitdata(String role, int rolevel, int logtype) {
	}
}
