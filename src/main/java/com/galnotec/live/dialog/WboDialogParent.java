/*
 * Base dialog that gives every dialog a centered, untitled window and a lifecycle. At construction
 * it finds the host activity, reads UseLifecycle, and either shares the FragmentActivity's
 * lifecycle or creates its own registry. That registry is moved to created on window attach and
 * destroyed on detach. While attached, the dialog also observes the activity's lifecycle,
 * dismisses itself when the activity is destroyed and passes every event to
 * onActivityLifecycleEvent. Attach and detach register it with DialogOwner.
 */
package com.galnotec.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.cq.lib.appcompat.AppExtKt;
import com.rensano.android.activity.R;

/**
 * 统一添加dialog的窗口特性
 */

public class WboDialogParent extends Dialog implements LifecycleOwner, LifecycleEventObserver {
    private final boolean useContextLifecycle;
    private final Activity activity;
    private final FragmentActivity fActivity;
    private final Lifecycle mLifecycle;
    private final boolean removeObserverOnDetached;

    public WboDialogParent(
        Context context
    ) {
        this(context, 0);
    }

    /**
     * Empty until the first attach; each attach replaces it with the current time in milliseconds
     * as text.
     */
    private String mAttachedXid = "";

    public WboDialogParent(Context context, int themeResId) {
        super(context, themeResId);
        activity = AppExtKt.getActivity(context);
        fActivity = AppExtKt.getFActivity(context);

        UseLifecycle annotation = getClass().getAnnotation(UseLifecycle.class);
        // The dialog uses its own registry when the context has no FragmentActivity or the class
        // is annotated with contextLife false.
        useContextLifecycle = fActivity != null && (annotation == null || annotation.contextLife());
        removeObserverOnDetached = annotation == null || annotation.removeObserverOnDetached();


        // A new LifecycleRegistry starts in the initialized state and is only moved by the attach
        // and detach handlers below.
        mLifecycle = useContextLifecycle ? fActivity.getLifecycle() : new LifecycleRegistry(this);

        // Runs last in the constructor, so a subclass's configAttrs override executes before that
        // subclass's constructor body and field initializers.
        initDialogWindow();
    }

    public String attachedXid() {
        return mAttachedXid;
    }

    /**
     * Called for each activity lifecycle event while observed, including ON_DESTROY after the
     * dialog has been dismissed.
     */
    public void onActivityLifecycleEvent(@NonNull Lifecycle.Event event) {
    }

    public void configAttrs(
        WindowManager.LayoutParams params, Window window, boolean hasBackgroundDrawable
    ) {
        window.setWindowAnimations(R.style.dialog_commen_anim);

        if (hasBackgroundDrawable) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void dismiss() {
        // Skipped when not showing, so repeated calls, such as dismissAll followed by an activity
        // destroy, do nothing.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    public Activity getActivity() {
        return activity;
    }

    @Nullable
    public FragmentActivity getFActivity() {
        return fActivity;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void onAttachedToWindow() {
        DialogOwner.registerDialog(this);
        super.onAttachedToWindow();
        mAttachedXid = String.valueOf(System.currentTimeMillis());
        if (!useContextLifecycle) {
            if (mLifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) mLifecycle).handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            }
        }

        if (fActivity != null) {
            // The activity is observed whichever lifecycle the dialog exposes. LifecycleRegistry
            // ignores an observer that is already added, so reattaching does not register it
            // twice.
            fActivity.getLifecycle().addObserver(this);
        }


    }

    @Override
    public void onDetachedFromWindow() {
        DialogOwner.unregisterDialog(this);
        super.onDetachedFromWindow();

        if (!useContextLifecycle) {
            if (mLifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) mLifecycle).handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            }
        }

        // With the flag false, the dialog keeps observing after detach, so it still receives
        // events and is dismissed when the activity is destroyed.
        if (removeObserverOnDetached) {
            if (fActivity != null) {
                fActivity.getLifecycle().removeObserver(this);
            }
        }
    }

    public final void initDialogWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The width is four-fifths of the screen: a 1080 px screen gives 1080 * 4 / 5 = 864 px.
        // Multiplying first keeps integer division from losing precision.
        window.setLayout(AppExtKt.getScreenWidth(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Passes false, so the base configAttrs leaves the background alone; subclass overrides
        // decide for themselves.
        configAttrs(params, window, false);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The observer is removed before dismissing, so no further activity events reach this
            // dialog.
            source.getLifecycle().removeObserver(this);
            dismiss();
        }

        onActivityLifecycleEvent(event);
    }


}
