/*
 * Draws the theme's list divider between RecyclerView items. The constructor reads the divider
 * from the context's theme and checks the orientation. getItemOffsets reserves a gap after each
 * item, and onDraw paints the divider into that gap for every child currently attached. In a
 * vertical list, each item gets a bottom gap of the divider's intrinsic height, filled by a
 * full-width line. Otherwise, each item gets a right gap of the divider's intrinsic width, filled
 * by a full-height bar.
 */
package com.galnotec.social.legion.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Holds the single theme attribute read in the constructor, so index 0 there refers to
	 * listDivider.
	 */
	public static final int[] ATTRS = new int[]{
			android.R.attr.listDivider
	};

	public Drawable divider;

	public int orientation;

	/**
	 * 构造方法需要传递上下文对象和要转换的方向
	 *
	 * @param context
	 */
	public CommonItemDecoration(Context context, int orientation) {
		//获取系统提供的divider
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		// Index 0 matches the only entry in ATTRS.
		divider = a.getDrawable(0);
		a.recycle(); //特别注意，要释放TypedArray的资源

		//设置divider的转换方向
		setOrientation(orientation);
	}

	private void drawVertical(Canvas canvas, RecyclerView parent) {
		// 获取RecyclerView的上下方的大小
		int top = parent.getPaddingTop();
		// The bar spans only the padded content height, from the top padding down to the bottom
		// padding.
		int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		// 遍历整个RecyclerView的子View
		for (int i = 0; i < childCount; i++) {
			// 获取每个子View
			final View child = parent.getChildAt(i);

			//获取每个子View的参数
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			//求每个divider的左边界
			final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
			//求右边界
			final int right = left + divider.getIntrinsicWidth();

			//设置divider的边界
			divider.setBounds(left, top, right, bottom);

			//将divider画到canvas上
			divider.draw(canvas);
		}
	}

	/**
	 * Paints one line under each attached child, spanning the parent's width between its left and
	 * right padding.
	 */
	private void drawHorizontal(Canvas canvas, RecyclerView parent) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// The line starts below the child's bottom margin and follows its Y translation, so it
			// moves with animated items; for example, bottom 200, margin 8 and translationY 3.6
			// give top 200 + 8 + 4 = 212.
			final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
			final int bottom = top + divider.getIntrinsicHeight();

			divider.setBounds(left, top, right, bottom);
			divider.draw(canvas);
		}
	}

	/**
	 * 设置divider的转换方向
	 *
	 * @param orientation
	 */
	private void setOrientation(int orientation) {
		// Only the two LinearLayoutManager constants are accepted; any other value throws before
		// the field is set.
		if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		// The gap sides here must match where onDraw paints: below the item for vertical lists,
		// right of it otherwise.
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}

	@Override
	public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		// A vertical list stacks rows, so its separators are the horizontal lines drawn by
		// drawHorizontal.
		if (orientation == LinearLayoutManager.VERTICAL) {
			drawHorizontal(canvas, parent);
		} else {
			drawVertical(canvas, parent);
		}
	}

}
