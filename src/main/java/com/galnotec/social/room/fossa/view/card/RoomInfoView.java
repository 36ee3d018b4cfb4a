/*
 * Room host card showing avatar, name, follow button, broadcast level and experience progress. The
 * constructor builds the presenter and inflates the layout; setData then binds a host, and until
 * then every handler returns early on null data. Follow results come back either from the
 * presenter through refreshAttention or, once attached, from a bus event handled by
 * handleAttentionCallback, which calls refreshAttention or unfollow. Level updates arrive through
 * a converter subscription made on attach. Subclasses override the layout, default avatar,
 * archives action, follow action and button drawing.
 */
package com.galnotec.social.room.fossa.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.library.bus.RxBusExKt;
import com.cq.library.utils.StringExKt;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq2.room.lib.FRoom;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.cq2.user.lib.FUser;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.room.archives.power.PowerManager;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.router.VLRouter;
import com.galnotec.social.room.fossa.view.attention.AttentionHolder;
import com.galnotec.social.room.fossa.view.attention.IAttentionBean;
import com.galnotec.social.room.fossa.view.attention.IAttentionView;
import com.rensano.android.activity.R;

import kotlin.Unit;

public class RoomInfoView extends FrameLayout implements IRoomInfoView, IAttentionView.Listener {
    public RoomInfoPresenter presenter;
    /**
     * Null until setData; the click, follow and redraw methods below check it first.
     */
    public Data data;
    public ImageView avatarView, attentionView, levelView;
    public TextView liveTipView;
    public ProgressBar expProgress;
    /**
     * Follow prompt; cancelled on follow, unfollow and detach.
     */
    public AttentionHolder attentionHolder;
    public RoomInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews calls the overridable getLayoutId during construction, before subclass fields
        // are set, so overrides must not read their own fields.
        presenter = new RoomInfoPresenter(this);
        initViews();
    }

    @Override
    public void refreshAttention() {
        if (data == null) {
            return;
        }
        // Marks the host followed, stops the prompt and redraws the button, which then shows the
        // guard icon.
        data.setAttention(true);
        attentionHolder.cancel();
        updateAttentionButton();
    }

    @Override
    public void onSure() {
        if (data == null) {
            return;
        }
        // Follows through the presenter, passing the top room id along with the host id.
        presenter.followRoomUser(data.getId());
    }

    public int getDefaultAvatarRes() {
        return R.drawable.default_img;
    }

    public AttentionHolder getAttentionHolder() {
        return attentionHolder;
    }

    public final void initViews() {
        setClickable(true);

        // Inflates into this view, so the lookups below search the chosen layout and its ids must
        // exist there.
        inflate(getContext(), getLayoutId(), this);

        avatarView = findViewById(R.id.room_userinfo_photo_iv);
        attentionView = findViewById(R.id.room_userinfo_attention_iv);
        liveTipView = findViewById(R.id.room_userinfo_livetip_tv);
        levelView = findViewById(R.id.broadcast_level);
        expProgress = findViewById(R.id.progress);

        attentionHolder = new AttentionHolder(getContext(), this);
    }

    public final boolean showBroadLevel() {
        return true;
    }

    /**
     * Returns 1 only when data is set and its id equals the target, e.g. id 42 against 42; any
     * other case, including no data, gives -1.
     */
    public int compareRoomId(Long targetRoomId) {
        if (data == null) {
            return -1;
        }
        if (data.getId() == targetRoomId) {
            return 1;
        }
        return -1;
    }

    @Keep
    public static class BroadExpBean {
        private long nowExp, nextExp;
        private int broadLevel, oldBroadLevel;

        public static int getBroadLevel(BroadExpBean bean) {
            return bean.broadLevel;
        }

        public static long getNowExp(BroadExpBean bean) {
            return bean.nowExp;
        }

        public static long getNextExp(BroadExpBean bean) {
            return bean.nextExp;
        }

        public static int getOldBroadLevel(BroadExpBean bean) {
            return bean.oldBroadLevel;
        }
    }

    // Message format: "<power>,<userId>"
    public final Unit handleAttentionCallback(String message) {
        String[] split = message.split(",");
        // Messages without exactly two comma parts are ignored; parts that fail to parse become 0.
        if (split.length != 2) {
            return null;
        }
        int action = StringExKt.toIntOrDefault(split[0], 0);
        long userId = StringExKt.toLongOrDefault(split[1], 0L);
        int receiptId = compareRoomId(userId);
        // Only events for the host on this card go on; both other branches return null.
        if (receiptId != 1) {
            if (receiptId == -1) {
                return null;
            }
            return null;
        }
        // The power packs the old and the new action; the new one is what the button now offers:
        // CANCEL_ATTENTION after a follow runs refreshAttention, ATTENTION after an unfollow runs
        // unfollow.
        int attentionAction = PowerManager.getAction(PowerManager.getNewActionCode(action)).getValue();
        if (attentionAction == PowerManager.IPowerAction.ATTENTION.getValue()) {
            unfollow();
        } else if (attentionAction == PowerManager.IPowerAction.CANCEL_ATTENTION.getValue()) {
            refreshAttention();
        }
        return null;
    }

    public final Unit updateExpProgress(BroadExpBean expBean) {
        // The level icon is redrawn only when the level has changed.
        if (BroadExpBean.getBroadLevel(expBean) != BroadExpBean.getOldBroadLevel(expBean)) {
            levelView.setImageDrawable(
                    BroadcastLevel.getLevelDrawable(BroadExpBean.getBroadLevel(expBean)));
        }

        // Progress is the percentage of now over now plus next, e.g. now 30 and next 70 give 30 *
        // 100 / 100 = 30.
        long total = BroadExpBean.getNextExp(expBean) + BroadExpBean.getNowExp(expBean);

        long now = BroadExpBean.getNowExp(expBean);

        int nProgress = (int) (now * 100L / total);
        expProgress.setProgress(nProgress);
        return null;
    }

    public int getLayoutId() {
        return R.layout.view_room_userinfo;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription is bound to this view and routes bus messages to
        // handleAttentionCallback.
        RxBusExKt.subscribeView(this, "0x0000074", this::handleAttentionCallback);
        if (showBroadLevel()) {
            // Parses each BroLevel update into BroadExpBean and passes it to updateExpProgress.
            FRoom.INSTANCE
                    .createConverter("BroLevel")
                    .parseBean(BroadExpBean.class)
                    .setSuccessCallback(this::updateExpProgress)
                    .subscribeOn(this, true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the prompt so it cannot keep running after the card leaves the window.
        attentionHolder.cancel();
    }

    public void unfollow() {
        if (data == null) {
            return;
        }
        // Marks the host as not followed, stops the prompt and redraws the follow icon.
        data.setAttention(false);
        attentionHolder.cancel();

        updateAttentionButton();
    }

    @Override
    public boolean performClick() {
        if (data == null) {
            return super.performClick();
        }

        // The archives action needs both bound data and a host activity; super.performClick runs
        // in every case, so other click listeners still fire.
        FRoomActivity activity = FRoomManager.getActivity(getContext());
        if (activity == null) {
            return super.performClick();
        }

        openArchives(activity, data);
        return super.performClick();
    }

    public void openArchives(FRoomActivity activity, Data data) {
        // Reports the click, then opens the archives dialog with an empty string, the host id and
        // the current room id.
        RoomHSAnn.reportRoomClick("主播头像点击");

        ArchivesDialog.showDialog(
                activity, "", data.getId(), activity.getRoomId());
    }

    public void updateAttentionButton() {
        Data data = this.data;
        if (data == null) {
            return;
        }
        attentionView.setVisibility(VISIBLE);
        // A followed host, or an id that FUser.isTargetUser accepts, gets the guard icon and guard
        // click; otherwise the follow icon and onAttentionClick.
        if (data.isFollowed() || FUser.INSTANCE.isTargetUser(data.getId())) {
            attentionView.setImageResource(R.drawable.ic_room_sh);
            SafeClickExtKt.setSafeClickListener(attentionView, RoomInfoView::onGuardClick);
        } else {
            attentionView.setImageResource(R.drawable.room_attention_bg);
            SafeClickExtKt.setSafeClickListener(attentionView, this::onAttentionClick);
        }
    }

    /**
     * Starts the follow prompt; it suppresses itself once the host is followed, and getAvatarUrl
     * returns the avatar.
     */
    public void bindAttentionHolder() {
        Data data = this.data;
        if (data == null) {
            return;
        }
        // The bean reads the Data captured above, not any Data set by a later setData call.
        attentionHolder.start(new IAttentionBean() {
            @Override
            public boolean shouldSuppress() {
                return data.isFollowed();
            }

            @Override
            public String getHint() {
                return data.getSign();
            }

            @Override
            public String getAvatarUrl() {
                return data.getAvatar();
            }

            @Override
            public String getName() {
                return data.getName();
            }
        });
    }

    public void setData(@NonNull Data data) {
        // The previous value is kept to tell a first bind from a rebind.
        Data old = this.data;
        this.data = data;

        ImageLoader.getInstance().load(
                ImageConfig.create(
                        avatarView,
                        data.getAvatar(),
                        ImageOptions.create(getDefaultAvatarRes()))
        );
        liveTipView.setText(data.getName());
        updateAttentionButton();
        // The prompt starts only on the first bind and only when attention is visible, so later
        // setData calls never restart it.
        if (data.isAttentionVisible() && old == null) {
            bindAttentionHolder();
        }

        if (showBroadLevel()) {
            levelView.setImageDrawable(BroadcastLevel.getLevelDrawable(data.getBroadLevel()));
            // Same percentage as updateExpProgress, with need as the remaining experience.
            long total = data.getNeedExp() + data.getNowExp();
            long now = data.getNowExp();
            int nProgress = (int) (now * 100L / total);
            expProgress.setProgress(nProgress);
        }
    }

    /**
     * Static so it can serve as a method reference click listener; opens the guard half screen
     * through the router.
     */
    public static void onGuardClick(View view) {
        RoomHSAnn.reportRoomClick("关注位置守护按钮点击");
        VLRouter.start("JHSS://MHT/OpenGuardHalf", view.getContext());
    }

    public final void onAttentionClick(View view) {
        if (data == null) return;
        RoomHSAnn.reportRoomClick("关注按钮点击");

        // When a guest login prompt is triggered, the follow is skipped.
        if (GuestModel.triggerGuestLogin(getContext(), "直播间关注")) {
            return;
        }
        onSure();
    }
}
