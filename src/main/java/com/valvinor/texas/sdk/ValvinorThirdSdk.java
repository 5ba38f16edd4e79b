package com.valvinor.texas.sdk;

import android.app.Activity;
import android.util.Log;

import org.apache.http.HttpStatus;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Const;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *根据登陆成功，通知登陆的相关信息
 */
public class ValvinorThirdSdk 
{
	/**
	 * Must be set through ValvinorInit before any login callback, and must be an AppActivity,
	 * because each callback casts it to post work to the GL thread.
	 */
	public static Activity ContextActivity;
	
	public static void ValvinorInit(Activity activity)
	{
		ContextActivity = activity;
	}
	
	/**
	 * Sends {"success":"1", openid, nickname, extraData, loginpf} as one JSON string to the Lua
	 * handler, and always on the GL thread where Lua runs.
	 */
	public static void valvinor_sdk_login_success(final int luaLoginHandler, final String userid, final String nickname,
			final String loginpf, final String extraData)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("success", "1");
			json.put("openid", userid);
			json.put("nickname", nickname);
			
			Log.e("ValvinorThirdSdk", "userid=" + userid);
			Log.e("ValvinorThirdSdk", "nickname=" + nickname);
			
			json.put("extraData",extraData);
			json.put("loginpf", loginpf);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		final String jsonStr = json.toString();

		((AppActivity) ContextActivity).runOnGLThread(new Runnable()
		{
			public void run()
			{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaLoginHandler, jsonStr);
			}
		});
	}
	
	/**
	 * Same as valvinor_sdk_login_success, but sends uid in place of extraData, and adds "avatar"
	 * only when it is non-null.
	 */
	public static void valvinor_sdk_login_success_Ali(final int luaLoginHandler, final String userid, final String nickname,
			final String loginpf, final String uid, final String avatar)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("success", "1");
			json.put("openid", userid);
			json.put("nickname", nickname);
			
			Log.e("ValvinorThirdSdk", "userid=" + userid);
			Log.e("ValvinorThirdSdk", "nickname=" + nickname);
			
			json.put("uid",uid);
			json.put("loginpf", loginpf);
			if (avatar!=null)
			{
				json.put("avatar", avatar);
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		final String jsonStr = json.toString();

		((AppActivity) ContextActivity).runOnGLThread(new Runnable()
		{
			public void run()
			{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaLoginHandler, jsonStr);
			}
		});
	}
	
	/**
	 * A failure carries only "success":"0" and loginpf, so the Lua handler must not expect openid
	 * or nickname here.
	 */
	public static void Valvinor_login_fail(final int luaLoginHandler, final String loginpf)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("success", "0");
			json.put("loginpf", loginpf);
		} catch (Exception e)
		{
			Log.e(Const.LOGTAG, "" + e.getMessage());
		}
		final String jsonStr = json.toString();

		((AppActivity) ContextActivity).runOnGLThread(new Runnable()
		{
			public void run()
			{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaLoginHandler, jsonStr);
			}
		});
	}
	
	
	

	/**
	 * The callback of the latest request. Each worker thread answers the callback passed in with
	 * its own request, so overlapping requests each get their own result.
	 */
	public static ValvinorSdkOrderInterface sdkOrderidCallback;

	/**
	 * Reports "-6" if the request throws, and "-1" on a non-200 code, a body that is not an int or
	 * a negative number.
	 * Otherwise it reports the body, on the worker thread rather than the UI thread.
	 */
	public static void ValvinorHttpRequsetOrderid(final String url, ValvinorSdkOrderInterface callback)
	{
		sdkOrderidCallback = callback;

		Log.e("ValvinorThirdSdk", "ValvinorHttpRequsetOrderidUrl===" + url);
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				// 去http get
				PHttpResponse response;
				try
				{
					response = HttpGetOrder.httpGetOrderid(url);
				} catch (Exception e1)
				{
					callback.HttpGetDataFinish("-6");
					return;
				}

				if (response.responseCode == HttpStatus.SC_OK)
				{
					int orderid;
					try
					{
						orderid = Integer.parseInt(response.responseData);
					} catch (NumberFormatException e)
					{
						orderid = -1;
					}
					if (orderid >= 0)
					{
						// Any zero form, such as "00", is reported as "0". Positive bodies pass
						// through unchanged.
						if (orderid == 0)
						{
							Log.e("ValvinorThirdSdk", "orderid=0");
							callback.HttpGetDataFinish("0");
						} else
						{
							callback.HttpGetDataFinish(response.responseData);
						}

					} else
					{
						callback.HttpGetDataFinish("-1");
					}
				}
				else
				{
					callback.HttpGetDataFinish("-1");
				}
			}
		};
		thread.start();
	}	
	
	/**
	 * On 200 it passes the raw body through without checking that it is numeric.
	 */
	public static void ValvinorHttpRequsetString(final String url, ValvinorSdkOrderInterface callback)
	{
		sdkOrderidCallback = callback;
		Log.e("ValvinorThirdSdk", "ValvinorHttpRequsetOrderidUrl===" + url);
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				// 去http get
				PHttpResponse response;
				try
				{
					response = HttpGetOrder.httpGetOrderid(url);
				} catch (Exception e1)
				{
					callback.HttpGetDataFinish("-6");
					return;
				}

				if (response.responseCode == HttpStatus.SC_OK)
				{					
					callback.HttpGetDataFinish(response.responseData);
				}
				else
				{
					callback.HttpGetDataFinish("-1");
				}
			}
		};
		thread.start();
	}
	
	public static void ValvinorHttpRequestJson(final String url, ValvinorSdkOrderInterface callback)
	{
		sdkOrderidCallback = callback;
		Log.e("ValvinorThirdSdk", "ValvinorHttpRequestJsonUrl===" + url);
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				// 去http get
				PHttpResponse response;
				try
				{
					response = HttpGetOrder.httpGetOrderid(url);
				} catch (Exception e1)
				{
					// This method reports "1" on a request exception, unlike the "-6" of the other
					// two.
					callback.HttpGetDataFinish("1");
					return;
				}

				if (response.responseCode == HttpStatus.SC_OK)
				{					
					callback.HttpGetDataFinish(response.responseData);
				}
				else
				{
					callback.HttpGetDataFinish("-1");
				}
			}
		};
		thread.start();
	}
}
