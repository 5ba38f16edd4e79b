/*
 * Receives the result of a share sent through the Alipay share SDK and reports it to the user.
 * onCreate builds the API object with the share app id and hands it the launching intent, and
 * onNewIntent does the same for later intents, so it relies on api already existing. The SDK then
 * calls onResp, which shows a toast and closes the activity.
 */
package com.garlelio.texas.ali.apshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.valvinor.texas.AliSdkHelper;

/**
 * 这个Activity接收支付宝分享回调的通知。
 */

public class ShareEntryActivity extends Activity implements View.OnClickListener, IAPAPIEventHandler {

	private IAPApi api;

	/**
	 * 回调函数。支付宝客户端再次激活该Activity时，将新的Intent交给API处理。
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent first keeps getIntent in step with the intent being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 不处理来自支付宝的请求。
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * 回调函数，显示支付宝返回的发送结果。
	 */
	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		// Each known error code maps to its own message, and any other code, such as -1, gets the
		// unknown-error text.
		switch (resp.errCode) {
		case 0:
		    result = "发送成功";
			break;
		case -4:
			result = "权限验证失败";
			break;
		case -2:
		    result = "取消发送";
			break;
		case -3:
		    result = "发送失败";
			break;
		default:
		    result = "未知错误";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建本地ZFB Api对象
		api = APAPIFactory.createZFBApi(getApplicationContext(),
				AliSdkHelper.APP_ID_FOR_SHARE, true);

		Intent intent = getIntent();
		api.handleIntent(intent, this);
	}
}
