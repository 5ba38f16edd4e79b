/*
 * Launch screen that reads an incoming link, registers the SDK interface implementation, and after
 * a delay hands off to AppActivity. onCreate takes private_code from a matching link and, if the
 * game activity already exists, signals Lua on the GL thread. onResume schedules START_APP in 2000
 * ms and onPause cancels it, so the switch happens only after two seconds in front; the handler
 * then starts AppActivity and finishes this screen.
 */
package com.valvinor.texas;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.valvinor.texas.manager.SDKInterfaceManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class MainActivity extends Activity {

	/**
	 * Static so it outlives this activity; it stays "0" when no matching link arrived.
	 */
	public static String private_code = "0";

	private final static int START_APP = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		//支付宝获取私有参数
		Intent aliIntent = getIntent();
		String aliScheme = aliIntent.getScheme();
		String aliDataString = aliIntent.getDataString();
		Log.i("scheme", "dataString:" + aliDataString);
		Uri uri = aliIntent.getData();
		Log.i("scheme", "scheme = " + aliScheme);
		if (uri != null) {
			String host = uri.getHost();
			String aliPrivateId = uri.getQueryParameter("d");
			String path = uri.getPath();
			String encodedPath = uri.getEncodedPath();
			String query = uri.getQuery();
			Log.i("scheme", "host:" + host);
			Log.i("scheme", "id:" + aliPrivateId);
			Log.i("scheme", "path:" + path);
			Log.i("scheme", "encodedPath:" + encodedPath);
			Log.i("scheme", "queryString:" + query);
			// Only a link with host com.valvinor.texas and path /privateroomali counts. Its d
			// parameter becomes private_code, so "?d=123" gives "123".
			if("/privateroomali".equals(path) && "com.valvinor.texas".equals(host)){
				// A matching link without a d parameter makes getQueryParameter return null, so
				// private_code becomes null.
				private_code = aliPrivateId;
				// Lua is notified only when the game activity already exists; the event carries an
				// empty string, so the code itself lives only in private_code.
				if (AppActivity.context != null){
					((AppActivity) AppActivity.context).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
									"ali_private_code_event",
									"");
						}
					});
				}
			}
		} else {
			Log.i("scheme", "Uri is null");
		}


		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SdkInterfaceImpl interfaceImpl = new SdkInterfaceImpl();
		interfaceImpl.initHandler();
		SDKInterfaceManager.setInterfaceImpl(interfaceImpl);
	}

	/**
	 * Created on the main thread with the default constructor, so messages are handled on the main
	 * looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_APP:
				Intent intent = new Intent(MainActivity.this, AppActivity.class);
				startActivity(intent);
				// Finishing removes this screen, so going back from AppActivity does not return
				// here.
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the pending message keeps AppActivity from starting while this screen is
		// paused.
		handler.removeMessages(START_APP);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume posts a new message, so pausing at 1.5 s and resuming restarts the full 2 s
		// wait.
		Message msg = new Message();
		msg.what = START_APP;
		handler.sendMessageDelayed(msg, 2000);
	}
}
