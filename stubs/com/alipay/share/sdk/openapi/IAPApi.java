// A small replacement for the Alipay share SDK, which no registry serves: it asks the
// PackageManager for the Alipay app, hands a share request to it in an Intent, and reads the
// errCode of Alipay's result Intent back. The Intent's action and keys are its own.
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class IAPApi {

	public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	public static final String ACTION_SHARE = "com.alipay.share.sdk.openapi.SHARE";
	public static final String EXTRA_TITLE = "ap_title";
	public static final String EXTRA_DESCRIPTION = "ap_description";
	public static final String EXTRA_WEBPAGE_URL = "ap_webpage_url";
	public static final String EXTRA_THUMB_DATA = "ap_thumb_data";
	public static final String EXTRA_TRANSACTION = "ap_transaction";
	public static final String EXTRA_APP_ID = "ap_app_id";
	public static final String EXTRA_CALLER_PACKAGE = "ap_caller_package";
	public static final String EXTRA_ERR_CODE = "ap_err_code";

	private final Context context;
	private final String appId;

	IAPApi(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public boolean isZFBAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Alipay supports the API when it has an activity for the share Intent. */
	public boolean isZFBSupportAPI() {
		return context.getPackageManager().resolveActivity(shareIntent(), 0) != null;
	}

	public boolean sendReq(BaseReq req) {
		Intent intent = shareIntent()
				.putExtra(EXTRA_TRANSACTION, req.transaction)
				.putExtra(EXTRA_APP_ID, appId)
				.putExtra(EXTRA_CALLER_PACKAGE, context.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (req instanceof SendMessageToZFB.Req) {
			APMediaMessage message = ((SendMessageToZFB.Req) req).message;
			intent.putExtra(EXTRA_TITLE, message.title)
					.putExtra(EXTRA_DESCRIPTION, message.description)
					.putExtra(EXTRA_THUMB_DATA, message.thumbData)
					.putExtra(EXTRA_WEBPAGE_URL, message.mediaObject.webpageUrl);
		}
		context.startActivity(intent);
		return true;
	}

	/** Hands the errCode of Alipay's result Intent to the handler; false when it holds none. */
	public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
		handler.onResp(resp);
		return true;
	}

	private Intent shareIntent() {
		return new Intent(ACTION_SHARE).setPackage(ALIPAY_PACKAGE);
	}
}
