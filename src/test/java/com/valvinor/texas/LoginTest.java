/*
 * Exercises the login paths that report back to Lua: guest login, a login stored in preferences,
 * the Alipay auth-code exchange through the user center, logout, the generic third-party success
 * hook, parsing of the token answer and signing of the auth request. Each test passes its own
 * callback id, either as an argument or through the static SdkInterfaceImpl.loginLuaFuncCallBack,
 * and then reads back with luaGot the JSON sent under that id as a string. The game context, the
 * local server address and luaGot come from GameRunning.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alipay.sdk.app.AuthTask;
import com.valvinor.texas.sdk.ValvinorThirdSdk;
import com.valvinor.texas.vo.AuthResult;
import com.valvinor.texas.vo.TokenResult;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends GameRunning {

	@Test
	public void guestLoginSendsTheGuestToLua() {
		SdkInterfaceImpl.ValvinorLoginGuest(4);
		// Guest login sends an empty openid and extraData, loginpf "0" and a numeric loginway of
		// 1, so the string must match exactly, field order included.
		assertEquals("{\"success\":\"1\",\"openid\":\"\",\"extraData\":\"\",\"loginpf\":\"0\",\"loginway\":1}",
				luaGot("4"));
	}

	@Test
	public void storedAliLoginAnswersFromThePreferences() {
		AliSdkHelper.saveLogin(game, "42", "Nick", "208842");
		// With a login already saved, the handler answers from the preferences: the saved third
		// value comes back as openid and the first as uid.
		SdkInterfaceImpl.texasThirdPartyLoginHandle(5, "deviceid=1");
		assertEquals("{\"success\":\"1\",\"openid\":\"208842\",\"nickname\":\"Nick\",\"uid\":\"42\",\"loginpf\":\"ali\"}",
				luaGot("5"));
	}

	@Test
	public void approvedAuthCodeGetsTheUserStoredAndSentToLua() throws Exception {
		AuthResult auth = new AuthResult(new AuthTask(game).auth("apiname=\"com.alipay.account.auth\""));
		// Status 9000 must be seen before the auth code is used for the token call.
		assertEquals("9000", auth.getResultStatus());
		// The token call takes its callback id from this static field, so it has to be set before
		// the call.
		SdkInterfaceImpl.loginLuaFuncCallBack = 6;
		new SdkInterfaceImpl().getAliLoginToken("authcode=" + auth.getAuthCode());

		JSONObject user = new JSONObject(luaGot("6"));
		assertEquals("1", user.getString("success"));
		// Each field sent to Lua must equal what was stored, so the user is saved before Lua is
		// told.
		assertEquals(AliSdkHelper.getUserId(game), user.getString("uid"));
		assertEquals(AliSdkHelper.getOpenId(game), user.getString("openid"));
		assertEquals(AliSdkHelper.getNickName(game), user.getString("nickname"));
		assertTrue(user.getString("avatar").endsWith(".png"));
		assertTrue(new SdkInterfaceImpl().checkLoginState());
	}

	@Test
	public void refusedOrUnreadableUserCenterAnswerSendsLoginFail() {
		SdkInterfaceImpl.loginLuaFuncCallBack = 7;
		// An empty auth code must end in a failure answer that still carries loginpf ali.
		new SdkInterfaceImpl().getAliLoginToken("authcode=");
		assertEquals("{\"success\":\"0\",\"loginpf\":\"ali\"}", luaGot("7"));

		// Pointing USER_CENTER_URL at the server's echo path makes the response body whatever the
		// query gives; here an echoed JSON answer, then the plain word busy, and both must also
		// fail.
		AliSdkHelper.USER_CENTER_URL = server + "/echo?body=%7B%22code%22%3A%221%22%2C%22data%22%3A%7B%7D%7D&";
		SdkInterfaceImpl.loginLuaFuncCallBack = 17;
		new SdkInterfaceImpl().getAliLoginToken("authcode=x");
		assertEquals("{\"success\":\"0\",\"loginpf\":\"ali\"}", luaGot("17"));

		AliSdkHelper.USER_CENTER_URL = server + "/echo?body=busy&";
		SdkInterfaceImpl.loginLuaFuncCallBack = 27;
		new SdkInterfaceImpl().getAliLoginToken("authcode=x");
		assertEquals("{\"success\":\"0\",\"loginpf\":\"ali\"}", luaGot("27"));
	}

	@Test
	public void logoutClearsTheStoredLogin() {
		AliSdkHelper.saveLogin(game, "42", "Nick", "208842");
		SdkInterfaceImpl.logout();
		// After logout the stored user id reads back as "0" and checkLoginState must report false.
		assertEquals("0", AliSdkHelper.getUserId(game));
		assertFalse(new SdkInterfaceImpl().checkLoginState());
	}

	@Test
	public void loginSuccessSendsTheUserToLua() {
		// The arguments map to callback id, openid, nickname, loginpf and extraData in the sent
		// JSON.
		ValvinorThirdSdk.valvinor_sdk_login_success(8, "open", "nick", "pf", "extra");
		assertEquals("{\"success\":\"1\",\"openid\":\"open\",\"nickname\":\"nick\",\"extraData\":\"extra\",\"loginpf\":\"pf\"}",
				luaGot("8"));
	}

	@Test
	public void tokenResultReadsTheUserAndFlagsWhatIsMissing() {
		String answer = "{\"code\":\"0\",\"authinfo\":{\"alipay_system_oauth_token_response\":"
				+ "{\"access_token\":\"access-1\",\"refresh_token\":\"refresh-1\"}},"
				+ "\"userinfo\":{\"alipay_user_userinfo_share_response\":{\"user_id\":\"u1\",\"nick_name\":\"Nick\"%s}}}";
		// One template is filled with and without an avatar field: complete data maps to 9000, a
		// missing avatar to 10001 while the user id is still read.
		TokenResult good = new TokenResult(String.format(answer, ",\"avatar\":\"http://a/p.png\""));
		assertEquals("9000", good.getErrorCode());
		assertEquals("access-1", good.getAccessToken());
		assertEquals("refresh-1", good.getRefreshToken());
		// No log message may contain either token.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("access-1") || item.msg.contains("refresh-1"));
		}
		assertEquals("u1", good.getUserId());
		assertEquals("Nick", good.getNickName());
		assertEquals("http://a/p.png", good.getAvatar());

		TokenResult noAvatar = new TokenResult(String.format(answer, ""));
		assertEquals("10001", noAvatar.getErrorCode());
		assertEquals("u1", noAvatar.getUserId());

		// A non-zero code is passed through as the error code, with desc as the error message.
		TokenResult refused = new TokenResult("{\"code\":\"40001\",\"desc\":\"invalid auth code\"}");
		assertEquals("40001", refused.getErrorCode());
		assertEquals("invalid auth code", refused.getErrorMsg());
	}

	@Test
	public void authRequestIsSignedWithTheGivenKey() throws Exception {
		// A fresh RSA pair shows the signing works for any key given as Base64 of the encoded
		// private key.
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String info = AliSdkHelper.getAuthInfo(game);
		String sign = SignUtils.sign(info, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT));

		// Verifying with SHA1withRSA over the UTF-8 bytes pins the algorithm and encoding that
		// SignUtils must use.
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(info.getBytes(StandardCharsets.UTF_8));
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
	}
}
