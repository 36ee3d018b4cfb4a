package com.galnotec.socket.v2;

import android.util.Log;

import org.json.JSONObject;

/**
 * Implements every receiver callback by writing one log line under the tag SampleReceiver. Errors
 * are logged at error level with their full stack trace, and the other events at debug level.
 */
public class SampleReceiver implements ISocketReceiver{

	@Override
	public void onMessage(JSONObject jsonObject) {
		// A null message is logged as an empty string instead of failing on toString.
		Log.d("SampleReceiver", "onMessage " + (jsonObject == null ? "" : jsonObject.toString()));
	}

	@Override
	public void onConnect() {
		Log.d("SampleReceiver", "onConnect");
	}

	@Override
	public void onDisconnect() {
		Log.d("SampleReceiver", "onDisconnect");
	}

	@Override
	public void onError(Exception e) {
		Log.e("SampleReceiver", Log.getStackTraceString(e));
	}
	
	@Override
	public void onReconnect() {
		Log.d("SampleReceiver", "onReconnect");
	}


}
