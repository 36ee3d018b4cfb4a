/*
 * Runs two separate countdown banners in a live room, one for the anchor and one for the current
 * user. Each banner ticks once per second on a shared Handler, with message code 0 for the anchor
 * and 1 for the user. Room events subscribed on attach start, hide or restore the banners.
 * Detaching cancels both timers.
 */
package com.galnotec.live.room.experience;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cq.library.json.JsonUtils;
import com.cq2.room.lib.FRoom;
import com.galnotec.room.zt.FRoomManager;
import com.rensano.android.activity.R;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * 体验课视图
 */
public class ExperienceView extends LinearLayout {
    private TextView anchorTimeView;
    private TextView userTimeView;
    private LinearLayout anchorContainer;
    private LinearLayout userContainer;
    /**
     * Seconds left on each banner. The current value is shown first and then decremented, so the
     * field reaches -1 once 00:00:00 has been on screen for its tick.
     */
    private long anchorCountdown;
    private long userCountdown;

    /**
     * Bound to the looper of the thread that constructs the view. Each branch shows the value,
     * decrements it and re-posts itself after one second. Below zero it hides the banner and stops
     * posting. Starting at 3 shows 3, 2, 1 and 0, then hides on the fourth tick.
     */
    private final Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    /**更新主播提醒文本**/
                    if (anchorCountdown >= 0) {
                        anchorTimeView.setText(formatCountdown(anchorCountdown));
                        anchorCountdown--;
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        anchorContainer.setVisibility(GONE);
                    }
                    break;
                case 1:
                    /**更新用户自己的提醒文本**/
                    if (userCountdown >= 0) {
                        userTimeView.setText(formatCountdown(userCountdown));
                        userCountdown--;
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        userContainer.setVisibility(GONE);
                    }
                    break;
            }
            return false;
        }
    });

    public ExperienceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Cancels only the pending anchor tick. anchorCountdown keeps its value, and a later
     * setAnchorCountdown restarts from its own argument.
     */
    public void hideAnchorCountdown() {
        anchorContainer.setVisibility(GONE);
        if (countdownHandler.hasMessages(0)) {
            countdownHandler.removeMessages(0);
        }
    }

    private void hideUserCountdown() {
        userContainer.setVisibility(GONE);
        if (countdownHandler.hasMessages(1)) {
            countdownHandler.removeMessages(1);
        }
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.experience_view, this);
        anchorTimeView = (TextView) v.findViewById(R.id.experience_anchorTime);
        userTimeView = (TextView) v.findViewById(R.id.experience_userTime);
        anchorContainer = (LinearLayout) v.findViewById(R.id.experience_anchor_container);
        userContainer = (LinearLayout) v.findViewById(R.id.experience_user_container);
    }

    /**
     * Shows the first value at once and schedules the next tick. Any pending code-0 message is
     * removed first, so repeated calls keep a single chain instead of two timers running at double
     * speed.
     */
    public void setAnchorCountdown(long countdown) {
        this.anchorCountdown = countdown;
        anchorTimeView.setText(formatCountdown(anchorCountdown));
        anchorCountdown--;
        anchorContainer.setVisibility(VISIBLE);

        if (countdownHandler.hasMessages(0)) {
            countdownHandler.removeMessages(0);
        }

        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Works like setAnchorCountdown, but for the user banner on message code 1.
     */
    public void setUserCountdown(long countdown) {
        this.userCountdown = countdown;
        userTimeView.setText(formatCountdown(userCountdown));
        userCountdown--;
        userContainer.setVisibility(VISIBLE);

        if (countdownHandler.hasMessages(1)) {
            countdownHandler.removeMessages(1);
        }
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Converts seconds to HH:MM:SS with two-digit padding. For example, 3725 gives hour 1, minutes
     * 125/60 = 2 and seconds 5, which is 01:02:05. Each part is filled only when positive, so zero
     * or negative input yields 00:00:00. Hours of 100 or more print all their digits.
     */
    private String formatCountdown(long countdown) {
        int total = (int) countdown;
        int hour = total / 3600;
        int minutes = total % 3600 / 60;
        int seconds = total % 60;

        String hourText = "00";
        if (hour > 0) {
            hourText = hour >= 10 ? "" + hour : "0" + hour;
        }

        String minuteText = "00";
        if (minutes > 0) {
            minuteText = minutes >= 10 ? "" + minutes : "0" + minutes;
        }

        String secondsText = "00";
        if (seconds > 0) {
            secondsText = seconds >= 10 ? "" + seconds : "0" + seconds;
        }

        return hourText + ":" + minuteText + ":" + secondsText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each converter listens for one named room event, parses its payload and passes it to the
        // matching handler method below.
        FRoom.INSTANCE.createConverter("BroadMultiExperience")
                .parseJsonObject().setSuccessCallback(this::onBroadMultiExperience).subscribeOn(this, true);

        FRoom.INSTANCE.createConverter("UserMultiExperience")
                .parseInt("countdown", 0)
                .setSuccessCallback(this::onUserCountdown)
                .subscribeOn(this, true);

        FRoom.INSTANCE.createConverter("LiveStop")
                .parseJsonObject().setSuccessCallback(this::onLiveStop).subscribeOn(this, true);

        FRoom.INSTANCE.createConverter("LiveStart")
                .parseJsonObject().setSuccessCallback(this::onLiveStart).subscribeOn(this, true);

        FRoom.INSTANCE.createConverter("ASocket001")
                .parseInt("state", 0)
                .setSuccessCallback(this::onAsocketState)
                .subscribeOn(this, true);
    }

    /**
     * The anchor timer starts only when broadId equals FRoomManager.getTopActivityId(). Events for
     * other ids are ignored.
     */
    private Unit onBroadMultiExperience(JSONObject jsonObject) {
        int countdown = JsonUtils.getInt(jsonObject, "countdown");
        long broadId = JsonUtils.getLong(jsonObject, "broadId");
        if (FRoomManager.getTopActivityId() == broadId) {
            setAnchorCountdown(countdown);
        }
        return null;
    }

    private Unit onUserCountdown(Integer countdown) {
        setUserCountdown(countdown);
        return null;
    }

    private Unit onLiveStop(JSONObject jsonObject) {
        anchorContainer.setVisibility(GONE);
        return null;
    }

    private Unit onLiveStart(JSONObject jsonObject) {
        restoreAnchorView();
        return null;
    }

    /**
     * Re-shows the anchor banner only if it is hidden and a code-0 tick is still pending, meaning
     * the countdown kept running while LiveStop hid it. A finished or cancelled countdown stays
     * hidden.
     */
    public void restoreAnchorView() {
        if (anchorContainer.getVisibility() == GONE) {
            if (countdownHandler.hasMessages(0)) {
                anchorContainer.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * State 1 is the only value acted on. It hides the user banner and cancels its timer.
     */
    private Unit onAsocketState(Integer state) {
        if (state.intValue() == 1) {
            hideUserCountdown();
        }
        return null;
    }

    /**
     * Cancels both timer chains so no delayed message updates the widgets after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (countdownHandler.hasMessages(0)) {
            countdownHandler.removeMessages(0);
        }

        hideAnchorCountdown();
        hideUserCountdown();
    }
}
