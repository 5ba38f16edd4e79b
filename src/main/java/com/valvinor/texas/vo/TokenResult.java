/*
 * Parses a JSON login reply into tokens and user details, recording an error code instead of
 * throwing. The constructor reads "code"; on "0" it passes "authinfo" and "userinfo" to
 * setAuthInfo and setUserInfo. Either of these can overwrite the error fields if its nested object
 * is incomplete.
 */
package com.valvinor.texas.vo;

import android.util.Log;

import org.cocos2dx.lua.Const;
import org.json.JSONObject;

public class TokenResult
{
	private int _expiresIn;
	private int _reExpiresIn;
	private String _accessToken;
	private String _refreshToken;
	private String _openId;
	private String _userId;
	private String _avatar;
	private String _nickName;

	/**
	 * "9000" stays only when parsing finished without error; failures set "10001" or the server's
	 * own code.
	 */
	private String _errorCode="9000";
	private String _errorMsg;

	public TokenResult(String result)
	{
		try
		{
			JSONObject itemjson = new JSONObject(result);

			// The code is trimmed here, so " 0 " counts as success, while the else branch stores
			// the code untrimmed.
			if (itemjson.getString("code").trim().equals("0"))
			{
				setAuthInfo(itemjson.getJSONObject("authinfo"));
				setUserInfo(itemjson.getJSONObject("userinfo"));
			} 
			else
			{
				_errorCode = itemjson.getString("code");
				_errorMsg = itemjson.getString("desc");
			}
		}
		catch (Exception e) 
		{
			// Invalid JSON or a missing "code", "desc", "authinfo" or "userinfo" all land here.
			Log.e(Const.LOGTAG, "" + e.getMessage());
			_errorCode = "10001";
			_errorMsg = e.getMessage();
		}
	}

	public void setAuthInfo(JSONObject jsonObject)
	{
		Log.v("Alilogin","authInfo received");
		try
		{
			
			JSONObject jsonOBJ = jsonObject.getJSONObject("alipay_system_oauth_token_response");
			_accessToken = jsonOBJ.getString("access_token");
			_refreshToken = jsonOBJ.getString("refresh_token");
		}
		catch (Exception e)
		{
			_errorCode = "10001";
			_errorMsg = e.getMessage();
		}
	}

	public void setUserInfo(JSONObject jsonObject)
	{
		Log.v("Alilogin","setUserInfo = "+jsonObject);
		try
		{
			JSONObject jsonOBJ = jsonObject.getJSONObject("alipay_user_userinfo_share_response");
			_userId = jsonOBJ.getString("user_id");
			// A missing nick_name falls back to "AliUser", but avatar is required. Without it,
			// userId and nickName stay set while the error code becomes "10001".
			if (jsonOBJ.has("nick_name"))
			{
				_nickName = jsonOBJ.getString("nick_name");
			}
			else
			{
				_nickName = "AliUser";
			}
			_avatar = jsonOBJ.getString("avatar");
		}
		catch (Exception e)
		{
			_errorCode = "10001";
			_errorMsg = e.getMessage();
		}
	}

	public String getErrorCode()
	{
		return _errorCode;
	}

	public String getErrorMsg()
	{
		return _errorMsg;
	}

	public String getUserId()
	{
		return _userId;
	}

	public String getAvatar()
	{
		return _avatar;
	}

	public String getNickName()
	{
		return _nickName;
	}

	public String getAccessToken()
	{
		return _accessToken;
	}

	public String getRefreshToken()
	{
		return _refreshToken;
	}
}
