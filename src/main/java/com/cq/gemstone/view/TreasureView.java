/*
 * Composes the treasure panel: twenty gem-piece images, three treasure boxes, gold key and gem
 * piece counters, a clown animation view and a speech bubble. Callers push state through the
 * setters. setGemPicProgress and setGoldKeyProgress store progress that updateBoxes later hands to
 * every box, so updateBoxes must follow them for the boxes to reflect it. The two send buttons
 * report through the Listener. A gold-key tap with no keys and a non-empty short URL opens a
 * prompt dialog instead. The bubble animates at most once per view through BubbleIvHolder.
 */
package com.cq.gemstone.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.gemstone.R;
import com.cq.gemstone.bean.TreasureBean;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.utils.SpanHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.opensource.svgaplayer.SVGAImageView;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.gift2.bean.BagBean;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.router.VLRouter;

import java.util.List;

@NBSInstrumented
public class TreasureView extends FrameLayout {

    public final ImageView[] picViews;
    public final TreasureBoxView[] boxViews;
    public final TextView goldKeyNumberTv;
    public final TextView gemPicNumberTv;
    public final ImageView gemIconIv;
    public final BubbleIvHolder bubbleHolder;
    public long goldKeyCount;
    public int gemPicProgress;
    public int goldKeyProgress;
    public String shortUrl;
    public Listener listener;
    public final SVGAImageView clownIv;

    public TreasureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The inflated pic layout must hold twenty gem-piece image views as its first twenty
        // children, followed by three treasure box views. The casts below fail with a
        // ClassCastException otherwise.
        picViews = new ImageView[20];
        boxViews = new TreasureBoxView[3];
        inflate(getContext(), R.layout.gemstone_treasure_view, this);
        TreasurePicLayout picLayout = findViewById(R.id.mTreasurePicLayout);
        for (int i = 0; i < picViews.length; i++) {
            picViews[i] = (ImageView) picLayout.getChildAt(i);
        }
        for (int i = 0; i < boxViews.length; i++) {
            // Box i takes child 20+i and starts with level i+1 images before any base arrives.
            boxViews[i] = (TreasureBoxView) picLayout.getChildAt(picViews.length + i);
            boxViews[i].setTitleRes(i + 1);
            boxViews[i].setBoxRes(i + 1);
        }
        goldKeyNumberTv = findViewById(R.id.mGoldKeyNumberTv);
        ImageView sendGoldKeyIv = findViewById(R.id.mSendGoldKeyBtn);
        sendGoldKeyIv.setOnClickListener(view -> onGoldKeyClick(context, view));

        gemPicNumberTv = findViewById(R.id.mGemPicNumberTv);
        ImageView sendGemPicIv = findViewById(R.id.mSendGemPicBtn);
        sendGemPicIv.setOnClickListener(this::onGemPicClick);
        gemIconIv = findViewById(R.id.mGemIconIv);

