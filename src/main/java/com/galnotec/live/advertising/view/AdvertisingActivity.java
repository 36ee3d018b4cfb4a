/*
 * Shows a cached ad picture at launch and then opens the home screen. onCreate wires the views,
 * then loadAdImage looks up the current ad and its picture file on disk, going straight to
 * navigateToHome if either is absent. Once the picture loads, LoadImageFinishedListener starts the
 * countdown for the ad's show time. Countdown completion, the skip view and a failed load all end
 * in navigateToHome. A tap on the start button instead hands navigateToHome to the ad's click
 * action as its callback, so that action can pass a short link along.
 */
package com.galnotec.live.advertising.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.library.utils.StringExKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.advertising.code.ADBean;
import com.galnotec.live.advertising.code.ADModel;
import com.galnotec.live.constants.AppFile;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.main.HomeActivity;
import com.rensano.android.activity.R;

import java.io.File;

/**
 * 广告页Activity，广告展示结束后自动跳转到首页
 */
@NBSInstrumented
public class AdvertisingActivity extends Xiu8Activity implements View.OnClickListener {

    public ImageView adImage;
    public AdCountdownView jumpCountdownView;
    /**
     * Set by loadAdImage and null when no ad is current, which onClick checks before using it.
     */
    public ADBean adBean;

    private void initView() {
        adImage = findViewById(R.id.advertising_img);
        jumpCountdownView = findViewById(R.id.advertising_jump);
        // The countdown view has two roles: its completion goes to onCountdownFinished, and
        // onClick treats a tap on it as skip.
        jumpCountdownView.setCountDownListener(this::onCountdownFinished);
        jumpCountdownView.setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        adImage.setSystemUiVisibility(View.INVISIBLE);
    }

    /**
     * 倒计时完成回调
     */
    public final void onCountdownFinished() {
        navigateToHome(null);
    }

    /**
     * 加载广告图片
     */
    public final void loadAdImage() {
        adBean = ADModel.getInstance().getCurrentAd();
        // An absent or ineffective ad skips the page at once, with no countdown.
        if (adBean == null || !adBean.isEffective()) {
            navigateToHome(null);
            return;
        }

        // The file name depends only on the picture URL, so the picture must already be stored
        // under that derived name; nothing here downloads it.
        String md5 = StringExKt.md5(adBean.getPicUrl());
        String fileName = md5 + ".adpic";
        File imgFile = new File(AppFile.getAdvertisingFilePath(this, fileName));

        // Only a regular file counts; a directory with that name takes the else branch and goes
        // home.
        if (imgFile.exists() && imgFile.isFile()) {
            adImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(ImageConfig.create(adImage, imgFile.getAbsolutePath(),
                    ImageOptions.create(0).withDefaults().withTransform())
                    .setListener(new LoadImageFinishedListener()));
        } else {
            adImage.setVisibility(View.GONE);
            navigateToHome(null);
        }
    }

    /**
     * 导航到首页
     *
     * @param shortLink 深度跳转唯一标识,为空则无深度跳转
     */
    public final void navigateToHome(String shortLink) {
        Intent intent = new Intent(this, HomeActivity.class);
        // A null or empty short link adds no extra, so HomeActivity gets the same intent as a
        // plain launch.
        if (!TextUtils.isEmpty(shortLink)) {
            intent.putExtra("_shortLink", shortLink);
        }
        startActivity(intent);
        // finish is posted rather than called directly, so it runs after the current callback
        // returns and the home activity start has been issued.
        XScheduler.getMainScheduler().post(this::finish);
    }

    /**
     * 图片加载完成回调监听器
     */
    public final class LoadImageFinishedListener implements ImageConfig.Listener {
        @Override
        public void onError(Exception e) {
            // The countdown never started on this path, so no countdown-finished call follows this
            // navigation.
            navigateToHome(null);
            adImage.setVisibility(View.GONE);
            jumpCountdownView.setVisibility(View.GONE);

        }

        /**
         * The countdown starts only here, after the picture is loaded, using the ad's show time;
         * adBean is non-null because loadAdImage returns before loading when it is null.
         */
        @Override
        public void onSuccess(Drawable drawable) {
            //开启倒计时
            jumpCountdownView.startCountDown(adBean.getShowTime());
            jumpCountdownView.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.advertising_jump) {//跳过
            navigateToHome(null);
        } else if (v.getId() == R.id.btn_start) {//点击广告图片跳转到广告页
            // The ad's click action runs only when the ad exists, allows clicks and the tap is not
            // a rapid repeat; it receives navigateToHome so it can pass a short link.
            if (adBean != null && adBean.canClick() && !SafeClickExtKt.isRapidClick(v)) {
                adBean.getClickMsg().start(this, this::navigateToHome);
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end instrumentation calls bracket super.onCreate and the setup, so the
        // measured time includes layout and ad loading.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        initView();
        // initView must run first because loadAdImage and the image listener use the views it
        // looks up.
        loadAdImage();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before initView assigned the view; the
        // countdown is stopped so it is not left running after destroy.
        if (jumpCountdownView != null) {
            jumpCountdownView.stopCountDown();
        }
    }

    @Override
    public void overridePendingTransition() {
        // Passing 0 for both animations shows no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // 广告页屏蔽返回键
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
