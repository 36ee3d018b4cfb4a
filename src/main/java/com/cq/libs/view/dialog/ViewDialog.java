/*
 * Shows dialog-like content inside the window as a full-size FrameLayout added to a
 * ViewDialogContainer, with a dimmed black background that can close it on click and a content
 * view placed by gravity. show and dismiss hop to the main thread through the handler, then attach
 * or detach the view, run optional enter and exit animations on the content and fade the
 * background alpha. The shown, showAnimating and dismissAnimating flags gate repeated calls, so a
 * show during an exit animation or a dismiss during an entry animation is ignored. Show and
 * dismiss callbacks go out as copies of prepared messages handled by ListenersHandler.
 */
package com.cq.libs.view.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.cq.viewdialoglib.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.ref.WeakReference;

public class ViewDialog extends FrameLayout implements ViewDialogInterface, Dismissable {
    private static final int DEFAULT_ANIMATION_IN = R.anim.vd_dialog_in_default_anim;
    private static final int DEFAULT_ANIMATION_OUT = R.anim.vd_dialog_out_default_anim;
    private static final float DEFAULT_DIM = 0.7f;

    /**
     * Bound to the main looper; used both to post show and dismiss from other threads and as the
     * target of the listener messages.
     */
    public Handler handler = new ListenersHandler(this);
    public ViewDialogContainer container;
    /**
     * Prepared templates: each send uses a fresh Message.obtain copy, so the template is never
     * consumed and fires again on every later show or dismiss.
     */
    public Message dismissMessage;
    public Message showMessage;
    public int showAnimRes;
    public int dismissAnimRes;
    /**
     * Each is true from the start of its animation until its end callback; while either is set,
     * dismiss is ignored.
     */
    public boolean showAnimating;
    public boolean dismissAnimating;
    public View contentView;
    public int gravity = Gravity.CENTER;
    /**
     * Fraction from 0 to 1 of black over the background, turned into an alpha of round(255 *
     * amount).
     */
    public float dimAmount;
    /**
     * Set once entry finishes, or at once without animation, and cleared at the start of dismiss.
     */
    public boolean shown = false;
    public boolean animationEnabled = true;
    public boolean cancelable = true;
    public boolean dimAnimated = true;
    public boolean requestDisallowIntercept = true;
    public Bundle arguments;


    public ViewDialog(ViewDialogContainer container) {
        this(container, false);
    }

    /**
     * applyDefaults runs here; showWhenReady only decides whether the onShown hook runs now or on
     * a later handler turn, and never attaches the dialog.
     */
    public ViewDialog(ViewDialogContainer container, boolean showWhenReady) {
        super(container.getContext());
        this.container = container;
        applyDefaults(showWhenReady);
    }


