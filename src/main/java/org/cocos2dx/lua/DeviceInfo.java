package org.cocos2dx.lua;

import android.provider.Settings;

import com.garlelio.texas.ali.R;

/**
 * Reads the device and channel facts from the running game screen, AppActivity.context.
 */
public class DeviceInfo {

	public static String get_login_pf() {
		return AppActivity.context.getString(R.string.login_pf);
	}

	public static String get_device_identity() {
		return Settings.Secure.getString(AppActivity.context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
