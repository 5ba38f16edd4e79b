/*
 * Each lifecycle callback lets the superclass run first, then forwards to the SDKInterface that
 * SDKInterfaceManager holds. That interface must be registered before this screen is created, or
 * the first forward fails on null.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.testin.agent.crash.AgentState;
import com.testin.agent.crash.CrashHandler;
import com.valvinor.texas.manager.SDKInterfaceManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. It becomes context, hands itself and its lifecycle calls to the registered
 * SDKInterface, and installs CrashHandler for uncaught exceptions.
 */
public class AppActivity extends Cocos2dxActivity {

	public static Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initInterface, so anything that reads AppActivity.context during
		// initInterface already sees this screen.
		context = this;
		SDKInterfaceManager.getInterfaceImpl().initInterface(this);

		// AgentState keeps the application context, which outlives this activity. The crash
		// handler becomes the process-wide default for every thread.
		AgentState.context = getApplicationContext();
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKInterfaceManager.getInterfaceImpl().onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKInterfaceManager.getInterfaceImpl().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKInterfaceManager.getInterfaceImpl().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKInterfaceManager.getInterfaceImpl().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKInterfaceManager.getInterfaceImpl().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKInterfaceManager.getInterfaceImpl().activityResultHandler(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is not called, so getIntent() still returns the launching intent and only
		// onSNewIntent sees the new one.
		SDKInterfaceManager.getInterfaceImpl().onSNewIntent(intent);
	}
}
