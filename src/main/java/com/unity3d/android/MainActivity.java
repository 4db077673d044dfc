package com.unity3d.android;

import android.app.Activity;
import android.os.Bundle;

import co.garrivik.oper.SDKAgent;

import com.unity3d.player.UnityPlayer;

/**
 * The app's start: the Unity player is the content; the SDK starts, then the Unity bridge, and
 * the SDK follows the activity's lifecycle.
 */
public class MainActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		// The Unity player must exist before CallMethod.init, which is handed it.
		setContentView(mUnityPlayer);
		SDKAgent.onCreate(this);
		CallMethod.init(this, mUnityPlayer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// The SDK hears pause and destroy before the activity does, the reverse of the order in
		// onResume.
		SDKAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		SDKAgent.onDestroy(this);
		super.onDestroy();
	}
}
