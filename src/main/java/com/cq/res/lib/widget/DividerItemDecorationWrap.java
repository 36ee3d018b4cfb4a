/*
 * Reserves space around RecyclerView items and paints a drawable divider into it, for a list laid
 * out vertically or horizontally. getItemOffsets sets the gap each item gets, sized by the
 * divider's intrinsic height or width. onDraw paints a bar into the same gaps: across the list
 * when it is vertical, and down it when it is horizontal. Flags choose whether a divider also goes
 * before the first item and after the last. The start and end offsets shorten each bar, and listed
 * child indexes are left unpainted. The Builder collects these settings, and build turns the color
 * and size into a ColorDrawable.
 */
package com.cq.res.lib.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

/**
 * 分割线扩展
 * 特点：可填充图片
 *
 * 代码示例：
 * new DividerItemDecorationWrap.Builder().setDividerSize(ConvertUtils.dp2px(1f))
 * .setOffsets(0,12,12).showFirstDivider().showLastDivider().build()
 */
@SuppressWarnings("unused")
public class DividerItemDecorationWrap extends RecyclerView.ItemDecoration {

  public Drawable divider;
  public boolean drawFirst;
  public boolean drawLast;
  public int dividerColor = Color.TRANSPARENT;
  public int orientation = LinearLayoutManager.VERTICAL;

  public Rect bounds = new Rect();
  /**
   * Compared against a child's index among the children currently attached, not against its
   * adapter position.
   */
  public List excludedPositions;
  public int startOffset;
  public int endOffset;

  public static void setEndOffset(DividerItemDecorationWrap wrap, int endOffset) {
    wrap.endOffset = endOffset;
  }

  public static void setStartOffset(DividerItemDecorationWrap wrap, int startOffset) {
    wrap.startOffset = startOffset;
  }

  public static void setExcludedPositions(DividerItemDecorationWrap wrap, List excludedPositions) {
    wrap.excludedPositions = excludedPositions;
  }

  public static void applyDividerSize(DividerItemDecorationWrap wrap, int size) {
    wrap.createSizedDivider(size);
  }

  /**
   * The divider's thickness comes only from these overridden intrinsic sizes, since a plain
   * ColorDrawable reports none. dividerColor is read at this point, so it must be set before this
   * call.
   */
  public final void createSizedDivider(final int size) {
    setDivider(new ColorDrawable(dividerColor) {
      @Override
      public int getIntrinsicHeight() {
        return size;
      }

      @Override
      public int getIntrinsicWidth() {
        return size;
      }
    });
  }

  /**
   * Paints horizontal bars, one under each child, for a vertical list. The divider must already be
   * set before drawing.
   */
  private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
    canvas.save();
    int left;
    int right;


    //noinspection AndroidLintNewApi
    if (parent.getClipToPadding()) {
      left = parent.getPaddingLeft();
      right = parent.getWidth() - parent.getPaddingRight();
      canvas.clipRect(left, parent.getPaddingTop(), right,
          parent.getHeight() - parent.getPaddingBottom());
    } else {
      left = 0;
      right = parent.getWidth();
    }