    /*
     *show在子线程时候调用
     */
    public void show() {
        try {
            // Off the main thread a task is posted whose run calls show again on the main looper,
            // where it reaches showNow; any throwable is printed and swallowed.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new ShowOrDismissTask(ShowOrDismissTask.TYPE_SHOW));
            } else {
                showNow();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showNow() {
        // Visibility is restored before the guards, so a dialog left GONE by finishDismiss is
        // visible again when re-added.
        setVisibility(View.VISIBLE);
        if (container == null)
            return;
        if (isShowingOrAnimating())
            return;

        // A dialog still attached to any parent is not re-added; finishDismiss is what detaches
        // it.
        ViewGroup oldParent = (ViewGroup) getParent();
        if (oldParent != null)
            return;
        // Full size in both directions so the dim background and its click-to-close cover the
        // whole container.
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Animation needs all three: animations enabled, a nonzero enter resource and content;
        // otherwise the dialog counts as shown immediately and the background keeps its static dim
        // color.
        if (animationEnabled && showAnimRes != 0 && contentView != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), showAnimRes);
            showAnimating = true;
            if (!shown) {
                // The background fades from transparent to dimAmount over the content animation's
                // duration.
                animateBackground(0, dimAmount, animation.getDuration());
            }
            animation.setAnimationListener(new AnimationAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only now is the dialog marked shown, so dismiss calls made during entry are
                    // dropped by the isAnimating guard.
                    showAnimating = false;
                    shown = true;
                    if (showMessage != null) {
                        Message.obtain(showMessage).sendToTarget();
                    }
                }
            });
            contentView.startAnimation(animation);
        } else {
            shown = true;
            if (showMessage != null) {
                Message.obtain(showMessage).sendToTarget();
            }
        }
    }


    public final void animateBackground(float from, float to, long duration) {
        if (from == to)
            return;

        // Alpha is rounded from the fraction, e.g. 0.5 gives Math.round(127.5) = 128; equal
        // endpoints already returned above, so a dimAmount of 0 skips any fade.
        int endValue = Math.round(255 * to);
        // With dimAnimated off the end color is applied at once and the duration is unused.
        if (!dimAnimated) {
            setBackgroundColor(Color.argb(endValue, 0, 0, 0));
            return;
        }
        ValueAnimator colorAnimation = ValueAnimator.ofInt(Math.round(255 * from), endValue);
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated value is the alpha itself; the color stays black.
                int color = Color.argb((Integer) animator.getAnimatedValue(), 0, 0, 0);
                setBackgroundColor(color);
            }
        });
        colorAnimation.start();
    }

    @Override
    public void cancel() {
        // No separate cancel path or listener: cancel behaves exactly like dismiss.
        dismiss();
    }


    public void dismiss() {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new ShowOrDismissTask(ShowOrDismissTask.TYPE_DISMISS));
                return;
            }
            // Dropped while either animation runs, and when not shown, so repeated dismisses do
            // nothing.
            if (isAnimating())
                return;
            if (!shown)
                return;
            // Cleared before the exit animation starts; during it only dismissAnimating keeps
            // isShowingOrAnimating true.
            shown = false;
            if (animationEnabled && dismissAnimRes != 0 && contentView != null) {
                dismissAnimating = true;
                Animation animation = AnimationUtils.loadAnimation(getContext(), dismissAnimRes);

                // The background fades from dimAmount back to transparent in step with the exit
                // animation.
                animateBackground(dimAmount, 0, animation.getDuration());

                animation.setAnimationListener(new AnimationAdapter() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismissAnimating = false;

                        // Removal is posted rather than done inside the end callback, so the view
                        // leaves its parent on a later main-loop turn after the callback has
                        // returned.
                        handler.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                finishDismiss();
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                });
                contentView.startAnimation(animation);
            } else {
                finishDismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void finishDismiss() {
        try {
            // Hidden, then detached (the container's onViewRemoved drops it from its list), then
            // the dismiss listener is notified; an exception in any step skips the rest.
            setVisibility(View.GONE);
            removeFromParent(this);
            if (dismissMessage != null) {
                Message.obtain(dismissMessage).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true also when the view had no parent; false only if something threw, such as a
     * parent that is not a ViewGroup.
     */
    public static boolean removeFromParent(View v) {
        try {
            ViewGroup vp = (ViewGroup) v.getParent();
            if (vp != null) {
                vp.removeView(v);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On every touch event, while the flag is set, ancestors are asked not to intercept, so
        // scrolling parents cannot take gestures away from the dialog.
        if (requestDisallowIntercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Nullable
    public Bundle getArguments() {
        return arguments;
    }

    /**
     * The cast is unchecked, so a wrong V fails with ClassCastException at the caller's
     * assignment, not inside this try.
     */
    public <V extends View> V getContentView() {
        try {
            return (V) contentView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Activity getOwnerActivity() {
        return ViewDialogHelper.findActivity(this);
    }

    public ViewDialogContainer getViewDialogContainer() {
        return container;
    }

    /**
     * Hook for subclasses, called with the content params after gravity is set and before the
     * content is added.
     */
    public void applyLayoutParams(LayoutParams params) {
    }

    public final void showWhenReady(boolean readyState) {
        // When true, onShown is posted so it runs after the constructors return; called directly
        // it runs inside the ViewDialog constructor, before subclass fields are set.
        if (readyState)
            handler.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    onShown();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        else {
            onShown();
        }
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    /**
     * 设置背景著色量
     *
     * @param amount The amount to blacken the background by, a float between 0 and 1.
     */
    public void setDimAmount(float amount) {
        // Clamped to 0..1, e.g. 1.5 becomes 1 (alpha 255) and -0.2 becomes 0; the background is
        // made clickable so taps on it are consumed rather than reaching views below.
        if (amount < 0F)
            amount = 0F;
        if (amount > 1F)
            amount = 1F;
        dimAmount = amount;
        setBackgroundColor(Color.argb(Math.round(255 * amount), 0, 0, 0));
        setClickableState(true);
    }

    public void setDimmed(boolean dimmed) {
        // dimAmount and the visible color are set together; the literal 178 is the alpha used for
        // the dimmed case.
        dimAmount = dimmed ? DEFAULT_DIM : 0F;
        setBackgroundColor(Color.argb(dimmed ? 178 : 0, 0, 0, 0));
        // 背景是否可以接受点击事件
        setClickableState(true);
    }

    public void setClickableState(boolean clickableState) {
        if (clickableState) {
            if (!isClickable()) {
                setClickable(true);
            }
        } else {
            if (isClickable()) {
                setClickable(false);
            }
        }
    }

    public final void applyDefaults(boolean readyState) {
        // Defaults are the built-in enter and exit animations, a dimmed background and close on
        // outside click; the public setters can change each afterwards.
        setAnimations(DEFAULT_ANIMATION_IN, DEFAULT_ANIMATION_OUT);
        setDimmed(true);
        setCanceledOnTouchOutside(true);
        showWhenReady(readyState);
    }

    public final void setContentInternal(View contentView) {
        this.contentView = contentView;
        // Content is made clickable so taps on it are consumed by the content and never reach the
        // background's close listener.
        if (!contentView.isClickable()) {
            contentView.setClickable(true);
        }
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (canceledOnTouchOutside) {
            setOnClickListener(new CloseListener());
        } else {
            setOnClickListener(null);
        }
    }

    public void setContentView(int layoutResId) {
        // Inflated with this as parent but not attached, so XML layout attributes yield
        // FrameLayout params that the cast below accepts; each call adds another child and
        // contentView points at the newest.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        setContentInternal(view);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The dialog's gravity always replaces any gravity given in the XML.
        lp.gravity = gravity;
        applyLayoutParams(lp);
        addView(view, lp);
    }

    public void setContentView(View view) {
        setContentInternal(view);
        // Existing params must be FrameLayout params or null; null gets wrap-content in both
        // directions.
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = gravity;
        applyLayoutParams(lp);
        addView(view, lp);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        // Also repositions content already set; setLayoutParams requests a new layout.
        if (contentView != null) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            if (lp != null) {
                lp.gravity = gravity;
                contentView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Shifts the current content by x, y pixels from where its gravity places it.
     */
    public void setOffset(int x, int y) {
        // Translation is applied on top of the position that gravity gives and affects only the
        // current content view.
        if (contentView != null) {
            contentView.setTranslationX(x);
            contentView.setTranslationY(y);
        }
    }


    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The message targets the handler and carries the listener as obj; null clears it so
        // finishDismiss sends nothing.
        if (listener != null) {
            dismissMessage = handler.obtainMessage(ListenersHandler.DISMISS, listener);
        } else {
            dismissMessage = null;
        }
    }

    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        if (listener != null) {
            showMessage = handler.obtainMessage(ListenersHandler.SHOW, listener);
        } else {
            showMessage = null;
        }
    }

    public void setRequestDisallowInterceptTouchEvent(boolean requestDisallowIntercept) {
        this.requestDisallowIntercept = requestDisallowIntercept;
    }

    public boolean isAnimating() {
        return showAnimating || dismissAnimating;
    }

    public boolean isShowingOrAnimating() {
        return shown || isAnimating();
    }

    public boolean handleBackPressed() {
        // The return value tells the caller whether back was consumed: false when not showing,
        // true when not cancelable even though nothing is dismissed.
        if (!isShowingOrAnimating())
            return false;
        if (!cancelable) {
            return true;
        }
        dismiss();
        return true;
    }

    public void onShown() {
    }

    public void setAnimations(int showAnimRes, int dismissAnimRes) {
        this.showAnimRes = showAnimRes;
        this.dismissAnimRes = dismissAnimRes;
    }

    public void addContent(View view, LayoutParams params) {
        // Caller params are kept except that their gravity is replaced by the dialog's.
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = gravity;
        setContentInternal(view);
        applyLayoutParams(params);
        addView(view, params);
    }

    @NBSInstrumented
    public class CloseListener implements View.OnClickListener {

        private CloseListener() {
        }

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            if (isShowingOrAnimating() && cancelable) {
                dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    public class ShowOrDismissTask implements Runnable {
        private static final boolean TYPE_SHOW = true;
        private static final boolean TYPE_DISMISS = false;

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private boolean type;

        private ShowOrDismissTask(boolean showOrDismiss) {
            this.type = showOrDismiss;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (this.type == TYPE_SHOW) {
                show();
            } else {
                dismiss();
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    @NBSInstrumented
    public static class ListenersHandler extends Handler {
        private static final int DISMISS = 67;
        private static final int SHOW = 69;
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private final WeakReference<DialogInterface> mDialog;

        public ListenersHandler(DialogInterface di) {
            super(Looper.getMainLooper());
            mDialog = new WeakReference<>(di);
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Any other message code is ignored.
            switch (msg.what) {
                case DISMISS:
                    ((DialogInterface.OnDismissListener) msg.obj).onDismiss(mDialog.get());
                    break;
                case SHOW:
                    ((DialogInterface.OnShowListener) msg.obj).onShow(mDialog.get());
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

}
