/*
 * Shows a small floating button in the bottom-end corner for one gift message and turns taps and
 * held presses into calls to Series.selectGift. The message arrives as JSON under the "data"
 * extra, at launch or through local broadcasts handled by SeriesReceiver, and each accepted
 * message replaces the SeriesCounter that supplies stage pictures, counts and configs. A tap
 * reports once; a held press runs timed tick cycles sized by the counter's next SeriesConfig. Each
 * report restarts the countdown view and plays an SVGA effect, which hides two layers of the
 * background animation while it runs.
 */
package com.galnotec.live.room.optimization.gift.series.button;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.xok.functions.ToDefFunction;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.Data1;
import com.cq.res.lib.drawable.number.ImageTextDrawable;
import com.cq.res.lib.widget.event.LongClickProcessor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg;
import com.galnotec.live.room.giftflash.view.SVGADynamicEntityBuilder;
import com.galnotec.live.room.optimization.gift.CountdownProgressView;
import com.galnotec.live.room.optimization.gift.SeriesRes;
import com.galnotec.live.room.optimization.gift.bean.SeriesConfig;
import com.galnotec.live.room.optimization.gift.series.button.model.Series;
import com.galnotec.live.room.optimization.gift.series.button.model.SeriesCounter;
import com.galnotec.live.room.optimization.gift.series.button.model.TipsController;
import com.galnotec.room.zt.FRoomManager;
import com.rensano.android.activity.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class SeriesButtonActivity extends Xiu8Activity implements SVGAParser.ParseCompletion {
    public CountdownProgressView countdownView;
    public View buttonView;

    public ImageView tipsView;

    public ImageView flagView;
    public ImageView countView;

    public SVGAImageView dynamicView;
    public SVGAImageView bgView;

    public EasyVibrator vibrator;
    public ValueAnimator flagAnimator;
    public ValueAnimator countAnimator;
    /**
     * Parsed background and effect animations; each stays null until its asset finishes decoding,
     * and the methods that use them return early until then.
     */
    public SVGAVideoEntity staticEntity;
    public SVGAVideoEntity dynamicEntity;

    public TipsController tipsController;
    /**
     * Replaced whenever updateFromIntent accepts a message; read by the tick logic and the flag
     * refresh.
     */
    public SeriesCounter counter;
    public RoomGiftMsg giftMsg;

    public SeriesReceiver receiver;

    /**
     * Wraps the system vibrator so that a null service makes vibrate a no-op.
     */
    public static class EasyVibrator {
        public final Vibrator vibrator;

        public EasyVibrator(Context context) {
            this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        public void vibrate() {
            if (vibrator == null) return;
            // The pattern is off/on pairs in ms: wait 100, buzz 100, wait 100, buzz 100; -1 plays
            // it once without repeating.
            vibrator.vibrate(new long[]{100, 100, 100, 100}, -1);
        }
    }

    /**
     * Update callback for pulseFlag: copies the animator's current float to both scale axes of
     * every view.
     */
    public static void scaleFlagViews(ImageView[] views, ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        for (View view : views) {
            view.setScaleX(value);
            view.setScaleY(value);
        }
    }

    public static void scaleCountViews(ImageView[] views, ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        for (View view : views) {
            view.setScaleX(value);
            view.setScaleY(value);
        }
    }

    public static void sendFinishBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.melvetec.showCommunity.SeriesButtonActivityFinish"));
    }

    /**
     * Always broadcasts the update so a running instance can take it, then also starts the
     * activity when Series allows the button; a new instance reads the same JSON from its launch
     * intent.
     */
    public static void sendGiftUpdate(Context context, RoomGiftMsg giftMsg) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                putGiftExtra(new Intent("com.melvetec.showCommunity.SeriesButtonActivityUpdate"), giftMsg)
        );
        if (Series.getInstance(FRoomManager.getActivity(context)).canShowButton()) {
            context.startActivity(putGiftExtra(new Intent(context, SeriesButtonActivity.class), giftMsg));
        }
    }

    public static Intent putGiftExtra(Intent it, RoomGiftMsg giftMsg) {
        // The gift goes under "data", the key updateFromIntent reads, with "{}" as the fallback
        // text.
        return it.putExtra("data", JsonUtils.toJsonOrDefault(giftMsg, "{}"));
    }

    @Override
    public void overridePendingTransition() {
        //移除动效
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setupWindow();
        // The message must parse before any view is inflated; otherwise the activity closes with
        // no UI.
        if (!updateFromIntent(getIntent())) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        setContentView(R.layout.layout_series_view);
        bindViews();
        initComponents();
        setupListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("ON-NEW_INTENT", "newIntent");
        // A new intent that reaches an instance already going away is re-sent from the current top
        // activity with the same extras, so a new button appears; a live instance does nothing
        // more here, since its updates come through SeriesReceiver.
        if (isFinishing() || isDestroyed()) {
            Log.i("GIFT-TEST", "找到原因了");
            Context topActivity = FRoomManager.getTopActivity();
            if (topActivity != null) {
                topActivity.startActivity(
                        new Intent(topActivity, SeriesButtonActivity.class).putExtras(intent)
                );
            }
        }
    }

    public final void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window wraps its content at the bottom-end corner; FLAG_NOT_TOUCH_MODAL lets touches
        // outside it reach the windows behind, and assigning flags replaces any flags set before.
        attributes.gravity = Gravity.BOTTOM | Gravity.END;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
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
    public void onDestroy() {
        // Unregistered before super and nulled, so a repeated call skips it.
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
        super.onDestroy();
    }

    private void bindViews() {
        countdownView = (CountdownProgressView) findViewById(R.id.countdown_time);
        bgView = (SVGAImageView) findViewById(R.id.svga_bg);
        dynamicView = (SVGAImageView) findViewById(R.id.svga_dynamic);
        countView = (ImageView) findViewById(R.id.iv_count);
        flagView = (ImageView) findViewById(R.id.iv_flag);
        buttonView = findViewById(R.id.button);
        tipsView = (ImageView) findViewById(R.id.iv_tips);
    }

    public final void initComponents() {
        vibrator = new EasyVibrator(this);
        tipsController = new TipsController();
        //订阅广播
        if (receiver == null) {
            receiver = new SeriesReceiver(this);
            receiver.register();
        }
        tipsController.setListener(this::updateTipsVisibility);
    }

    /**
     * INVISIBLE keeps the tips view's layout space, so hiding it does not move the button.
     */
    public final void updateTipsVisibility(Boolean value) {
        tipsView.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupListeners() {
        // The countdown length comes from the current message's series time.
        countdownView.setTime(giftMsg.series().time());
        countdownView.startAnimation();

        buttonView.setOnClickListener(this::onButtonClick);
        // Taps and held presses share one view: the click listener handles single reports, the
        // LongClickProcessor subclass the held press.
        buttonView.setOnTouchListener(new LongClickListener());

        dynamicView.setCallback(new DynamicListener());
        // One loop without clearing, so the effect stops on its last frame instead of vanishing.
        dynamicView.setLoops(1);
        dynamicView.setClearsAfterStop(false);
        // Both assets decode asynchronously; the static one reports to this activity's onComplete,
        // the dynamic one to a DynamicListener.
        new SVGAParser(this).decodeFromAssets("room_msg/series_static.svga", this, null);
        new SVGAParser(this).decodeFromAssets("room_msg/series_dynamic.svga", new DynamicListener(), null);

        // Runs on the main scheduler 100 ms later to draw the count and the current stage picture.
        XScheduler.getMainScheduler().postDelayed(this::refreshFromCounter, 100L, TimeUnit.MILLISECONDS);
    }

    public final void onButtonClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // A tap is a single report, so the merge flag is false.
        refreshSeriesState(false);
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void refreshFromCounter() {
        showCount();
        showFlagImage(counter.getCurrentStagePic());
    }

    /**
     * Shared by taps and held-press ticks: shows the picture from counter.nextStagePic(), passes
     * notify to Series as its merge flag, restarts the countdown and starts the effect if idle.
     */
    public final void refreshSeriesState(boolean notify) {
        showFlagImage(counter.nextStagePic());
        sendGiftCount(notify);
        //刷新UI
        countdownView.restartAnimation();
        startDynamicIfNeeded();
    }

    public boolean updateFromIntent(Intent intent) {
        RoomGiftMsg temp = JsonUtils.jsonToObject(intent.getStringExtra("data"), RoomGiftMsg.class);
        //警告消息为空，防护性代码
        if (temp == null) return false;
        //判断接受的消息与当前消息是否连续，若不连续进行相关处理
        SeriesCounter nextCounter;
        // At launch giftMsg is null, so a counter is always built; later, a message for which the
        // current series' passInfo returns true is dropped with false, leaving counter and giftMsg
        // unchanged and the caller skipping its redraw.
        if (giftMsg == null ||
                !giftMsg.series().passInfo(temp.series())) {
            // The new counter is built from the incoming series uuid and long-press config.
            nextCounter = SeriesCounter.obtain(temp.series().uuid(), temp.getLongPressConfig());
        } else {
            return false;
        }
        //更新数据
        counter = nextCounter;
        giftMsg = temp;
        return true;
    }

    /**
     * Drives held presses: each cycle ticks up to the next stage's end count, vibrates, pauses,
     * then starts again with the following config until release.
     */
    public class LongClickListener extends LongClickProcessor {
        public Disposable subscription;

        @Override
        public void dispatchLongPress(View v) {
            tipsController.dismissTips();
            // Without stage configs a held press only hides the tips.
            if (!counter.hasConfigs()) return;
            // defer builds a new cycle on each repeat, so getNextConfig and getCount are read
            // again after every pause.
            subscription = Observable.defer(this::createTickObservable)
                    .repeat()
                    .doOnComplete(this::clearSubscription)
                    .subscribe();
        }

        @Override
        public void dispatchLongPressUp(View v) {
            // Releasing disposes the chain and stops ticks mid-cycle; the null check covers
            // presses that never subscribed.
            if (subscription != null) {
                subscription.dispose();
                subscription = null;
            }
        }

        public final void clearSubscription() {
            subscription = null;
        }

        public final Observable createTickObservable() {
            SeriesConfig config = counter.getNextConfig();
            // Ticks left in this stage: end 10 and current count 3 give 7 ticks; when they are
            // equal, take(0) emits nothing and the cycle goes straight to vibration and pause.
            int lastCount = config.getEndCount() - counter.getCount();
            // This local counter shadows the SeriesCounter field and holds the remaining ticks as
            // an Integer.
            Data1 counter = new Data1(lastCount);
            // The first tick fires at once, then every intervalTime ms; ticks move to the main
            // thread for UI work, and delay holds completion for pauseTime, so repeat resubscribes
            // only after the pause.
            return Observable.interval(0, config.getIntervalTime(), TimeUnit.MILLISECONDS)
                    .take(lastCount)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(tick -> onCountTick(counter, tick))
                    .map(ToDefFunction.of(0))
                    .doOnComplete(this::onSeriesComplete)
                    .delay(config.getPauseTime(), TimeUnit.MILLISECONDS);
        }

        public final void onCountTick(Data1 counter, Long tick) {
            // The merge flag is true while more than one tick remains: with 7 ticks, ticks 1 to 6
            // pass true and the last passes false.
            refreshSeriesState((Integer) counter.getValue() > 1);
            counter.setValue((Integer) counter.getValue() - 1);
        }

        public final void onSeriesComplete() {
            // The vibration marks the end of each stage cycle, before the pause.
            vibrator.vibrate();
        }

    }

    /**
     * Toggles two named layers of the background animation: hidden while the effect plays (start
     * true), shown otherwise; needs the static entity parsed.
     */
    public final void applyBgEffect(boolean start) {
        if (staticEntity == null) return;
        SVGADrawable drawable = (SVGADrawable) bgView.getDrawable();
        String url = ImageUrlConstants.getGiftImageUrl(giftMsg.gift().goodsId);
        // The first call builds the drawable, loads the gift image into its icon layer and plays
        // it once; later calls only flip visibility on the existing dynamic item and redraw.
        if (drawable == null) {
            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
            dynamicEntity.setHidden(start, "liansong1");
            dynamicEntity.setHidden(start, "liansong_tubiao");
            SVGADynamicEntityBuilder.loadImageInto(this, url, "liansong_tubiao", dynamicEntity);
            SVGADrawable staticDrawable = new SVGADrawable(staticEntity, dynamicEntity);
            bgView.setImageDrawable(staticDrawable);
            bgView.setLoops(1);
            bgView.startAnimation();
        } else {
            SVGADynamicEntity dynamicEntity = drawable.getDynamicItem();
            dynamicEntity.setHidden(start, "liansong1");
            dynamicEntity.setHidden(start, "liansong_tubiao");
            drawable.invalidateSelf();
        }
    }

    public final void sendGiftCount(boolean mergeRequest) {
        // Uses the Series of the current top activity, not of this one.
        Series.getInstance(FRoomManager.getTopActivity())
                .selectGift(giftMsg.gift().number, mergeRequest);
    }

    public final void startDynamicIfNeeded() {
        // Skips until the dynamic asset is parsed and never restarts an effect already playing, so
        // fast taps do not cut it short.
        if (dynamicEntity == null) return;
        if (!dynamicView.isAnimating()) {
            // Background layers are hidden first; DynamicListener.onFinished shows them again.
            applyBgEffect(true);
            dynamicView.stepToFrame(1, true);
        }
    }

    public final void pulseFlag(ImageView... views) {
        // A pulse runs to its end before another can start, so rapid updates do not restart the
        // scale midway; scale goes 2 to 0.8 to 1 over 350 ms, decelerating.
        if (flagAnimator == null ||
                (!flagAnimator.isRunning() && !flagAnimator.isStarted())) {
            flagAnimator = ValueAnimator.ofFloat(2, 0.8f, 1);
            flagAnimator.addUpdateListener(animation -> scaleFlagViews(views, animation));
            flagAnimator.setDuration(350);
            flagAnimator.setInterpolator(new DecelerateInterpolator());
            flagAnimator.start();
        }
    }

    public final void pulseCount(ImageView... views) {
        if (countAnimator == null ||
                (!countAnimator.isRunning() && !countAnimator.isStarted())) {
            countAnimator = ValueAnimator.ofFloat(2, 0.8f, 1);
            countAnimator.addUpdateListener(animation -> scaleCountViews(views, animation));
            countAnimator.setDuration(350);
            countAnimator.setInterpolator(new DecelerateInterpolator());
            countAnimator.start();
        }
    }

    public final void showFlagImage(String url) {
        // A null or empty picture leaves the current flag and skips the pulse.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().load(ImageConfig.create(flagView, url, ImageOptions.create(0, 0)));
            pulseFlag(flagView);
        }
    }

    public void showCount() {
        // Redraws the series number as an image drawable on each call, such as after an accepted
        // update broadcast.
        countView.setImageDrawable(new ImageTextDrawable(SeriesRes.getInstance(),
                Integer.toString(giftMsg.series().number()),
                AppExtKt.dipToPx(this, 19.0F),
                -AppExtKt.dipToPx(this, 2.0F)));
        // The count pulse is skipped for long-press messages.
        if (!giftMsg.isLongPress()) {
            pulseCount(countView);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, also tells the top activity's Series to dismiss its
        // dialog.
        Series.getInstance(FRoomManager.getTopActivity()).dismissDialog();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        staticEntity = videoItem;
        applyBgEffect(false);
    }

    /**
     * One instance receives the parsed effect asset; another is set as the effect view's playback
     * callback.
     */
    private class DynamicListener implements SVGAParser.ParseCompletion, SVGACallback {
        @Override
        public void onFinished() {
            // After one play, steps the effect view without playing and shows the background
            // layers again.
            dynamicView.stepToFrame(-1, false);
            applyBgEffect(false);
        }

        @Override
        public void onStep(int i, double v) {}

        @Override
        public void onRepeat() {}

        @Override
        public void onPause() {}

        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            // Storing the entity is what lets startDynamicIfNeeded run; the gift image goes into
            // the effect's icon layer.
            dynamicEntity = videoItem;
            SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
            dynamicItem.setDynamicImage(ImageUrlConstants.getGiftImageUrl(giftMsg.gift().goodsId), "liansong_tubiao");
            dynamicView.setImageDrawable(new SVGADrawable(dynamicEntity, dynamicItem));
        }

        @Override
        public void onError() {}
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
