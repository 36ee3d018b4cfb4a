/*
 * Builds one join-application row entirely in code on a RelativeLayout: a top divider, the avatar
 * on the left, refuse and agree buttons on the right, a state text in the same right-hand spot,
 * and a name, level and noble strip between the avatar and the buttons. The row starts pending.
 * showPassed, showRefused and showAlreadyInLegion swap the two buttons for one state text, and
 * showPending swaps them back, so a reused row has to be reset by the caller. Each inner click is
 * forwarded with this row as the view.
 */
package com.galnotec.social.legion.view.join.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.rensano.android.activity.R;

/**
 * One legion join application: avatar, name with level and noble badges, and agree/refuse
 * buttons while pending; after a decision the buttons give way to a state text. The click
 * listeners are called with this row as the view, so they can read the applicant from its tag.
 */
public class LegionJoinItemView extends RelativeLayout {

    private final View line;
    private final ImageView userAvatar;
    private final TextView userName;
    private final ImageView userLevel;
    private final ImageView userNoble;
    private final TextView btnAgree;
    private final TextView btnRefuse;
    private final TextView stateText;

    /**
     * These are kept here rather than set on the inner views, so the forwarding lambdas in the
     * constructor can pass the whole row instead of the button that was clicked.
     */
    private OnClickListener agreeClickListener;
    private OnClickListener refuseClickListener;
    private OnClickListener mAvatarClickListener;

    public LegionJoinItemView(Context context) {
        this(context, null);
    }

    public LegionJoinItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        // Only vertical padding is set, so the avatar and the buttons sit flush with the left and
        // right edges.
        setPadding(0, padding, 0, padding);

        line = new View(context);
        // RelativeLayout rules name siblings by id, so every view used as an anchor needs a
        // generated id before any rule refers to it.
        line.setId(View.generateViewId());
        line.setBackgroundColor(0xFFEEEEEE);
        // A height of 1 is in pixels, not dp, so the divider stays one pixel thick on every
        // density.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_TOP);
        addView(line, lineParams);

        userAvatar = new ImageView(context);
        userAvatar.setId(View.generateViewId());
        userAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set as the background, so it stays behind the image and shows until
        // loadAvatar draws over it.
        userAvatar.setBackgroundResource(R.drawable.social_ph_image);
        LayoutParams avatarParams = new LayoutParams(dp(44), dp(44));
        avatarParams.addRule(ALIGN_PARENT_LEFT);
        avatarParams.addRule(CENTER_VERTICAL);
        addView(userAvatar, avatarParams);

        // Refuse is created before agree because agree's LEFT_OF rule reads refuse's id; swapping
        // these blocks would anchor agree to an id that is not yet set.
        btnRefuse = makeButton(context, "拒绝", 0xFF999999);
        LayoutParams refuseParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        refuseParams.addRule(ALIGN_PARENT_RIGHT);
        refuseParams.addRule(CENTER_VERTICAL);
        addView(btnRefuse, refuseParams);

        btnAgree = makeButton(context, "同意", 0xFFFF3C6B);
        LayoutParams agreeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreeParams.addRule(LEFT_OF, btnRefuse.getId());
        agreeParams.addRule(CENTER_VERTICAL);
        agreeParams.rightMargin = dp(8);
        addView(btnAgree, agreeParams);

        // The state text takes the same right-edge position as refuse, and the show methods keep
        // only one of them visible.
        stateText = new TextView(context);
        stateText.setId(View.generateViewId());
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        stateText.setTextColor(0xFF999999);
        LayoutParams stateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stateParams.addRule(ALIGN_PARENT_RIGHT);
        stateParams.addRule(CENTER_VERTICAL);
        addView(stateText, stateParams);

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.HORIZONTAL);
        info.setGravity(Gravity.CENTER_VERTICAL);
        userName = new TextView(context);
        userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        userName.setTextColor(Color.BLACK);
        userName.setSingleLine(true);
        userName.setEllipsize(TextUtils.TruncateAt.END);
        info.addView(userName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        userLevel = new ImageView(context);
        LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(16));
        levelParams.leftMargin = dp(4);
        userLevel.setAdjustViewBounds(true);
        info.addView(userLevel, levelParams);
        userNoble = new ImageView(context);
        LinearLayout.LayoutParams nobleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(16));
        nobleParams.leftMargin = dp(4);
        userNoble.setAdjustViewBounds(true);
        info.addView(userNoble, nobleParams);
        // The strip is bounded on the right by the agree button, so a long name is cut by the
        // single-line ellipsis instead of running under the buttons.
        LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RIGHT_OF, userAvatar.getId());
        infoParams.addRule(LEFT_OF, btnAgree.getId());
        infoParams.addRule(CENTER_VERTICAL);
        infoParams.leftMargin = dp(10);
        addView(info, infoParams);

        // Listeners are read at click time, so setting one after construction takes effect at
        // once, and a null listener makes the click do nothing.
        btnAgree.setOnClickListener(v -> {
            if (agreeClickListener != null) {
                agreeClickListener.onClick(LegionJoinItemView.this);
            }
        });
        btnRefuse.setOnClickListener(v -> {
            if (refuseClickListener != null) {
                refuseClickListener.onClick(LegionJoinItemView.this);
            }
        });
        userAvatar.setOnClickListener(v -> {
            if (mAvatarClickListener != null) {
                mAvatarClickListener.onClick(LegionJoinItemView.this);
            }
        });
        // Called last so that a new row starts with both buttons showing.
        showPending();
    }

    private TextView makeButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setId(View.generateViewId());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), dp(4), dp(12), dp(4));
        return button;
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 12 dp at density 2.75 is 33.0,
        // giving 33, and 44 dp at density 1.5 gives 66.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLineVisibility(int visibility) {
        line.setVisibility(visibility);
    }

    public void showPending() {
        btnAgree.setVisibility(VISIBLE);
        btnRefuse.setVisibility(VISIBLE);
        stateText.setVisibility(GONE);
    }

    public void showPassed() {
        showState("已同意");
    }

    public void showRefused() {
        showState("已拒绝");
    }

    public void showAlreadyInLegion() {
        showState("已加入其他军团");
    }

    private void showState(String text) {
        btnAgree.setVisibility(GONE);
        btnRefuse.setVisibility(GONE);
        stateText.setText(text);
        stateText.setVisibility(VISIBLE);
    }

    public void setUserLevelDra(Drawable drawable) {
        userLevel.setImageDrawable(drawable);
    }

    public void setNobleState(boolean isNoble) {
        // This changes visibility only, while the image itself comes from setUserNobleRes.
        userNoble.setVisibility(isNoble ? VISIBLE : GONE);
    }

    public void setUserNobleRes(int resId) {
        // A resource id of 0 clears the image instead of loading it, so a badge left from earlier
        // data does not remain.
        if (resId != 0) {
            userNoble.setImageResource(resId);
        } else {
            userNoble.setImageDrawable(null);
        }
    }

    public void loadAvatar(String url) {
        ImageLoader.getInstance().load(url, userAvatar);
    }

    public void setUserName(String name) {
        userName.setText(name);
    }

    public void setAgreeClickListener(OnClickListener listener) {
        agreeClickListener = listener;
    }

    public void setRefuseClickListener(OnClickListener listener) {
        refuseClickListener = listener;
    }

    public void setmAvatarClickListener(OnClickListener listener) {
        mAvatarClickListener = listener;
    }

    public ImageView getUserAvatar() {
        return userAvatar;
    }

    public TextView getBtnRefuse() {
        return btnRefuse;
    }
}
