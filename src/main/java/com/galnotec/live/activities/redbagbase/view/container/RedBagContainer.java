/*
 * Shows tappable bag images at random screen positions and takes them away one by one on a timer.
 * setRedBag adds one image per bag, derives the interval, and starts a handler chain in which each
 * tick removes a random bag and queues the next tick. When a tick finds no bags, the tick calls
 * the listener's dismiss. A click removes its bag, and the listener receives the rob message only
 * while robbedCount is below the bag's limit. Message 1 is the only message this handler uses, and
 * detaching from the window cancels it.
 */
package com.galnotec.live.activities.redbagbase.view.container;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.activities.redbagbase.bean.RedBagBaseBean;

@NBSInstrumented
public class RedBagContainer extends FrameLayout implements IRedBagContainer {

    public final int defaultWidth;
    public final int defaultHeight;
    public int maxMarginX;
    public int maxMarginY;
    /**
     * Set by setRedBag and read by each scheduleRemoval call.
     */
    public int bagIntervalMs;
    /**
     * Counts reported clicks for the current bag; setRedBag resets it to zero, and each click
     * compares it with the bag's limit.
     */
    public int robbedCount;
    public RedBagBaseBean redBag;
    public IRedBagContainer.OnActListener actListener;
    public final Handler handler;

    public RedBagContainer(Context context) {
        this(context, null);
    }

    public RedBagContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultWidth = 100;
        defaultHeight = 100;
        // each tick removes one random bag; once none are left the container is dismissed
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (getChildCount() > 0) {
                        // randomIndex(0, count - 1) always gives a valid child index, and the next
                        // tick is queued straight after, so removal runs as a self-rescheduling
                        // chain.
                        removeViewAt(randomIndex(0, getChildCount() - 1));
                        scheduleRemoval();
                    } else {
                        // Within this class, only this branch asks for a dismiss, so actListener
                        // must be set before the last tick. With a zero interval no tick runs and
                        // this branch is never reached.
                        actListener.dismiss();
                    }
                }
                return false;
            }
        });
    }

    /*
     * add red bag views
     */
    public final void addRedBagViews() {
        // Creates one image per unit of getCount; a count of zero or less adds none.
        for (int i = 0; i < redBag.getCount(); i++) {
            addRedBagView();
        }
    }

    public final void addRedBagView() {
        ImageView view = new ImageView(getContext());
        view.setAdjustViewBounds(true);
        ImageLoader.getInstance().load(ImageConfig.create(view, ImageUrlConstants.getResourceUrl(redBag.getImg()), ImageOptions.create(0)));
        int width = AppExtKt.dipToPx(getContext(), 86);
        int height = AppExtKt.dipToPx(getContext(), 66);
        LayoutParams params = new LayoutParams(width, height);
        // Subtracting the bag size keeps the right and bottom edges on screen; each margin is
        // drawn from 100 up to these maxima.
        maxMarginX = AppExtKt.getScreenWidth(getContext()) - width;
        maxMarginY = AppExtKt.getScreenHeight(getContext()) - height;
        params.leftMargin = randomInRange(100, maxMarginX);
        params.topMargin = randomInRange(100, maxMarginY);

        view.setOnClickListener(this::onRedBagClicked);

        // Scales each bag from zero to full size around its centre over 500 ms, so it pops in when
        // first drawn.
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        view.setAnimation(animation);
        addView(view, params);
    }

    public final void onRedBagClicked(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // The bag is removed on every click, even past the limit; only the report is limited. With
        // limit 3, the fourth click removes a bag without calling onRedBagRobbed.
        removeView(v);
        if (robbedCount < redBag.getLimit()) {
            if (actListener != null) {
                actListener.onRedBagRobbed(redBag.getRobMsg());
            }
            robbedCount++;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void scheduleRemoval() {
        // Clearing pending ticks first keeps at most one removal message queued, so calls from
        // both setRedBag and onAttachedToWindow don't double the removal rate.
        handler.removeMessages(1);
        if (bagIntervalMs > 0) {
            handler.sendEmptyMessageDelayed(1, bagIntervalMs);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching resumes the chain that detaching cancelled.
        if (redBag != null) {
            scheduleRemoval();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the chain so no removal or dismiss runs against a detached view.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    public static int randomIndex(int min, int max) {
        return randomInRange(min, max);
    }

    public static int randomInRange(int min, int max) {
        // Truncation gives an inclusive range: for (0, 4), Math.random() times 5 lies in [0, 5),
        // so the cast yields 0 to 4.
        return (int) (min + Math.random() * ((max - min) + 1));
    }

    public void setOnActListener(IRedBagContainer.OnActListener actListener) {
        this.actListener = actListener;
    }

    public void setRedBag(RedBagBaseBean redBag) {
        if (redBag == null) {
            return;
        }
        // Existing children are kept, so a second call adds its bags on top of any left from the
        // first.
        this.redBag = redBag;
        robbedCount = 0;
        // Views are added before the chain starts, so the first tick finds the new bags.
        addRedBagViews();
        // Spreads removal evenly over the duration, e.g. 10 s over 20 bags gives 500 ms per bag.
        // A count of zero or less gives a zero interval, which disables timed removal.
        bagIntervalMs = this.redBag.getCount() > 0 ? this.redBag.getDuration() * 1000 / this.redBag.getCount() : 0;
        // The interval uses integer division, so 10 s over 3 bags gives 3333 ms per removal.
        scheduleRemoval();
    }

}
