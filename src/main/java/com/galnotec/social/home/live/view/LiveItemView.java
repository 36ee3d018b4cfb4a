/*
 * Draws one square room tile, a FrameLayout that inflates its own child layout and fills it from a
 * HotBean. The tile shows the avatar, the user count, an optional official tag, a mic badge for
 * one live type, a PK icon at the bottom right, and an optional decorative frame. setHotData binds
 * all of these at once and delegates the frame to setFrame, which shows it or hides it. The
 * adapter's room rows call setHotData on every bind, so each field is set on every call and a
 * recycled tile keeps none of its earlier values.
 */
package com.galnotec.social.home.live.view;

import android.content.Context;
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
import com.galnotec.live.main.HotBean;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

public class LiveItemView extends FrameLayout {

    public ImageView avatarView;
    public XImageView frameView;
    public TextView hotNumView;
    public TextView officialFlagView;
    public ImageView rightBottomIcon;
    public ImageView liveStateView;

    public LiveItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The child views are inflated and looked up in the constructor, so they are ready before
        // setHotData is first called.
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.home_live_item_view, this);

        avatarView = findViewById(R.id.live_item_avatar);
        hotNumView = findViewById(R.id.hot_item_num);
        rightBottomIcon = findViewById(R.id.icon_right_bottom);
        officialFlagView = findViewById(R.id.official_flag);
        frameView = findViewById(R.id.icon_frame);
        liveStateView = findViewById(R.id.live_state);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取宽度的测量值，保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setHotData(HotBean data) {
        ImageLoader.getInstance().load(data.getAvatar(), avatarView);
        hotNumView.setText(String.valueOf(data.getUserCount()));
        String officialTag = data.getOfficialTag();
        officialFlagView.setText(officialTag);
        // The tag is shown only when it is non-null. An empty string still counts as visible.
        officialFlagView.setVisibility(officialTag != null ? View.VISIBLE : View.GONE);
        // A live type of 1 shows the mic badge. Any other value sets resource 0 and clears the
        // image.
        liveStateView.setImageResource(data.getLiveType() == 1 ? R.drawable.ic_mic_round : 0);
        // This loads on every bind, even when getLivePK is absent, so a recycled tile does not
        // keep another room's icon.
        ImageLoader.getInstance().load(ImageConfig.create(rightBottomIcon, data.getLivePK(), ImageOptions.create(0)));
        setFrame(data);
    }

    private void setFrame(HotBean data) {
        // The frame is shown only for a positive frame value, and its image comes from
        // getFrameUrl. A null bean or a value of 0 or less hides the frame.
        if (data != null && data.getFrame() > 0) {
            frameView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(ImageConfig.create(frameView, data.getFrameUrl(), ImageOptions.create(0)));
        } else {
            frameView.setVisibility(View.GONE);
        }
    }
}
