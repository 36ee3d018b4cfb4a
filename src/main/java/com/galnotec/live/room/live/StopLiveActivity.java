/*
 * Screen shown after a live broadcast ends. It reads a StopLiveParams object from the launching
 * Intent and hosts a StopLiveUserFragment built from it in the layout's container. Lifecycle and
 * input callbacks report to the NBS instrumentation around their super calls. Pressing back also
 * opens the home screen.
 */
package com.galnotec.live.room.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.main.HomeActivity;
import com.galnotec.live.room.live.stoplive.stopliveuser.StopLiveParams;
import com.galnotec.live.room.live.stoplive.stopliveuser.view.StopLiveUserFragment;
import com.rensano.android.activity.R;

@NBSInstrumented
public class StopLiveActivity extends Xiu8Activity {

	public StopLiveParams params;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The begin and end instrumentation calls bracket the whole creation, so the measured span
		// covers super.onCreate, layout inflation and fragment setup.
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		// Keeps the display on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_stop_live);
		// loadParams must run before initView because the fragment is created from params. If the
		// intent has no "StopLiveParams" extra, params is null and is handed to the fragment as
		// null.
		loadParams();
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	public final void loadParams() {
		params = (StopLiveParams) getIntent().getSerializableExtra(
				"StopLiveParams");
	}

	private void initView() {
		StopLiveUserFragment UserFragment = StopLiveUserFragment
				.newInstance(params);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.activity_stop_live_fl_container, UserFragment).commit();
	}

	@Override
	public boolean dark() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// After the inherited back handling runs, HomeActivity is started, so backing out of this
		// screen lands on the home screen.
		super.onBackPressed();
		startActivity(new Intent(this, HomeActivity.class));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The touch is reported to the instrumentation first, and normal dispatch and its return
		// value are left unchanged.
		NBSGestureInstrument.dispatchTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this);
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSAppInstrumentation.activityStartBeginIns(this);
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		// Unlike the other lifecycle callbacks, stop is reported with a single call before super
		// rather than a begin/end pair.
		NBSAppInstrumentation.activityStop(this);
		super.onStop();
	}
}
