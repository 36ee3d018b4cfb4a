package com.galnotec.social.room.fossa.view.attention;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.cq.lib.appcompat.AppExtKt;
import com.rxjava.rxlife.RxLife;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the attention dialog. start begins a 60-second timer tied to the host FragmentActivity
 * and delivered on the main thread. When the timer fires, the dialog is shown unless the bean asks
 * to suppress it. cancel and each new start dispose the pending timer, so each holder has at most
 * one timer pending.
 */
public class AttentionHolder {
    public Disposable timerDisposable;
    public final Context context;
    public final IAttentionView.Listener listener;

    public AttentionHolder(Context context, IAttentionView.Listener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void cancel() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    public final void onTimeout(IAttentionBean bean, Long unused) {
        // Suppression is checked when the timer fires, not when it starts, so the bean's state 60
        // seconds later decides.
        if (bean.shouldSuppress()) {
            return;
        }
        showDialog(bean);
    }

    public final void showDialog(IAttentionBean bean) {
        AttentionDialog dialog = new AttentionDialog(context, listener);
        dialog.bind(bean);
        dialog.show();
    }

    public void start(IAttentionBean bean) {
        FragmentActivity activity = AppExtKt.getFActivity(context);
        // If no FragmentActivity is behind the context, no timer starts and no dialog is ever
        // shown.
        if (activity == null) {
            return;
        }
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // RxLife ties the subscription to the activity and observes on the main thread, which is
        // needed because showDialog creates a dialog.
        this.timerDisposable = Observable.timer(60, TimeUnit.SECONDS)
                .as(RxLife.asOnMain(activity))
                .subscribe(value -> onTimeout(bean, value));
    }
}
