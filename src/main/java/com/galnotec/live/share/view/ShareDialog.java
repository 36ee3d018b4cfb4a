/*
 * Shows a bottom-anchored dialog with four share targets, a cancel button, a collapsible protocol
 * section and a countdown label. The constructor inflates the layout and makes this object the
 * click listener for every button. onClick then routes share taps to the registered
 * OnShareClickListener and all other taps to internal handlers. show(true) goes through
 * startCountdown, which starts a ten-tick timer only while the "showShare" preference is still
 * true, and clears that preference as it starts. show(false) hides all protocol views first.
 * countdownSubscription is the shared state: it is disposed before a new timer starts and when the
 * protocol is closed by hand.
 */
package com.galnotec.live.share.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.frame.utils.VLSharedPreferences;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class ShareDialog extends WboDialogParent implements View.OnClickListener, IShareView {
    public View wechatButton;
    public View wxMomentsButton;
    public View qqButton;
    public View qzoneButton;
    public TextView cancelButton;
    public TextView titleView;
    public TextView descView;
    public OnShareClickListener shareClickListener;
    public View openProtocolButton;
    public View closeProtocolButton;
    public View protocolContainer;
    public TextView timeView;
    /**
     * Handle of the running countdown. It is null until the first countdown and is disposed before
     * being replaced or on a manual close, so two timers never write to timeView at once.
     */
    public Disposable countdownSubscription;

    public ShareDialog(Context context) {
        super(context);
        // initView must run first, because bindClickListeners dereferences the views that initView
        // looks up.
        initView();
        bindClickListeners();
    }

    private void initView() {
        // Inflated with a null parent, so the root's XML layout params are not applied; the window
        // size comes from configAttrs instead.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_share_v2, null);
        wechatButton = contentView.findViewById(R.id.wechat);
        wxMomentsButton = contentView.findViewById(R.id.wxmoments);
        qqButton = contentView.findViewById(R.id.qq);
        qzoneButton = contentView.findViewById(R.id.qzone);
        cancelButton = contentView.findViewById(R.id.cancel);
        openProtocolButton = contentView.findViewById(R.id.open_share_protocol);
        closeProtocolButton = contentView.findViewById(R.id.close_share_protocol);
        protocolContainer = contentView.findViewById(R.id.protocol_container);
        titleView = contentView.findViewById(R.id.title);
        timeView = contentView.findViewById(R.id.time);
        descView = contentView.findViewById(R.id.tv_desc);
        descView.setText(R.string.share_protocol_v2);
        setContentView(contentView);
    }

    private void bindClickListeners() {
        wechatButton.setOnClickListener(this);
        wxMomentsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        openProtocolButton.setOnClickListener(this);
        closeProtocolButton.setOnClickListener(this);
    }

    /**
     * Path for show(false): hides both toggle buttons and the container so no protocol UI appears,
     * and starts no countdown.
     */
    public final void hideProtocolAndShow() {
        openProtocolButton.setVisibility(View.GONE);
        closeProtocolButton.setVisibility(View.GONE);
        protocolContainer.setVisibility(View.GONE);
        show();
    }

    public final void showProtocolClosed() {
        // Stops any live countdown first; otherwise a later tick would overwrite the close text
        // set below with a countdown number.
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
        }

        timeView.setText(getContext().getString(R.string.share_protocol_close));
        protocolContainer.setVisibility(View.GONE);
        openProtocolButton.setVisibility(View.VISIBLE);
    }

    /**
     * Counts down ten seconds only the first time the dialog is shown with the protocol.
     */
    public final void startCountdown() {
        // The flag defaults to true, so the first call ever runs the countdown. It is cleared at
        // once, so every later call goes straight to show().
        boolean showShareProtocol = VLSharedPreferences.getBoolean("showShare", true);
        if (showShareProtocol) {
            VLSharedPreferences.putBoolean("showShare", false);
            if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
                countdownSubscription.dispose();
            }

            // interval(0, 1s) emits tick 0 immediately and then 1 to 9 once a second; take(10)
            // completes after tick 9. RxLife binds the subscription to this dialog and delivers
            // ticks on the main thread, which the view updates need.
            countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(10)
                    .as(RxLife.asOnMain(this))
                    .subscribe(this::onCountdownTick);
        }
        show();
    }

    public final void onCountdownTick(Long tick) {
        // Maps a tick to seconds left: tick 0 shows 9 and tick 8 shows 1. Tick 9 gives 0, which
        // hides the protocol and reveals the open button, the same end state as
        // showProtocolClosed.
        long remainingTime = 9 - tick;
        if (remainingTime < 1) {
            protocolContainer.setVisibility(View.GONE);
            timeView.setText(getContext().getString(R.string.share_protocol_close));
            openProtocolButton.setVisibility(View.VISIBLE);
        } else {
            // Puts the number first, then the hint string, so a remaining time of 5 is followed
            // directly by the share_hint text.
            timeView.setText(String.format("%s%s", remainingTime, getContext().getString(R.string.share_hint)));
        }
    }

    @Override
    public void setOnShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams lp, Window window, boolean onShow) {
        // Sets full screen width, content height, no dim and bottom gravity. super always receives
        // onShow as true, whatever the caller passed.
        lp.width = AppExtKt.getScreenWidth(getContext());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0f;
        lp.gravity = Gravity.BOTTOM;
        super.configAttrs(lp, window, true);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // A share tap does nothing while no listener is registered, and this method never
        // dismisses the dialog on a share tap.
        if (v.getId() == R.id.wechat) {
            if (shareClickListener != null) {
                shareClickListener.onWechatClick();
            }
        } else if (v.getId() == R.id.wxmoments) {
            if (shareClickListener != null) {
                shareClickListener.onWxMomentsClick();
            }
        } else if (v.getId() == R.id.qq) {
            if (shareClickListener != null) {
                shareClickListener.onQqClick();
            }
        } else if (v.getId() == R.id.qzone) {
            if (shareClickListener != null) {
                shareClickListener.onQzoneClick();
            }
        } else if (v.getId() == R.id.cancel) {
            cancel();
        } else if (v.getId() == R.id.open_share_protocol) {
            showProtocol();
        } else if (v.getId() == R.id.close_share_protocol) {
            showProtocolClosed();
        }
        // This exit marker pairs with the enter call above, so a new branch must not return early.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reopens the protocol panel without restarting the countdown, so timeView keeps its last
     * text.
     */
    public final void showProtocol() {
        protocolContainer.setVisibility(View.VISIBLE);
        openProtocolButton.setVisibility(View.GONE);
    }

    @Override
    public void show(boolean showProtocol) {
        if (showProtocol) {
            startCountdown();
        } else {
            hideProtocolAndShow();
        }
    }
}