        clownIv = findViewById(R.id.mClownIv);
        ImageView bubbleIv = findViewById(R.id.mBubbleIv);
        bubbleHolder = new BubbleIvHolder(bubbleIv);
    }

    public void updateBoxes() {
        for (TreasureBoxView boxView : boxViews) {
            boxView.updateProgress(gemPicProgress, goldKeyProgress);
        }
    }

    public void setBoxBases(List<TreasureBean.Base> values) {
        for (int i = 0; i < boxViews.length; i++) {
            // Whatever getSafely yields for index i is passed on, and setBase stores a null base
            // without touching the images.
            TreasureBean.Base base = DataUtil.getSafely(values, i);
            boxViews[i].setBase(base);
        }
    }

    public final void onGoldKeyClick(Context context, View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // A dialog appears only when no keys remain and a short URL is set. With zero keys and no
        // URL, the listener is still asked for a key request.
        if (goldKeyCount <= 0 && !TextUtils.isEmpty(shortUrl)) {
            new ConfirmDialog.Builder(context)
                    .cancelText("")
                    .sureText("去获取")
                    .title("提示")
                    .message(SpanHelper.create()
                            .append("背包内黄金钥匙不足\n领取福利最高获得99把黄金钥匙")
                            .build())
                    .listener(new OnConfirmClickDismissListener() {
                        @Override
                        public void confirm(Dialog dialog, int which) {
                            // The superclass handler runs first, then the short URL is opened with
                            // the view's context.
                            super.confirm(dialog, which);
                            VLRouter.start(shortUrl, context);
                        }
                    })
                    .build().show();
            // The exit hook must run on this early-return path too, to match the enter call.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (listener != null) {
            listener.onGoldKeyRequest(1);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public SVGAImageView getClownIv() {
        return clownIv;
    }

    public final void onGemPicClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        String instantNumber = gemPicNumberTv.getText().toString();
        if (listener != null) {
            // The flag is decided from the displayed text, not a stored count. setGemPicCount
            // clamps to at least 0, so "0" shows whenever the count is zero or negative.
            boolean gemGiftSent = !"0".equals(instantNumber);
            listener.onSendGemPic(this, 1, gemGiftSent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void loadGemIcon() {
        ImageConfig config = ImageConfig.create(gemIconIv, ImageUrlConstants.getGiftImageUrl(BagBean.BAG_MAP_V2), ImageOptions.create(0));
        ImageLoader.getInstance().load(config);
    }

    public void playBubble() {
        bubbleHolder.showFirstBubble();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the image load to a later main-thread task instead of running it inside
        // the attach callback.
        XScheduler.getMainScheduler().post(this::loadGemIcon);
    }

    @SuppressLint("SetTextI18n")
    public void setGemPicCount(long gemPicCount) {
        // A negative count is shown as 0, and the clamped value is not stored anywhere.
        gemPicCount = Math.max(gemPicCount, 0);
        gemPicNumberTv.setText(String.valueOf(gemPicCount));
    }

    public void setGemPicProgress(int progress) {
        this.gemPicProgress = progress;
        for (int i = 0; i < picViews.length; i++) {
            ImageView view = picViews[i];
            // Selects the first progress images. A progress of 7 selects indices 0 to 6, zero or
            // less selects none, and 20 or more selects all.
            view.setSelected(i < progress);
        }
    }

    public void setGoldKeyCount(long goldKeyCount) {
        this.goldKeyCount = goldKeyCount;
        goldKeyNumberTv.setText(String.valueOf(goldKeyCount));
    }

    /**
     * Only stored; the boxes see it when updateBoxes runs next.
     */
    public void setGoldKeyProgress(int progress) {
        this.goldKeyProgress = progress;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setShortUrl(String url) {
        this.shortUrl = url;
    }

    public interface Listener {

        void onSendGemPic(View view, int type, boolean gemGiftSent);

        void onGoldKeyRequest(int type);
    }

    public static class BubbleIvHolder extends BubbleIvProxy {

        public AnimatorSet animatorSet;
        /**
         * Guards showFirstBubble so the first bubble image and its animation play once per holder.
         */
        public boolean firstShow = true;

        public BubbleIvHolder(ImageView imageView) {
            super(imageView);
        }

        public void showFirstBubble() {
            if (firstShow) {
                firstShow = false;
                impl.setImageResource(R.drawable.gemstone_treasure_bubble_0);
                startAnimation();
            }
        }

        public void startAnimation() {
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                // The property names resolve by reflection to setScaleXAndY and setTranslationX on
                // the proxy. The pop scales from 0 to 1, then the shake moves 4dp right, 4dp left
                // and back to 0.
                ObjectAnimator pop = ObjectAnimator.ofFloat(this, "ScaleXAndY", 0f, 1f);
                int shakeDistance = AppExtKt.dipToPx(impl.getContext(), 4f);
                ObjectAnimator shake = ObjectAnimator.ofFloat(this, "TranslationX", 0, shakeDistance, -shakeDistance, 0);
                animatorSet.playSequentially(pop, shake);
            }
            // The set is built once and reused, and it is not restarted while it is already
            // running.
            if (!animatorSet.isStarted()) {
                animatorSet.start();
            }
        }
    }

}
