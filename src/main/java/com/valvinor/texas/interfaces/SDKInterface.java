package com.valvinor.texas.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

/**
 * What a channel SDK does for the game: AppActivity hands itself and its lifecycle calls to the
 * one registered in SDKInterfaceManager.
 */
public interface SDKInterface {

	boolean onPressBack();

	void initInterface(Activity context);

	void onStart(Activity context);

	void onDestroy(Activity context);

	void onPause(Activity context);

	void onResume(Activity context);

	void onStop(Activity context);

	void activityResultHandler(int requestCode, int resultCode, Intent data);

	void onSNewIntent(Intent intent);

	void handleSDKCase(String type, String url, WebView webView);
}
