/*
 * Text label for the room's contribution ranking, styled from the Orientation_Contribute XML
 * attribute. The constructor must run initAttributes before updateStyle, because updateStyle
 * branches on orientation, which initAttributes reads. Assigning orientation later and calling
 * updateStyle again restyles the view. Visibility is set once at construction from
 * FRoomManager.closeRoomRank.
 */
package com.galnotec.live.room.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.room.zt.FRoomManager;
import com.rensano.android.activity.R;

public class RoomContributeCountView extends AppCompatTextView {
    public String orientation;

    public RoomContributeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        updateStyle();
    }

    public final void updateStyle() {
        // Only "horizontal" gets the h background and grey text. "vertical", any other string, and
        // null (attribute absent) all share the vertical style.
        if ("horizontal".equals(orientation)) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.room_contribution_icon_v2, 0, 0, 0);
            setBackgroundResource(R.drawable.h_room_contribute_count_bg);
            setTextColor(Color.parseColor("#dddddd"));
        } else if ("vertical".equals(orientation)) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.room_contribution_icon_v2, 0, 0, 0);
            setBackgroundResource(R.drawable.v_room_contribute_count_bg);
            setTextColor(Color.parseColor("#ffffff"));
        } else {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.room_contribution_icon_v2, 0, 0, 0);
            setBackgroundResource(R.drawable.v_room_contribute_count_bg);
            setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Horizontal padding of 6dp on each side, converted to pixels for the current density.
        setPadding(AppExtKt.dipToPx(getContext(), 6f), 0, AppExtKt.dipToPx(getContext(), 6), 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(AppExtKt.dipToPx(getContext(), 4));
        setText("真爱榜");
        // The styled array is recycled right after the one read, so it must not be used past this
        // point.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomContributeCountView);
        orientation = a.getString(R.styleable.RoomContributeCountView_Orientation_Contribute);
        a.recycle();
        // INVISIBLE rather than GONE, so the label keeps its space in the layout when the rank is
        // closed.
        setVisibility(FRoomManager.closeRoomRank ? View.INVISIBLE : View.VISIBLE);

    }
}
