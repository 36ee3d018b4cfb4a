/*
 * Shows a locked young-mode screen that plays a video on a texture view and swallows the back key.
 * The toolbar opens the password page for a result. When that page returns RESULT_OK under
 * requestCode, the home screen opens and this page finishes. The player is created and prepared in
 * onCreate, paused in onPause, started or reloaded in onResume and released in onDestroy. The
 * paused flag carries the lifecycle state into the player callbacks.
 */
package com.galnotec.live.young;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.cq.ijkplayer.live.WboIjkPlayer;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.playerlib.IWboPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8TextBar;
import com.galnotec.live.main.HomeActivity;
import com.rensano.android.activity.R;

@NBSInstrumented
public class YoungActivity
    extends Xiu8Activity
    implements IWboPlayer.IWboPlayerListener {

    /**
     * Sent with the password page launch and matched in onActivityResult, so other results are
     * ignored.
     */
    public final int requestCode = 100;

    public WboIjkPlayer player;

    /**
     * When true, onResume calls reload(true) instead of start().
     */
    public boolean needReload;

    /**
     * Set in onPause. onPreparing reads it so that playback which starts after the page has left the
     * screen is paused again.
     */
    public boolean paused;

    /**
     * Wraps openPasswordPage in click tracking and enter/exit instrumentation calls.
     */
    private void onToolbarClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        openPasswordPage();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 打开青少年模式
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, YoungActivity.class));
    }

    /**
     * Opens the password page with isOpen false, so a correct entry there clears the stored
     * password and returns RESULT_OK.
     */
    public final void openPasswordPage() {
        //打开密码验证页面
        YoungPasswordActivity.start(this, requestCode);
    }

    @Override
    public void onPreparing(IWboPlayer iWboPlayer) {
        // Pauses only when onPause has already run; while the page is in front, playback is left
        // alone.
        if ((paused) && (player.isPlaying())) {
            player.pause();
        }
    }

    /**
     * These listener callbacks are required by the interface and are left empty.
     */
    @Override
    public void onPrepared(IWboPlayer iWboPlayer) {

    }

    @Override
    public void onVideoSizeChanged(IWboPlayer iWboPlayer,
                        int width, int height) {

    }

    @Override
    public void onError(IWboPlayer iWboPlayer) {

    }

    @Override
    public void onRetry(IWboPlayer iWboPlayer) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //密码输入成功，跳转到首页
        if ((requestCode == this.requestCode) && (resultCode == RESULT_OK)) {
            // Both the request code and RESULT_OK must match; a cancelled result keeps the locked
            // page open.
            HomeActivity.startHome(this);
            // Finishing after starting home takes this page off the back stack.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_young);
        SafeClickExtKt.setSafeClickListener((Xiu8TextBar) findViewById(R.id.mXiu8ToolBar), this::onToolbarClick);
        TextureView textureView = findViewById(R.id.mTextureView);
        // The listener is registered and the surface attached before prepare, so preparing
        // callbacks reach this class.
        player = new WboIjkPlayer();
        player.init();
        player.setPlayerListener(this);
        player.attach(textureView);
        player.prepare("https://media.example/system/video/8e9da0288cb29d536b160291b2f430b3.mkv");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing so a preparing callback that arrives later still pauses playback.
        paused = true;
        if (player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Cleared first so onPreparing stops pausing the playback started here.
        paused = false;
        if (needReload) {
            player.reload(true);
        } else {
            player.start();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Empty and without a super call, so back presses are consumed and the page stays open.
     */
    @Override
    public void onBackPressed() {
        //禁止返回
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
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
