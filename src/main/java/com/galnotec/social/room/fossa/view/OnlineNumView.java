/*
 * A small centred white label that shows an online count, starting at 0. Once attached to a
 * window, it subscribes to "RoomUserNumber" room messages and updates the count from their
 * "number" field through setOnlineNum.
 */
package com.galnotec.social.room.fossa.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cq2.room.lib.FRoom;
import com.rensano.android.activity.R;

import kotlin.Unit;

public class OnlineNumView extends androidx.appcompat.widget.AppCompatTextView {

    public int onlineNum;

    public OnlineNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);

        setOnlineNum(0);
        setBackgroundResource(R.drawable.room_userinfo_bg_h);
    }

    /**
     * The Unit return type matches a Kotlin function type, which lets the method reference below
     * serve as the success callback.
     */
    public Unit setOnlineNum(int onlineNumIn) {
        this.onlineNum = onlineNumIn;
        setText(String.valueOf(onlineNumIn));
        return null;
    }

    public int getOnlineNum() {
        return this.onlineNum;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 0 is given as the fallback value for "number", and the subscription is registered
        // against this view.
        FRoom.INSTANCE.createConverter("RoomUserNumber")
                .parseInt("number", 0)
                .setSuccessCallback(this::setOnlineNum)
                .subscribeOn(this, true);
    }
}
