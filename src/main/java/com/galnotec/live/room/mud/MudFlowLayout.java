/*
 * Lays out child views left to right in wrapped rows, top-aligned, with rows stacked downward.
 * onMeasure measures every child and groups them into Line objects kept in the shared lines list.
 * onLayout then places each stored line without measuring again, so it depends on the rows built
 * by the latest onMeasure. Rows are split on the available width, and a child too wide for any row
 * gets a row of its own. Height is the sum of the row heights plus the spacing between rows and
 * the padding.
 */
package com.galnotec.live.room.mud;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cq.lib.appcompat.AppExtKt;

import java.util.ArrayList;
import java.util.List;

public class MudFlowLayout extends LinearLayout {
    /**
     * Converted from dp, unlike verticalSpacing, which is a raw pixel count.
     */
    public final int horizontalSpacing = AppExtKt.dipToPx(getContext(), 10);
    //垂直间距
    public final int verticalSpacing = 40;
    /**
     * Running width of the open row. It includes the spacing after each added child, so an example
     * row of 100px and 80px children holds 100+s+80+s.
     */
    public int currentWidth;
    /**
     * Rows built by the last onMeasure, read by onLayout.
     */
    public List lines  = new ArrayList();
    public Line       currentLine;

    public MudFlowLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();

        // Each row starts 40px below the bottom of the tallest child in the previous row.
        for (int i = 0; i < this.lines.size(); i++) {
            Line line = (Line) lines.get(i);
            line.layoutViews(paddingLeft, paddingTop);
            paddingTop += line.getHeight() + verticalSpacing;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //最大高度
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingBottom() - this.getPaddingTop();
        //最大宽度
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        //高度模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //宽度模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        this.reset();

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            //AT_MOST:最大值模式  EXACTLY：精确值模式 UNSPECIFIED：父容器不对View做任何限制的模式
            int heightMeasureMode = heightMode;
            int widthMeasureMode = widthMode;
            //精确模式下，子View最多取可用宽度
            if (widthMode != MeasureSpec.UNSPECIFIED && widthMode == MeasureSpec.EXACTLY) {
                widthMeasureMode = MeasureSpec.AT_MOST;
            }
            //精确模式下，子View最多取可用高度
            if (heightMode != MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.EXACTLY) {
                heightMeasureMode = MeasureSpec.AT_MOST;
            }

            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, widthMeasureMode), MeasureSpec.makeMeasureSpec(maxHeight, heightMeasureMode));
            //因为源生的View的measureWidth和measureHeight是在measure()之后赋值的，所以现在可以取了
            if (currentLine == null) {
                currentLine = new Line();
            }
            int childWidth = child.getMeasuredWidth();
            currentWidth = currentWidth + childWidth;
            //如果当前行的宽度小于最大宽度，直接添加View
            if (currentWidth <= maxWidth) {
                currentLine.addView(child);
                currentWidth = currentWidth + horizontalSpacing;
                // With room for the child but not for the spacing after it, the row is closed at
                // once, so the next child starts a new row.
                if (currentWidth > maxWidth) {
                    commitLine();//如果添加间距后当前行宽度大于最大宽度，直接commit当前行
                }
            } else if (currentLine.getViewCount() > 0) {//当前行已有View，换行后再添加
                // The new row starts with this child's width in currentWidth.
                commitLine();
                currentLine.addView(child);
                currentWidth = currentWidth + child.getMeasuredWidth();
            } else {//如果当前行添加该View宽度会超出，那么该View需要占据一整行
                // This child is wider than the whole row even when alone, so it fills a row by
                // itself and the row is closed right away.
                currentLine.addView(child);
                commitLine();
            }
        }

        // The last open row is added only if commitLine has not already stored it; an empty
        // trailing row is skipped unless no row exists yet.
        if (currentLine != null && !this.lines.contains(currentLine)
                && (currentLine.getViewCount() > 0 || this.lines.isEmpty())) {
            this.lines.add(currentLine);
        }

        // Example: three rows of 90px each with no padding give 270 + 40*2 = 350. The trailing-row
        // rule above leaves at least one row, so the spacing term is never negative.
        int totalHeight = 0;
        for (int i = 0; i < this.lines.size(); i++) {
            totalHeight += ((Line) this.lines.get(i)).getHeight();
        }
        //当前自定义的ViewGroup的总高度=内部总高度+Line之间的高度+上下Padding
        totalHeight += this.verticalSpacing * (lines.size() - 1) + this.getPaddingBottom() + this.getPaddingTop();
        //宽度直接取父容器给的尺寸
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), View.resolveSize(totalHeight, heightMeasureSpec));
    }

    /**
     * Rows closed here always hold at least one view, because each caller adds a child first or
     * checks the count.
     */
    public final void commitLine() {
        if (currentLine != null) {
            lines.add(currentLine);
        }
        currentLine = new Line();
        currentWidth = 0;
    }

    //清空逻辑，重来。
    public final void reset() {
        lines.clear();
        currentLine = new Line();
        currentWidth = 0;
    }

    /**
     * One row of views. height is the tallest child's measured height, and width is the sum of the
     * child widths plus one spacing between each pair.
     */
    public class Line {
        public List views = new ArrayList();
        public int height;
        public int width;

        public Line() {

        }

        public void addView(View view) {
            this.views.add(view);
            if (height < view.getMeasuredHeight()) {
                height = view.getMeasuredHeight();
                System.out.println(view.getMeasuredHeight());
            }

            width = 0;
            for (int i = 0; i < views.size(); i++) {
                width += ((View) views.get(i)).getMeasuredWidth();
            }
            // Example: children of 100px and 80px with 30px spacing give 100 + 80 + 30 = 210.
            width += (views.size() - 1) * horizontalSpacing;
        }

        public int getViewCount() {
            return this.views.size();
        }

        public int getHeight() {
            return this.height;
        }

        /**
         * Places each view at the top edge t, then moves l by its width plus spacing, leaving no
         * spacing after the last view.
         */
        public void layoutViews(int l, int t) {
            int size = this.views.size();
            //各View按顶部对齐
            for (int i = 0; i < size; i++) {
                View view = (View) this.views.get(i);
                //一一布局
                view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
                //如果当前View是最后一个，那么宽度+View测量的宽度，如果不是，则为宽度+View测量的宽度+横向间距
                l += i == size - 1 ? view.getMeasuredWidth() : view.getMeasuredWidth() + horizontalSpacing;
            }
        }
    }
}
