/*
 * Drives the egg-breaking game panel. It inflates its layout hidden. showPanel fills the chip
 * roller, zooms it in, plays a one-shot intro SVGA that hands over to a looping wait animation,
 * and scrolls to the first free chip. Tapping the egg area locks the roller, shows the loading
 * animation and passes the selected chip to the EggClickListener. openEgg plays a break animation
 * whose finish callback runs the caller's action and returns to the idle loop, and resetView hides
 * the loading view and re-arms the tap. Of the two SVGA views, only showView is ever given a
 * callback, and each new animation replaces or clears it.
 */
package com.rensano.egg2.game;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import builder.gesture.android.com.egg2.view.R;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.library.logger.XLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.rensano.egg2.ann.Egg2HSAnn;
import com.rensano.egg2.bean.EggPanelBean;
import com.rensano.egg2.dialogs.ActiveDescriptionDialog;
import com.rensano.egg2.dialogs.award.detail.AwardDetailDialog;
import com.rensano.egg2.game.model.DrawableRes;
import com.rensano.egg2.game.model.EggModel;

import java.util.List;

@NBSInstrumented
public class EggView extends FrameLayout {

    public final SVGAImageView showView;
    public final ImageView closeView;
    public final EggRoolerView rollerView;

    public View clickView;

    public final SVGAImageView loadingView;

