/*
 * Draws a room control bar button as a centred TextView with its icon above the label, plus an
 * optional red dot. The constructor reads icons, labels, selected state and the tip flag from XML
 * attributes, then builds the child views once. Every change of selection, or of the unselected
 * icon or text, goes through refreshText, which reapplies the matching pair. hasTips decides
 * whether tipView exists, so the tip methods check it first.
 */
package com.galnotec.live.room.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;
import com.rensano.android.activity.R;

/**
 * 房间控制栏按钮
 */
public class ControlIconView extends FrameLayout{

    /**
     * The unselected pair is iconDrawable and iconText, and the selected pair is the two fields
     * below. Either may be null when its attribute is missing.
     */
    public Drawable iconDrawable;
    public Drawable selectedIconDrawable;
    public String selectedIconText;
    public String iconText;
    public boolean hasTips = false;
    public boolean selected = false;
    public TextView textView;
    public ImageView tipView;


    public ControlIconView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attr,
                    R.styleable.ControlIconView);
            iconDrawable = ta.getDrawable(R.styleable.ControlIconView_IconDrawable);
            selectedIconDrawable = ta.getDrawable(R.styleable.ControlIconView_SIconDrawable);
            iconText = ta.getString(R.styleable.ControlIconView_IconText);
            selectedIconText = ta.getString(R.styleable.ControlIconView_SIconText);
            // Both flags must be read here, before initViews, because initViews uses selected for
            // the first refresh and hasTips to decide on the dot.
            selected = ta.getBoolean(R.styleable.ControlIconView_IsS,selected);
            hasTips = ta.getBoolean(R.styleable.ControlIconView_HasTips,hasTips);
        } finally {
            if (ta != null) {
                // The TypedArray is recycled in finally so it is returned even if reading an
                // attribute throws.
                ta.recycle();
            }
        }
        initViews();
    }

    public final void refreshText(){
        String text;
        Drawable drawable;

        if (selected){
            drawable = selectedIconDrawable;
            text = selectedIconText;
        }else {
            drawable = iconDrawable;
            text = iconText;
        }
        // A null drawable leaves the top slot empty, so a missing icon shows just the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        textView.setText(text);
    }

    public void hide(){
        setVisibility(View.GONE);
    }

    public void hideTips(){
        if (!hasTips){
            return;
        }
        // Without tips, tipView is never created, so the early return above avoids touching a null
        // view.
        tipView.setVisibility(View.GONE);
    }

    public final void addTipView() {
        tipView = new ImageView(getContext());
        // When called while hasTips is true, this hides the dot at once, so it stays hidden until
        // showTips.
        hideTips();
        tipView.setImageResource(R.drawable.red_circle_bg);
        int wh = AppExtKt.dipToPx(getContext(),7);
        FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(wh,wh);
        itemLayoutParams.gravity = Gravity.CENTER|Gravity.TOP;
        // With CENTER|TOP gravity, the left margin moves the dot right of the horizontal centre
        // and the top margin moves it down.
        itemLayoutParams.leftMargin = AppExtKt.dipToPx(getContext(),11);
        itemLayoutParams.topMargin = AppExtKt.dipToPx(getContext(),11);
        addView(tipView,itemLayoutParams);
    }

    public final void initViews(){
        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(0xffd1d1d1);
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        textView.setCompoundDrawablePadding(AppExtKt.dipToPx(getContext(),5));
        // refreshText must come after textView exists, since it writes to it.
        refreshText();
        FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
        );
        itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(textView,itemLayoutParams);
        if (hasTips){
            addTipView();
        }
   }


    public boolean isSelectedState() {
        return selected;
    }

    /**
     * Only the unselected icon changes, so while selected is true the shown icon stays the same
     * until setS(false). The method returns this so calls can be chained.
     */
    public ControlIconView setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
        refreshText();
        return this;
    }

    public ControlIconView setIconText(String iconText) {
        this.iconText = iconText;
        refreshText();
        return this;
    }

    public void showTips(){
        if (!hasTips){
            return;
        }
        tipView.setVisibility(View.VISIBLE);
    }

    public void toggleSelected(){
        setS(!selected);
    }

    public void show(){
        setVisibility(View.VISIBLE);
    }

    public void setS(boolean selected) {
        this.selected = selected;
        refreshText();
    }
}
