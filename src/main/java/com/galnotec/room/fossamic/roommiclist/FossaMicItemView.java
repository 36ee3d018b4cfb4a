/*
 * Shows one queued mic user as an avatar with a mic-state icon and, while that user speaks, a
 * pulse of two circles behind the avatar. A list calls bind with a MicQueueBean to fill and show
 * the item, and reset to clear and hide it. Detaching from the window also resets, which stops the
 * pulse. The pulse is a MicDrawable, created on the first start, then reused and set on
 * headBgImage only while it runs.
 */
package com.galnotec.room.fossamic.roommiclist;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.room.fossamic.model.MicQueueBean;
import com.galnotec.room.zt.FRoomManager;
import com.rensano.android.activity.R;

public class FossaMicItemView extends FrameLayout {
    public ImageView headImage;
    public ImageView headBgImage;
    public ImageView micStatusImage;

    public MicQueueBean micQueueBean;
    public MicDrawable micDrawable;

    public FossaMicItemView(Context context) {
        this(context, null);
    }

    public FossaMicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        // Every item gets a fixed 50 dp by 40 dp size, and its three child views are looked up
        // once the layout is inflated into this frame.
        setLayoutParams(new FrameLayout.LayoutParams(AppExtKt.dipToPx(getContext(), 50.0F), AppExtKt.dipToPx(getContext(), 40.0F)));
        inflate(getContext(), R.layout.fossamic_roommiclist_item, this);
        headImage = findViewById(R.id.mHead);
        headBgImage = findViewById(R.id.mHeadBg);
        micStatusImage = findViewById(R.id.mMicStatus);
    }

    public void bind(MicQueueBean micQueueBean) {
        setVisibility(VISIBLE);
        this.micQueueBean = micQueueBean;
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(micQueueBean.getAvatar()), headImage);
        // A muted user always gets the off icon and no pulse, even when isSpeaking is set.
        // Otherwise the on icon appears only when the current user is the room owner, and the
        // pulse follows isSpeaking.
        if (micQueueBean.isVoiceOff()) {
            micStatusImage.setImageResource(R.drawable.fossa_mic_item_off_icon);
            stopWaveAnimation();
        } else {
            if (UserModel.getInstance().isCurrentUserId(FRoomManager.getTopRoomOwnerId())) {
                micStatusImage.setImageResource(R.drawable.fossa_mic_item_on_icon);
            } else {
                // Resource 0 clears the icon, so other users see no status for an unmuted entry.
                micStatusImage.setImageResource(0);
            }
            if (micQueueBean.isSpeaking()) {
                startWaveAnimation();
            } else {
                stopWaveAnimation();
            }
        }
    }


    /**
     * The drawable is built once, with 30 dp and 40 dp as its start and end sizes, and reattached
     * on each call. MicDrawable.start ignores a set that is already running, so rebinding a
     * speaking user does not restart the pulse.
     */
    public final void startWaveAnimation() {
        if (micDrawable == null) {
            micDrawable = new MicDrawable(AppExtKt.dipToPx(getContext(), 30.0F), AppExtKt.dipToPx(getContext(), 40.0F));
        }
        headBgImage.setImageDrawable(micDrawable);
        micDrawable.start();
    }

    /**
     * Also works before any start, since the null check skips a drawable that was never created.
     */
    public final void stopWaveAnimation() {
        if (micDrawable != null) {
            micDrawable.stop();
        }
        headBgImage.setImageDrawable(null);
    }

    /**
     * Undoes everything bind set, so a hidden slot keeps no user and no running pulse.
     */
    public void reset() {
        setVisibility(GONE);
        micQueueBean = null;
        headImage.setImageDrawable(null);
        stopWaveAnimation();
        micStatusImage.setImageResource(0);
    }

    public MicQueueBean getUserInfo() {
        return micQueueBean;
    }

    /**
     * Resetting here ends the endlessly repeating animators when the item leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    // Two expanding, fading circles drawn behind the avatar while the user is speaking.
    public static class MicDrawable extends Drawable implements Animatable {
        public Paint secondPaint = new Paint();
        public Paint firstPaint = new Paint();
        /**
         * Circle radii in pixels, written by the animator listeners and read by draw. Both hold 1
         * until the first update.
         */
        public int firstRadius = 1, secondRadius = 1;
        public AnimatorSet animatorSet;

        /**
         * The two sizes act as diameters: each update moves the animated fraction linearly from
         * startRadius to endRadius and halves the result. With 90 px and 120 px, a fraction of 0.5
         * gives (90 + 15) / 2 = 52 after truncation and an alpha of (1 − 0.5) × 255 × 0.8 = 102.
         * At fraction 0 the circle is 45 px at alpha 204, and it fades to 0 at 60 px.
         */
        public MicDrawable(final int startRadius, final int endRadius) {

            firstPaint.setColor(Color.RED);
            firstPaint.setAntiAlias(true);
            firstPaint.setStyle(Paint.Style.FILL);

            secondPaint.setColor(Color.RED);
            secondPaint.setAntiAlias(true);
            secondPaint.setStyle(Paint.Style.FILL);

            ValueAnimator firstAnimator = ValueAnimator.ofFloat(0, 1);
            firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue();
                    firstRadius = (int) ((startRadius + (endRadius - startRadius) * value) / 2.f);
                    firstPaint.setAlpha((int) ((1 - value) * 255.f * 0.8));
                    invalidateSelf();
                }
            });
            firstAnimator.setDuration(2000);
            firstAnimator.setRepeatCount(ValueAnimator.INFINITE);

            ValueAnimator secondAnimator = ValueAnimator.ofFloat(0, 1);
            secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue();
                    secondRadius = (int) ((startRadius + (endRadius - startRadius) * value) / 2.f);
                    secondPaint.setAlpha((int) ((1 - value) * 255.f * 0.8));

                }
            });
            secondAnimator.setDuration(2000);
            secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // A one-second delay on a two-second cycle keeps the second circle half a cycle behind
            // the first, so the rings alternate.
            secondAnimator.setStartDelay(1000);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(firstAnimator, secondAnimator);
        }

        @Override
        public boolean isRunning() {
            return animatorSet.isRunning();
        }

        @Override
        public void start() {
            // The guard keeps start from rewinding a set that is already running.
            if (!animatorSet.isRunning()) {
                animatorSet.start();
            }
        }

        @Override
        public void stop() {
            // Ending the set halts both repeating animators.
            animatorSet.end();
        }

        @Override
        public void draw(Canvas canvas) {
            // Both circles share the centre of the current bounds, and the second is drawn over
            // the first.
            final Rect rect = getBounds();
            canvas.drawCircle(rect.centerX(), rect.centerY(), firstRadius, firstPaint);
            canvas.drawCircle(rect.centerX(), rect.centerY(), secondRadius, secondPaint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        /**
         * Reported as translucent because the circles are partly transparent and do not fill the
         * bounds.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