    /**
     * The view starts GONE with the roller INVISIBLE, and showChips makes both visible. Tier
     * choices on the roller are only reported; nothing is stored here.
     */
    public EggView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.eggame2_view, this);
        closeView = findViewById(R.id.img_close);
        closeView.setImageResource(DrawableRes.closeDrawable());

        loadingView = findViewById(R.id.loadingview);

        clickView = findViewById(R.id.view_egg_click);
        showView = findViewById(R.id.egg_show);
        showView.setLoops(1);

        rollerView = findViewById(R.id.eggrooler);
        rollerView.setEggNumberCallBack((chipListBean, position) -> Egg2HSAnn.reportChooseTierClick());

        ImageView expView = findViewById(R.id.img_exp);
        expView.setImageResource(DrawableRes.activeDescDrawable());
        SafeClickExtKt.setSafeClickListener(expView, this::onExpClick);

        ImageView recordView = findViewById(R.id.img_record);
        recordView.setImageResource(DrawableRes.recordDrawable());
        SafeClickExtKt.setSafeClickListener(recordView, this::onRecordClick);

        setVisibility(GONE);
        rollerView.setVisibility(INVISIBLE);
    }

    /**
     * Shrinks the roller from 2.33 times its size to normal while fading it in, all together over
     * 233 ms.
     */
    public final void playEntranceAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rollerView, "scaleX", 2.33f, 1f),
                ObjectAnimator.ofFloat(rollerView, "scaleY", 2.33f, 1f),
                ObjectAnimator.ofFloat(rollerView, "alpha", 0f, 1f)
        );

        animatorSet.setDuration(233);
        animatorSet.start();
    }

    public final void loadShowAnimation() {
        EggModel.loadIntroAnimation(this::playShowAnimation);
    }

    /**
     * The callback is cleared first so the intro's finish callback cannot fire again during the
     * looping wait animation.
     */
    public final void playIdleAnimation() {
        showView.setCallback(null);
        rollerView.setCanScroll(true);

        EggModel.loadWaitAnimation(this::playLoopAnimation);
    }

    /**
     * The egg tap is wired only here, not in the constructor, so egg taps do nothing until
     * resetView runs. It also undoes the locking done by startEgg.
     */
    public void resetView() {
        hideLoading();
        rollerView.setCanScroll(true);
        SafeClickExtKt.setSafeClickListener(clickView, this::onEggClick);
    }

    public void setChipListChangeData(List<EggPanelBean.ChipListBean> chipListBeanList) {
        rollerView.setEggNumsData(chipListBeanList);
    }

    /**
     * Target is the list size plus the index of the first free chip, or just the size if none is
     * free; 4 chips with the free one at index 2 give 6. The scroll runs 300 ms later.
     */
    public final void scrollToFreeChip(List<EggPanelBean.ChipListBean> chipListBeanList) {
        int scrollPosition = chipListBeanList.size();
        for (int i = 0; i < chipListBeanList.size(); i++) {
            if (chipListBeanList.get(i).isFree()) {
                scrollPosition += i;
                break;
            }
        }
        final int position = scrollPosition;
        postDelayed(() -> scrollRollerDelayed(position), 300);
    }

    public final void scrollRollerDelayed(int position) {
        scrollRoller(position);
    }

    public void scrollRoller(int position) {
        rollerView.scrollToItem(position);
    }

    /**
     * Stops whatever is playing, such as the idle loop, before swapping in the break animation for
     * a single play. The break sound is chosen by count.
     */
    public final void playEggAnimation(Runnable finishAction, int count, SVGAVideoEntity videoEntity) {
        showView.stopAnimation(false);
        showView.setLoops(1);
        showView.setImageDrawable(new SVGADrawable(videoEntity));
        showView.setCallback(new RunnableFinishCallback(this, finishAction));

        EggModel.playBreakAudio(count);

        showView.startAnimation();
    }

    /**
     * IdleFinishCallback switches to the wait loop once this single play ends.
     */
    public final void playShowAnimation(SVGAVideoEntity videoEntity) {
        showView.setLoops(1);
        showView.setImageDrawable(new SVGADrawable(videoEntity));
        showView.setCallback(new IdleFinishCallback(this));
        showView.startAnimation();

        EggModel.playIntroAudio();
    }

    /**
     * No callback is set here; playIdleAnimation has already cleared it.
     */
    public final void playLoopAnimation(SVGAVideoEntity videoEntity) {
        showView.setLoops(-1);
        showView.setImageDrawable(new SVGADrawable(videoEntity));
        showView.startAnimation();
    }

    public final void onEggClick(View v) {
        startEgg();
    }

    public final void onExpClick(View v) {
        Egg2HSAnn.reportHelpClick();
        ActiveDescriptionDialog.getInstance(AppExtKt.getActivity(getContext()));
    }

    public final void onRecordClick(View view) {
        Egg2HSAnn.reportRecordClick();
        AwardDetailDialog.openDialog(AppExtKt.getActivity(getContext()), "");
    }

    public void showPanel(List<EggPanelBean.ChipListBean> chipListBeanList) {
        showChips(chipListBeanList);
        playEntranceAnimation();
        loadShowAnimation();
        scrollToFreeChip(chipListBeanList);
    }

    public void showChips(List<EggPanelBean.ChipListBean> chipListBeanList) {
        rollerView.setVisibility(VISIBLE);
        rollerView.setEggNumsData(chipListBeanList);
        setVisibility(VISIBLE);
    }

    /**
     * Does nothing without a selected chip. Otherwise it locks the roller and swaps the tap
     * handler for a logging no-op, so repeated taps cannot start a second break. Without an
     * EggClickListener the panel stays locked with no loading view until resetView.
     */
    public final void startEgg() {
        EggPanelBean.ChipListBean bean = rollerView.getSelectBean();
        if (bean == null)
            return;
        rollerView.setCanScroll(false);
        clickView.setClickable(false);

        clickView.setOnClickListener(EggView::onUnusedClick);
        if (clickListener != null) {
            showLoading();
            Egg2HSAnn.reportEggButtonClick();
            Egg2HSAnn.reportEggBreakClick(bean.getCountR());
            clickListener.onEggClicked(bean.getChipIdR(), bean.getCountR(), bean.getAmountR(), bean.getUserGuide());
        }
    }

    public static void onUnusedClick(View view) {
        XLog.logDebug("unuse");
    }

    /**
     * The view appears at once; the animation starts only when the model delivers it.
     */
    public final void showLoading() {
        loadingView.setVisibility(VISIBLE);
        EggModel.loadLoadingAnimation(this::playLoadingAnimation);
    }

    public void hideLoading() {
        loadingView.stopAnimation(true);
        loadingView.setVisibility(GONE);
    }

    /* Event Callback */
    public EggClickListener clickListener;

    public void setEggClickListener(EggClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCloseClickListener(OnClickListener clickListener) {
        closeView.setOnClickListener(clickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Dropping the callback stops a late finish from restarting animations on a detached view.
        showView.setCallback(null);
        super.onDetachedFromWindow();
    }

    /**
     * Height follows width at 67:75 for the egg, plus 65 dp: a 750 px width gives a 670 px egg.
     * The egg SVGA and the tap area (three fifths of the width by 180 dp) are measured again after
     * super, replacing FrameLayout's sizes.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int eggHeight = (int) (viewWidth / 75f * 67f);

        int viewRealHeight = eggHeight + AppExtKt.dipToPx(getContext(), 65);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewRealHeight, MeasureSpec.EXACTLY));

        showView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(eggHeight, MeasureSpec.EXACTLY));

        int clickHeight = AppExtKt.dipToPx(getContext(), 180);
        int clickWidth = 3 * viewWidth / 5;
        clickView.measure(
                MeasureSpec.makeMeasureSpec(clickWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(clickHeight, MeasureSpec.EXACTLY)
        );
    }

    public final void playLoadingAnimation(SVGAVideoEntity videoEntity) {
        loadingView.setImageDrawable(new SVGADrawable(videoEntity));
        loadingView.startAnimation();
    }

    /* Public API */
    public void openEgg(final int count, final Runnable finishAction) {
        EggModel.loadBreakAnimation(count, videoEntity -> playEggAnimation(finishAction, count, videoEntity));
    }

    public final void finishEggAnimation(Runnable finishAction) {
        finishAction.run();
        playIdleAnimation();
    }

    /* Callback */
    public interface EggClickListener {
        void onEggClicked(int chipId, int count, long price, int userGuide);
    }

    public interface SVGAFinishCallback extends SVGACallback {
    }

    /**
     * Static entry points used by the finish callbacks.
     */
    public static void runAndIdle(EggView eggView, Runnable finishAction) {
        eggView.finishEggAnimation(finishAction);
    }

    public static void resumeIdle(EggView eggView) {
        eggView.playIdleAnimation();
    }
}
