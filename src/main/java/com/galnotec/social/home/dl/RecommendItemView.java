/*
 * A FrameLayout card that shows one recommended broadcaster: avatar, nickname, a heat-count label
 * and a looping animation. bind fills the views from a Data item and installs a click listener,
 * and setData routes clicks to onItemClick, which opens the item's room. bind or setData must run
 * before any click, because onItemClick reads the data field. withPosition records the list index
 * that is passed along when the room starts.
 */
package com.galnotec.social.home.dl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.StartRoomPresenter;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

import java.util.Locale;

@NBSInstrumented
public class RecommendItemView extends FrameLayout {

    /**
     * The minimum an item must supply to be shown by this view; RecommendBroadBean implements it,
     * and extending MultiItemEntity lets the same objects sit in a multi-type adapter.
     */
    public interface Data extends MultiItemEntity {

        String avatar();

        CharSequence nickname();

        long roomId();

        int hotNumber();
    }

    public final XImageView avatarView;
    public final TextView nicknameView;
    public final TextView hotNumberView;
    public final ImageView animationView;

    /**
     * Null until bind runs; onItemClick dereferences it.
     */
    public Data data;
    /**
     * List index passed to StartRoomPresenter.startRoom; stays 0 unless withPosition is called.
     */
    public int position = 0;

    public RecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Opens the room of the bound item, bracketed by the click-tracking enter and exit calls. It
     * throws if data was never bound.
     */
    public final void onItemClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        StartRoomPresenter.startRoom(getContext(), data.roomId(), position);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Stores data first so later clicks see this item. It then loads the medium-size avatar URL,
     * and writes the hot count with a fixed label prefix and Locale.CHINA, so 1234 appears as the
     * label followed by 1234. It starts the background AnimationDrawable only when it is not
     * already running, so rebinding a recycled view does not restart it. Finally it attaches the
     * click listener through the safe-click helper.
     */
    public void bind(final Data data, final OnClickListener onClickListener) {
        this.data = data;

        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(data.avatar()), avatarView);
        nicknameView.setText(data.nickname());
        hotNumberView.setText(String.format(Locale.CHINA, "热度：%d", data.hotNumber()));

        Drawable bg = animationView.getBackground();
        if (bg instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) bg;
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }

        SafeClickExtKt.setSafeClickListener(this, onClickListener);
    }

    /**
     * Returns this so the call can be chained before setData, e.g.
     * view.withPosition(3).setData(item).
     */
    public RecommendItemView withPosition(int pos) {
        this.position = pos;
        return this;
    }

    /**
     * Binds with onItemClick as the listener, so tapping the card starts the bound room.
     */
    public void setData(@NonNull Data data) {
        bind(data, this::onItemClick);
    }

    /**
     * The layout must be inflated into this view before findViewById can resolve the four child
     * views stored in the final fields.
     */
    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.dl_new_user_recommend, this);

        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        hotNumberView = findViewById(R.id.tv_hot_number);
        animationView = findViewById(R.id.iv_animation);
    }
}