    // For example, a width of 400 with no padding and offsets of 12 and 12 gives bars from x 12 to
    // 388.
    left += startOffset;
    right -= endOffset;

    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);

      // bounds.top already includes the top gap from getItemOffsets, so the first bar fills that
      // gap. A divider of height 2 with bounds.top at 100 draws from 100 to 102, shifted by any
      // running translation.
      if (i == 0 && drawFirst) {
        parent.getDecoratedBoundsWithMargins(child, bounds);
        final int bottom = bounds.top + divider.getIntrinsicHeight()
            + Math.round(child.getTranslationY());
        final int top = bottom - divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
      }

      // This is the last attached child, which is not necessarily the adapter's last item.
      if (i == childCount - 1 && !drawLast) {
        continue;
      }

      // getItemOffsets does not check this list, so an excluded child still keeps its empty gap.
      if (excludedPositions != null && !excludedPositions.isEmpty()
          && excludedPositions.contains(i)) {
        // Excluded positions get no divider in this direction either.
        continue;
      }

      parent.getDecoratedBoundsWithMargins(child, bounds);
      // The bar sits at the bottom edge of the decorated bounds, inside the bottom gap that
      // getItemOffsets reserved.
      final int bottom = bounds.bottom + Math.round(child.getTranslationY());
      final int top = bottom - divider.getIntrinsicHeight();
      divider.setBounds(left, top, right, bottom);
      divider.draw(canvas);
    }
    canvas.restore();
  }

  private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
    canvas.save();
    int top;
    int bottom;

    //noinspection AndroidLintNewApi
    if (parent.getClipToPadding()) {
      top = parent.getPaddingTop();
      bottom = parent.getHeight() - parent.getPaddingBottom();
      canvas.clipRect(parent.getPaddingLeft(), top,
          parent.getWidth() - parent.getPaddingRight(), bottom);
    } else {
      top = 0;
      bottom = parent.getHeight();
    }
    top += startOffset;
    bottom -= endOffset;

    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);


      if (i == 0 && drawFirst) {
        parent.getDecoratedBoundsWithMargins(child, bounds);
        final int right = bounds.left + divider.getIntrinsicWidth()
            + Math.round(child.getTranslationX());
        final int left = right - divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
      }

      if (i == childCount - 1 && !drawLast) {
        continue;
      }

      if (excludedPositions != null && !excludedPositions.isEmpty()
          && excludedPositions.contains(i)) {
        continue;
      }

      // Unlike the horizontal pass, bounds come from the layout manager here. A list without a
      // layout manager draws only the optional first bar.
      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
      if (layoutManager == null) {
        continue;
      }
      layoutManager.getDecoratedBoundsWithMargins(child, bounds);
      final int right = bounds.right + Math.round(child.getTranslationX());
      final int left = right - divider.getIntrinsicWidth();
      divider.setBounds(left, top, right, bottom);
      divider.draw(canvas);
    }
    canvas.restore();
  }

  public void setDivider(Drawable divider) {
    this.divider = divider;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int itemPosition = parent.getChildAdapterPosition(view);

    if (divider == null) {
      return;
    }

    // The first item's leading gap is reserved only when the first divider is shown. For example,
    // a 2px divider gives top 2 with showFirstDivider and 0 without it.
    if (itemPosition == 0) {
      if (orientation == LinearLayoutManager.VERTICAL) {
        outRect.top = drawFirst ? divider.getIntrinsicHeight() : 0;
      } else {
        outRect.left = drawFirst ? divider.getIntrinsicWidth() : 0;
      }
    }

    // The last item's trailing gap depends on drawLast in the same way. Every other item always
    // gets a trailing gap of the divider size.
    if (parent.getAdapter() != null && itemPosition == parent.getAdapter().getItemCount() - 1) {
      if (orientation == LinearLayoutManager.VERTICAL) {
        outRect.bottom = drawLast ? divider.getIntrinsicHeight() : 0;
      } else {
        outRect.right = drawLast ? divider.getIntrinsicWidth() : 0;
      }
    } else {
      if (orientation == LinearLayoutManager.VERTICAL) {
        outRect.bottom = divider.getIntrinsicHeight();
      } else {
        outRect.right = divider.getIntrinsicWidth();
      }
    }
  }

  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    if (orientation == LinearLayoutManager.VERTICAL) {
      drawHorizontalDividers(canvas, parent);
    } else {
      drawVerticalDividers(canvas, parent);
    }
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public static class Builder {

    public DividerItemDecorationWrap decoration;

    public int dividerColor;
    public int dividerSize;

    public List excludedPositions;
    public int startOffset;
    public int endOffset;

    public Builder() {
      decoration = new DividerItemDecorationWrap();
    }

    /**
     * The color is copied before applyDividerSize, because the ColorDrawable built there reads
     * dividerColor when it is created.
     */
    public DividerItemDecorationWrap build() {
      decoration.dividerColor = dividerColor;
      DividerItemDecorationWrap.applyDividerSize(decoration, dividerSize);
      DividerItemDecorationWrap.setStartOffset(decoration, startOffset);
      DividerItemDecorationWrap.setEndOffset(decoration, endOffset);
      DividerItemDecorationWrap.setExcludedPositions(decoration, excludedPositions);
      return decoration;
    }

    /**
     * 最后一条要绘制的
     */
    public Builder showLastDivider() {
      decoration.drawLast = true;
      return this;
    }

    public Builder showFirstDivider() {
      decoration.drawFirst = true;
      return this;
    }

    public Builder setDividerColor(int dividerColor) {
      this.dividerColor = dividerColor;
      return this;
    }

    public Builder setOrientation(int orientation) {
      decoration.setOrientation(orientation);
      return this;
    }

    public Builder setDividerSize(int dividerSize) {
      this.dividerSize = dividerSize;
      return this;
    }

    /**
     * This also overwrites dividerSize, so whichever of this method and setDividerSize is called
     * last decides the thickness.
     */
    public Builder setOffsets(int dividerSize, int startOffset, int endOffset) {
      this.dividerSize = dividerSize;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
      return this;
    }

    public Builder setExcludedPositions(Integer... excludedPositions) {
      // The draw passes box each child index to Integer for contains, and the varargs type ensures
      // the stored values are Integers to match.
      this.excludedPositions = Arrays.asList(excludedPositions);
      return this;
    }
  }
}
