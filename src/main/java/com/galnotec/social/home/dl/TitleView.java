/*
 * A vertical section header: a title text between an optional top separator and an optional bottom
 * separator. Each separator is hidden, a thin line or a wide band, chosen by LineType. Values come
 * from XML attributes in the constructor or later from a Data item through setData, and applyLine
 * turns a LineType into visibility, height and colour.
 */
package com.galnotec.social.home.dl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.utils.ViewUtil;
import com.rensano.android.activity.R;

public class TitleView extends LinearLayout {

    /**
     * Separator styles; their order matches the integer attribute values read in the constructor,
     * 0, 1 and 2.
     */
    public enum LineType {
        NONE,
        FINE,
        WIDE;

        /**
         * Maps an attribute integer to a style. Any value other than 1 or 2 falls through default
         * into case 0, so 5 or -1 give NONE.
         */
        public static LineType fromIndex(int index) {
            switch (index) {
                default:
                case 0:
                    return NONE;
                case 1:
                    return FINE;
                case 2:
                    return WIDE;
            }
        }

        /**
         * Builds a new array on each call, so callers may modify it freely.
         */
        public static LineType[] allTypes() {
            return new LineType[] {
                    LineType.NONE,
                    LineType.FINE,
                    LineType.WIDE
            };
        }
    }


    /**
     * Adapter item for a header row, built by chaining the with* setters, e.g. new
     * Data().withTitle(t).withTopLine(LineType.WIDE).
     */
    public static class Data implements MultiItemEntity {
        public String title;
        public LineType topLine;
        public LineType bottomLine;

        public LineType getBottomLine() {
            return bottomLine;
        }

        public String getTitle() {
            return title;
        }

        public LineType getTopLine() {
            return topLine;
        }

        /**
         * Header item type, kept apart from broadcaster rows (0x00ffff01) and DLEmpty spacers
         * (-1).
         */
        @Override
        public int getItemType() {
            return 0x00ffff00;
        }

        public Data withBottomLine(LineType bottomLine) {
            this.bottomLine = bottomLine;
            return this;
        }

        public Data withTitle(String title) {
            this.title = title;
            return this;
        }

        public Data withTopLine(LineType topLine) {
            this.topLine = topLine;
            return this;
        }
    }

    public View topLine;
    public TextView titleView;
    public View bottomLine;

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Null is treated as NONE, so an unset Data line hides the view. FINE makes the view visible
     * at 0.5dp high in a light grey, WIDE makes it visible at 10dp high in a slightly different
     * grey, and NONE uses GONE so the view takes no layout space.
     */
    public final void applyLine(View lineView, LineType line) {
        if (line == null) {
            line = LineType.NONE;
        }
        switch (line) {
            case FINE:
                lineView.setVisibility(View.VISIBLE);
                ViewUtil.setHeight(lineView, AppExtKt.dipToPx(getContext(), 0.5f));
                lineView.setBackgroundColor(0xffe1e1e1);
                break;
            case WIDE:
                lineView.setVisibility(View.VISIBLE);
                ViewUtil.setHeight(lineView, AppExtKt.dipToPx(getContext(), 10));
                lineView.setBackgroundColor(0xffececec);
                invalidate();
                break;
            default:
            case NONE:
                lineView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Passing null still works, because applyLine maps it to NONE.
     */
    public void setBottomLine(@NonNull LineType bottomLine) {
        applyLine(this.bottomLine, bottomLine);
    }

    /**
     * Unset line fields in data are null and end up hidden; a null title clears the text.
     */
    public void setData(Data data) {
        setTitle(data.getTitle());
        setTopLine(data.getTopLine());
        setBottomLine(data.getBottomLine());
    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setTopLine(@NonNull LineType topLine) {
        applyLine(this.topLine, topLine);
    }

    /**
     * Inflation has to come before findViewById, and the TypedArray is recycled before the values
     * are applied. Missing topLine or bottomLine attributes default to 0, which is NONE.
     */
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.dl_new_user_recommend_title, this);

        topLine = findViewById(R.id.top_line);
        titleView = findViewById(R.id.tv_title);
        bottomLine = findViewById(R.id.bottom_line);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        String title = ta.getString(R.styleable.TitleView_dl_title);
        int topLineType = ta.getInt(R.styleable.TitleView_topLine, 0);
        int bottomLineType = ta.getInt(R.styleable.TitleView_bottomLine, 0);
        ta.recycle();

        setTitle(title);
        setTopLine(LineType.fromIndex(topLineType));
        setBottomLine(LineType.fromIndex(bottomLineType));
    }
}
