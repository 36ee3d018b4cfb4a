/*
 * Transparent full-screen dialog that animates copies of given views into a target view,
 * optionally with a sound, then dismisses itself. showFly opens the window and turns each source
 * view into an observable through FlyFunction and runFly. flyEach then launches nine staggered
 * bitmap copies of that view through FlyAnimationFunction, and runFlyAnimation draws each one in
 * the overlay. A copy's observable completes when its 300ms animation ends, a source completes
 * after all nine, and once every source completes the dialog releases itself and its audio player.
 * The public show and dismiss do nothing, so showFly and releaseDialog are the only ways in and
 * out.
 */
package com.rensano.egg2.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.ijkplayer.audio.WboIjkAudioPlayer;
import com.cq.lib.xok.observer.SimpleObserver;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.dialog.WboDialogParent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FlyAnimDialog extends WboDialogParent {
    public final View[] flyViews;
    public final RelativeLayout overlay;
    /**
     * Zero means no sound source is prepared.
     */
    public int soundResId;
    public final WboIjkAudioPlayer audioPlayer;

    /**
     * This is the real dismissal path. It calls the parent's dismiss because this class's own
     * dismiss does nothing, so dismiss listeners fire here.
     */
    public final void releaseDialog() {
        super.dismiss();
        audioPlayer.releasePlayer();
    }

    public FlyAnimDialog(View... flyViews) {
        // At least one view is required, and its context becomes the dialog's context.
        super(flyViews[0].getContext());
        this.flyViews = flyViews;
        this.audioPlayer = new WboIjkAudioPlayer();
        this.overlay = new RelativeLayout(getContext());
        // The overlay fills the window and holds the temporary flying copies.
        setContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing; showFly opens the window through the parent's show.
     */
    @Override
    public void show() {
    }

    /**
     * Does nothing, so Dialog's standard cancel, which calls dismiss, cannot close it; only
     * releaseDialog does.
     */
    @Override
    public void dismiss() {
    }

    public FlyAnimDialog setSoundResId(int soundResId) {
        this.soundResId = soundResId;
        return this;
    }

    public void showFly(View flyToView) {
        // The window opens before the checks, so the early-return path still shows and then
        // dismisses, which fires the dismiss listener the callers rely on.
        super.show();
        if (flyToView == null || DataUtil.isEmpty(flyViews)) {
            releaseDialog();
            return;
        }
        if (soundResId != 0) {
            audioPlayer.prepareSource(String.format(Locale.CHINA, "android.resource://%s/%d", getContext().getPackageName(), soundResId));
        }
        // flatMap subscribes to every source at once, so all views fly in parallel. onComplete
        // comes only after every inner observable completes, and an error also ends the dialog.
        Observable.fromArray(flyViews)
                .flatMap(new FlyFunction(flyToView))
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onComplete() {
                        finishDialog(FlyAnimDialog.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishDialog(FlyAnimDialog.this);
                    }
                });
    }

    /**
     * The start location is read once, so all nine copies start from where flyView sits at this
     * moment.
     */
    public final void flyEach(View flyView, View targetView, Runnable endAction) {
        int[] location = new int[2];
        flyView.getLocationOnScreen(location);
        ArrayList<Integer> intList = new ArrayList<>(10);
        int count = 9;
        // Steps 1 to 9 become delays of 80 to 720ms in FlyAnimationFunction, so the last copy
        // lands about 1020ms after the start.
        for (int i = 1; i < count + 1; i++) {
            intList.add(i);
        }
        Observable.fromIterable(intList)
                .flatMap(new FlyAnimationFunction(flyView, targetView, location))
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onComplete() {
                        endAction.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        endAction.run();
                    }
                });
    }

    public static RelativeLayout getOverlay(FlyAnimDialog dialog) {
        return dialog.overlay;
    }

    public static void finishDialog(FlyAnimDialog dialog) {
        dialog.releaseDialog();
    }

    public static void runFly(FlyAnimDialog dialog, View view, View targetView, Runnable runnable) {
        dialog.flyEach(view, targetView, runnable);
    }

    /**
     * Errors such as a null drawing cache are logged, and then runnable is called so that step's
     * observable still completes.
     */
    public static void safeRunFly(Context context, int[] location, View view, View targetView, RelativeLayout overlay, Runnable runnable) {
        try {
            runFlyAnimation(context, location, view, targetView, overlay, runnable);
        } catch (Exception e) {
            e.printStackTrace();
            if (runnable != null) runnable.run();
        }
    }

    /**
     * A null target only hides the source view and signals completion without animating. For
     * example, a 100x100 view at screen (200,500) in an overlay at (0,60) gets margins (200,440).
     * With a 60x60 target at (40,80), the centers go from (250,550) to (70,110), so the copy moves
     * by (-180,-440).
     */
    public static void runFlyAnimation(Context context, int[] location, View view, View targetView, RelativeLayout overlay, Runnable runnable) {
        int[] endLocation = new int[2];
        int[] parentLocation = new int[2];
        if (targetView == null) {
            view.setVisibility(View.GONE);
            runnable.run();
            return;
        }
        targetView.getLocationOnScreen(endLocation);
        overlay.getLocationOnScreen(parentLocation);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        // Margins are relative to the overlay, so the copy appears exactly over the source on
        // screen.
        lp.leftMargin = location[0] - parentLocation[0];
        lp.topMargin = location[1] - parentLocation[1];
        // 增加动画执行的View 避免破坏原对象Layout等相关结构
        final View flyingView = new View(context);
        view.setDrawingCacheEnabled(true);
        // The cache bitmap is copied because disabling the cache on the next line discards it.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        flyingView.setBackground(new BitmapDrawable(flyingView.getResources(), bitmap));
        overlay.addView(flyingView, lp);
        view.clearAnimation();
        float startX = location[0] + view.getWidth() / 2f;
        float startY = location[1] + view.getHeight() / 2f;
        float endX = endLocation[0] + targetView.getWidth() / 2f;
        float endY = endLocation[1] + targetView.getHeight() / 2f;

        final Animation animation = new TranslateAnimation(0, endX - startX, 0, endY - startY);
        animation.setDuration(300);
        // 添加缩放
        final Animation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(animation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (runnable != null) runnable.run();
                flyingView.clearAnimation();
                flyingView.setVisibility(View.GONE);
                // Removal is posted rather than done inline, so the overlay's children do not
                // change while this animation callback is still being dispatched.
                new Handler().post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        overlay.removeView(flyingView);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flyingView.startAnimation(animationSet);
    }

    /**
     * Completes its emitter once all nine copies of flyView have finished, through runFly and
     * flyEach.
     */
    public class FlyObservableOnSubscribe implements ObservableOnSubscribe<Object> {
        public View flyView;
        public View targetView;

        public FlyObservableOnSubscribe(View flyView, View targetView) {
            this.flyView = flyView;
            this.targetView = targetView;
        }

        @Override
        public void subscribe(ObservableEmitter<Object> e) {
            runFly(FlyAnimDialog.this, flyView, targetView, new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    e.onComplete();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    /**
     * Turns step n into an observable that waits n*80ms on the main scheduler, runs one copy
     * animation, and completes when it ends or fails.
     */
    public class FlyAnimationFunction implements Function<Integer, ObservableSource<?>> {

        public View flyView;
        public View targetView;
        public int[] location;

        public FlyAnimationFunction(View flyView, View targetView, int[] location) {
            this.flyView = flyView;
            this.targetView = targetView;
            this.location = location;
        }

        @Override
        public ObservableSource<?> apply(Integer step) {
            return Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) {
                    scheduleDelayed(step * 80, new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            e.onComplete();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }

                public final void scheduleDelayed(int delayMillis, Runnable runnable) {
                    XScheduler.getMainScheduler().postDelayed(() -> {
                        runFlyStep(runnable);
                    }, delayMillis, TimeUnit.MILLISECONDS);
                }

                public final void runFlyStep(Runnable runnable) {
                    safeRunFly(getContext(), location, FlyAnimationFunction.this.flyView, FlyAnimationFunction.this.targetView, getOverlay(FlyAnimDialog.this), runnable);
                }
            });
        }
    }

    /**
     * flyView here holds the destination passed to showFly, and apply's argument is the source
     * view being flown.
     */
    public class FlyFunction implements Function<View, ObservableSource<?>> {
        public View flyView;

        public FlyFunction(View flyView) {
            this.flyView = flyView;
        }

        @Override
        public ObservableSource<?> apply(View view) {
            return Observable.create(new FlyObservableOnSubscribe(view, flyView));
        }
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams lp, Window window, boolean cancelOutside) {
        super.configAttrs(lp, window, true);
        // No window animation and no dimming, so the screen underneath stays visible while the
        // copies fly across it.
        window.setWindowAnimations(0);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
