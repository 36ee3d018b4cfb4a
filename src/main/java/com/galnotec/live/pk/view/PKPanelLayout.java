/*
 * Draws the PK panel over a live room and reacts to model callbacks through IPkPanelView. The
 * panel starts empty: showPkHappy inflates the layout on demand, and most other callbacks first
 * check isViewInflated and just log and return when it is false. hidePanel removes all child
 * views, which returns the panel to the uninflated state for the next round. PkPanelModel holds
 * both sides' PkBroadInfo and the PK id; it is given this view when built, registers events on
 * attach and is released on detach. The result, MVP and contribution dialogs are kept in fields
 * and reused where the code allows.
 */
package com.galnotec.live.pk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.logger.XLog;
import com.cq2.user.lib.FUser;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorraro.base.RoomSizeConstants;
import com.galnotec.live.pk.IPkPanelView;
import com.galnotec.live.pk.PkPanelModel;
import com.galnotec.live.pk.bean.PkBroadInfo;
import com.galnotec.live.pk.bean.PkResultBean;
import com.galnotec.live.pk.bean.PkTopInfo;
import com.galnotec.live.pk.dialog.ContributionListDialog;
import com.galnotec.live.pk.dialog.PKBtnManger;
import com.galnotec.live.pk.dialog.PkCustomResultDialog;
import com.galnotec.live.pk.dialog.PkMVPDialog;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.IFRoomView;
import com.rensano.android.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PKPanelLayout extends FrameLayout implements IPkPanelView {
    /**
     * False when no room activity is found for the context.
     */
    public final boolean isLive;
    /**
     * Formatted once when the class loads and appended as the v query value of the stage and
     * punish image URLs, so it stays the same for the life of the process.
     */
    public final static String dateStamp = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis());
    public ProgressBar progressBar;
    public View animationView;
    public SeatLayout leftSeatLayout, rightSeatLayout;
    public ImageView stageIcon, leftWinningIcon, rightWinningIcon;
    public PKCountDownView countDownView;
    public TextView leftValue, rightValue, leftStreak, rightStreak;
    public SpeedIcon leftSpeedIcon;
    public RightSpeedIcon rightSpeedIcon;
    public CardLayout cardLayout;
    public SVGAImageView expressionView;
    /**
     * Created with this view as its target, before the constructor body runs.
     */
    public final PkPanelModel model = new PkPanelModel(this);
    public PkCustomResultDialog resultDialog;
    public PkMVPDialog mvpDialog;
    public ContributionListDialog contributionDialog;
    public final SVGAParser parser;

    public PKPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        IFRoomView activity = FRoomManager.getActivity(context);
        isLive = (activity != null && activity.isLive());
        // Top padding equal to the status bar height places the panel content below it.
        setPadding(0, AppExtKt.getStatusBarHeight(context), 0, 0);
        parser = new SVGAParser(context);
    }

    private void setExpression(String svgaFile) {
        // Decoding is asynchronous; the completion may arrive after the panel has left the window,
        // which is why onComplete checks attachment first.
        parser.decodeFromAssets(svgaFile, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (!isAttachedToWindow()) return;
                SVGADrawable drawable = new SVGADrawable(videoItem);
                expressionView.setVisibility(VISIBLE);
                expressionView.setImageDrawable(drawable);
                expressionView.startAnimation();
            }

            @Override
            public void onError() {
                // A failed decode just hides the expression view.
                expressionView.setVisibility(GONE);
            }
        }, null);
    }

    private void setPkIcon(int pkState) {
        // Loads the image built by getStageUrl straight into stageIcon.
        ImageLoader.getInstance().load(ImageConfig.create(stageIcon, getStageUrl(pkState),
                ImageOptions.create(0)));
    }

    /**
     * Runs when the MVP dialog closes through a button or a plain dismiss, but not through
     * hideMvpDialog, whose hide call suppresses the listener.
     */
    public final void onMvpDismiss(DialogInterface dialog) {
        PKBtnManger.newInstance().showDialogs(getContext(), model.getPkId());
    }

    public final void showContributionDialog(List<PkTopInfo> leftList, List<PkTopInfo> rightList) {
        // A new dialog is built whenever none exists or the current one isn't showing, so only a
        // visible dialog is reused and refreshed in place.
        if (contributionDialog == null) {
            contributionDialog = new ContributionListDialog();
        }
        if (!contributionDialog.isDialogShowing()) {
            contributionDialog = new ContributionListDialog();
        }
        FragmentActivity activity = AppExtKt.getFActivity(getContext());
        // Without a FragmentActivity nothing is shown, though the field may already hold a freshly
        // built dialog.
        if (activity == null) {
            return;
        }
        // The lists are copied, so later changes by the caller don't reach the dialog's data.
        contributionDialog.setData(activity.getSupportFragmentManager(), new ArrayList<>(leftList), new ArrayList<>(rightList));
    }

    public final void showResultDialog(PkResultBean resultBean) {
        // A single result dialog is created lazily and reused for every result.
        if (resultDialog == null) {
            resultDialog = new PkCustomResultDialog(getContext());
        }
        resultDialog.withResult(resultBean).show();
    }
    public final void showMvpDialog(PkResultBean resultBean) {
        if (mvpDialog == null) {
            mvpDialog = new PkMVPDialog(getContext());
        }
        // The listener is set again on each show, and the same instance serves every MVP result.
        mvpDialog.withDismissListener(this::onMvpDismiss)
                .setResultBean(resultBean).show();
    }

    public void updateContributionList(boolean isLeft, List<PkTopInfo> pkTopInfoList) {
        // Rank updates reach only a dialog that has already been created; before the first open
        // they are not kept.
        if (contributionDialog != null) {
            contributionDialog.updateTabData(isLeft, new ArrayList<>(pkTopInfoList));
        }
    }

    /**
     * 连胜icon处理
     */
    public final void updateWinningStreak(PkBroadInfo broadInfo, PkBroadInfo pkBroadInfo) {
        // INVISIBLE keeps each icon's space in the layout, and the streak text below is set
        // whether or not it is shown.
        leftWinningIcon.setVisibility(broadInfo.canShowWinningStreak() ? View.VISIBLE : View.INVISIBLE);
        leftStreak.setVisibility(broadInfo.canShowWinningStreak() ? View.VISIBLE : View.INVISIBLE);
        rightWinningIcon.setVisibility(pkBroadInfo.canShowWinningStreak() ? View.VISIBLE : View.INVISIBLE);
        rightStreak.setVisibility(pkBroadInfo.canShowWinningStreak() ? View.VISIBLE : View.INVISIBLE);
        leftStreak.setText(broadInfo.getWinningStreakContent());
        rightStreak.setText(pkBroadInfo.getWinningStreakContent());
    }

    @Override
    public void showHouseTime(boolean isLeft, long userId) {
        if (!isViewInflated()) {
            XLog.logTagged("PKPanelLayout", "onPkCage处理时，PK面板未初始化");
            return;
        }
    }

    @Override
    public void showResult(PkResultBean resultBean) {
        // The MVP dialog appears only when the result is an MVP one, its MVP broad id equals
        // FRoomManager's top activity id, and the PK did not end abnormally; any other result uses
        // the plain result dialog.
        if (resultBean.isMvp() && resultBean.getMvpBroadId() == FRoomManager.getTopActivityId() && !resultBean.getPkAbnormal()) {
            showMvpDialog(resultBean);
        } else {
            showResultDialog(resultBean);
        }
    }

    @Override
    public void showIncome() {
        if (!isViewInflated()) {
            XLog.logTagged("PKPanelLayout", "PlayPKIncome处理时，PK面板未初始化");
            return;
        }
        PkBroadInfo broadInfo = model.getBroadInfo(),
                pkBroadInfo = model.getPkBroadInfo();
        // Both sides must be known before the bar can be split.
        if (broadInfo == null || pkBroadInfo == null) return;
        leftValue.setText(String.valueOf(broadInfo.getProfit()));
        rightValue.setText(String.valueOf(pkBroadInfo.getProfit()));
        updateWinningStreak(broadInfo, pkBroadInfo);
        long total = pkBroadInfo.getProfit() + broadInfo.getProfit();
        // Adding 0.99999999999 before the floor acts close to a ceiling: profits 1 and 2 give
        // 33.33 plus that amount, floored to 34. A zero total puts the split at 50.
        int percentage = total == 0 ? 50 : (int) Math.floor(broadInfo.getProfit() * 100.0 / total + 0.99999999999);
        // 左方占比映射到进度条 7%~93% 区间
        int finalProgress = (int) (((float) percentage / 100.0F * 0.86F + 0.07F) * 100.0F);
        // Posted so the width read inside updateProgress happens later, not during this call;
        // right after inflateViews the bar may not be laid out yet and would report width 0.
        progressBar.post(() -> updateProgress(finalProgress));
    }

    @Override
    public void hidePanel() {
        if (!isViewInflated()) {
            XLog.logTagged("PKPanelLayout", "onPkHide处理时，PK面板未初始化");
            return;
        }
        // The end listener is cleared before stopping, since updatePunish points it at hidePanel
        // itself.
        countDownView.setCountDownListener(null);
        if (contributionDialog != null && contributionDialog.isDialogShowing()) {
            contributionDialog.dismiss();
            // Nulled so the next showContributionDialog builds a new one.
            contributionDialog = null;
        }
        countDownView.stopCountDown();
        // Removing every child makes isViewInflated false, so guarded callbacks return early until
        // the next showPkHappy inflates the layout again.
        removeAllViews();
        // Closes the MVP dialog through hide, so onMvpDismiss does not fire.
        hideMvpDialog();
    }

    @Override
    public void onMicSuccess() {
    }

    @Override
    public void updateLabel(int label) {
        if (!isViewInflated()) {
            XLog.logTagged("PKPanelLayout", "onPkLabel处理时，PK面板未初始化");
            return;
        }
        // Label 1 calls playFangtouAnimationNew; every other value plays the clear animation.
        if (label == 1) {
            cardLayout.playFangtouAnimationNew();
        } else {
            cardLayout.playClearAnimationNew();
        }
    }

    @Override
    public void onHouseTimeEnd(boolean isLeft, long userId) {
        if (!isViewInflated()) {
            XLog.logTagged("PKPanelLayout", "onPkCageDismiss处理时，PK面板未初始化");
            return;
        }
    }

    @Override
    public void hideHouseTime(boolean isLeft, long userId) {
        if (!isViewInflated()) {
            XLog.logTagged("PKPanelLayout", "onPkBomb处理时，PK面板未初始化");
            return;
        }
    }

    @Override
    public void onOutMic() {
    }

    @Override
    public void updatePunish(int type, int duration, long targetUserId, long targetBroadId, int mvpType, long redWinningStreak, long blueWinningStreak) {
        if (!isViewInflated()) {
            XLog.logTagged("PKPanelLayout", "PlayPkPunishChangeHappy处理时，PK面板未初始化");
            return;
        }
        // Reads back the punish URL that showPkHappy stored on stageIcon under this key.
        String url = (String) ViewExtraExtKt.getExtraValue(stageIcon, "#StageIconUrl");
        ImageLoader.getInstance().load(ImageConfig.create(stageIcon, url,
                ImageOptions.create(0)));
        // Restarts the countdown with the punish duration; when it ends, the listener set below
        // hides the panel.
        countDownView.startCountDown(duration);
        // Posted so the bar's width is read after this call; the bar still holds the progress from
        // the last showIncome.
        progressBar.post(this::updateProgressPosition);
        animationView.setVisibility(View.INVISIBLE);
        // Type 1 picks one expression asset and any other value the other.
        if (type == 1) {
            setExpression("pk/progress/pk_shengfang.svga");
        } else {
            setExpression("pk/progress/pk_baifang.svga");
        }
        cardLayout.hide();
        // Both speed icons are reset with speed 0 and time 0.
        leftSpeedIcon.showSpeedIcon(0, 0);
        rightSpeedIcon.showSpeedIcon(0, 0);
        countDownView.setCountDownListener(this::hidePanel);
        // PKBtnManger's dialogs open only when mvpType is 0, FUser.isTargetUser accepts
        // targetUserId, and the model reports targetBroadId as its own broad.
        if (mvpType == 0
                && FUser.INSTANCE.isTargetUser(targetUserId)
                && model.isOwnBroad(targetBroadId)
        ) {
            PKBtnManger.newInstance().showDialogs(getContext(), model.getPkId());
        }
        // Calls refreshMvp on the seat row the model places the target in; if neither side
        // matches, both rows stay as they are.
        if (model.isOwnTop(targetBroadId, targetUserId)) {
            leftSeatLayout.refreshMvp();
        } else if (model.isOtherTop(targetBroadId, targetUserId)) {
            rightSeatLayout.refreshMvp();
        }
        // 处理连胜
        PkBroadInfo own = model.getBroadInfo();
        PkBroadInfo other = model.getPkBroadInfo();
        // Both broad infos must already be set in the model; the new streak values are written
        // into them before the icons refresh.
        own.setWinningStreak(redWinningStreak);
        other.setWinningStreak(blueWinningStreak);
        updateWinningStreak(own, other);
    }

    @Override
    public void showRank(boolean isLeft) {
        if (!isViewInflated()) {
            XLog.logTagged("PKPanelLayout", "PlayPKRank处理时，PK面板未初始化");
            return;
        }
        // isLeft picks the own side from getBroadInfo or the opponent from getPkBroadInfo; a
        // missing info or top list skips that side's update.
        if (isLeft) {
            PkBroadInfo left = model.getBroadInfo();
            if (left != null) {
                List<PkTopInfo> top = left.getTop();
                if (top != null) {
                    leftSeatLayout.setData(top);
                    updateContributionList(true, left.getTop());
                }
            }
        } else {
            PkBroadInfo right = model.getPkBroadInfo();
            if (right != null) {
                List<PkTopInfo> top = right.getTop();
                if (top != null) {
                    rightSeatLayout.setData(top);
                    updateContributionList(false, right.getTop());
                }
            }
        }
    }

    @Override
    public void showPkHappy(int endTime, int pkStage, String punishUrl) {
        // Does nothing if already inflated, so repeated calls keep the existing views.
        inflateViews();
        // Stores the punish-stage URL for updatePunish, while the stage URL is the one shown now.
        ViewExtraExtKt.putExtraValue(stageIcon, "#StageIconUrl", getPunishUrl(pkStage));
        setPkIcon(pkStage);
        countDownView.startCountDown(endTime);
        // Clears any end listener, such as the hidePanel one updatePunish sets, so the end of this
        // countdown doesn't hide the panel.
        countDownView.setCountDownListener(null);
        animationView.setVisibility(View.VISIBLE);
        // showIncome and showRank run after inflateViews, so their inflation guards pass.
        showIncome();
        showRank(true);
        showRank(false);
        // Both infos must be set in the model before this call, as their fields are read directly.
        PkBroadInfo leftInfo = model.getBroadInfo();
        PkBroadInfo rightInfo = model.getPkBroadInfo();
        leftSpeedIcon.showSpeedIcon(leftInfo.getGiftSpeed(), leftInfo.getGiftSpeedTime());
        rightSpeedIcon.showSpeedIcon(rightInfo.getGiftSpeed(), rightInfo.getGiftSpeedTime());
        cardLayout.show();
        int stickers = leftInfo.getStickers();
        // A stickers value of 1 calls playFangtouEnd on the card layout; other values leave it as
        // shown.
        if (stickers == 1) {
            cardLayout.playFangtouEnd();
        }
        updateWinningStreak(leftInfo, rightInfo);
    }

    @Override
    public void setSpeed(boolean isLeft, int explodeNum, int speed, long speedTimestamp) {
        if (!isViewInflated()) {
            XLog.logTagged("PKPanelLayout", "PlayPKPropSpeed处理时，PK面板未初始化");
            return;
        }
        // RightSpeedIcon is assignable to SpeedIcon, so either side's icon takes the same path.
        SpeedIcon icon = isLeft ? leftSpeedIcon : rightSpeedIcon;
        icon.showSpeedIcon(speed, speedTimestamp);
        cardLayout.playEnergyAnimationNew(isLeft, explodeNum, icon);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are registered on each attach and released on each detach, so a reattached panel
        // listens again.
        model.registerEvents(this);
        // Any PKBtnManger dialogs still open are closed when the panel attaches.
        PKBtnManger.newInstance().dismissDialogs(getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        model.release();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly the top offset plus the max panel height, whatever the
        // parent allows; the width spec passes through unchanged.
        int h = RoomSizeConstants.getTopOffset(getContext()) + RoomSizeConstants.getMaxPanelHeight();
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void hideMvpDialog() {
        if (mvpDialog != null && mvpDialog.isShowing()) {
            // hide sets the suppress flag, so the dismiss listener and the button dialogs it would
            // open are skipped.
            mvpDialog.hide();
        }
        PKBtnManger.newInstance().dismissDialogs(getContext());
    }

    @NonNull
    public String getStageUrl(int pkStage) {
        // E.g. stage 2 yields a path ending in pkStage_2.png?v= followed by dateStamp.
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN +
                "/img/activity/pk/room/pc/skin/mobile/pkStage_" + pkStage + ".png?v=" + dateStamp;
    }

    public String getPunishUrl(int pkStage) {
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/activity/pk/room/pc/skin/mobile/punishStage_" + pkStage + ".png?v=" + dateStamp;
    }

    public final void inflateViews() {
        // Returns at once if the layout is already present.
        if (isViewInflated()) return;
        inflate(getContext(), R.layout.view_pk_panel_layout, this);
        progressBar = findViewById(R.id.mProgressBar);
        animationView = findViewById(R.id.mAnimationView);
        leftSeatLayout = findViewById(R.id.mLeftSeatLayout);
        stageIcon = findViewById(R.id.mPkStageIv);
        countDownView = findViewById(R.id.mCountDownView);
        rightSeatLayout = findViewById(R.id.mRightSeatLayout);
        leftValue = findViewById(R.id.mLeftValueTv);
        leftSpeedIcon = findViewById(R.id.mLeftSpeedIcon);
        rightSpeedIcon = findViewById(R.id.mRightSpeedIcon);
        rightValue = findViewById(R.id.mRightValueTv);
        cardLayout = findViewById(R.id.mCardLayout);
        expressionView = findViewById(R.id.mht_expression);

        leftWinningIcon = findViewById(R.id.img_live_winning_left);
        leftStreak = findViewById(R.id.tv_pk_number_left);
        rightWinningIcon = findViewById(R.id.img_live_winning_right);
        rightStreak = findViewById(R.id.tv_pk_number_right);

        // One listener serves both seat rows and the progress bar; each tap opens the contribution
        // dialog with both sides' lists.
        SeatListener listener = new SeatListener();

        SafeClickExtKt.setSafeClickListener(leftSeatLayout, listener);
        SafeClickExtKt.setSafeClickListener(rightSeatLayout, listener);
        SafeClickExtKt.setSafeClickListener(progressBar, listener);
    }

    /** 面板视图是否已加载 */
    public final boolean isViewInflated() {
        // The panel counts as inflated only with more than one child, so the inflated layout must
        // add at least two direct children here.
        return getChildCount() > 1;
    }

    /** 表情动画跟随进度条移动 */
    public final void updateProgressPosition() {
        // One percent of the bar width; e.g. width 1000 and progress 36 put the expression at 360
        // px minus 10 dp.
        float itemWidth = (float) progressBar.getWidth() * 0.01F;
        float processPosition = itemWidth * (float) progressBar.getProgress() - AppExtKt.dipToPx(getContext(), 10f);
        expressionView.setTranslationX(processPosition);
    }

    public final void updateProgress(int progress) {
        float itemWidth = progressBar.getWidth() * 0.01F;
        progressBar.setProgress(progress);
        // The offset is measured from the bar's center: width 1000 with progress 36 gives 360 -
        // 500 = -140, and progress 50 gives 0.
        animationView.setTranslationX(itemWidth * progress - progressBar.getWidth() / 2f);
    }

    public class SeatListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Taps are ignored while FRoomManager.closePk is set.
            if (FRoomManager.closePk) {
                return;
            }
            List<PkTopInfo> leftList = new ArrayList<>();
            List<PkTopInfo> rightList = new ArrayList<>();
            PkBroadInfo broadInfo = model.getBroadInfo();
            if (broadInfo != null && broadInfo.getTop() != null) {
                // getTop() may be null before any rank list has arrived, as in showRank.
                leftList.addAll(broadInfo.getTop());
            }
            PkBroadInfo pkBroadInfo = model.getPkBroadInfo();
            if (pkBroadInfo != null && pkBroadInfo.getTop() != null) {
                rightList.addAll(pkBroadInfo.getTop());
            }
            // Both lists are fresh copies, possibly empty when a side has no rank data yet.
            showContributionDialog(leftList, rightList);
        }
    }
}
