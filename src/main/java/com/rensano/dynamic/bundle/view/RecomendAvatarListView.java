/*
 * Lays out up to eight RcommendAvatarView items in two rows of four and relays their taps to an
 * ItemClickClickListener. setDataList rebuilds the children from a bean list and makes this group
 * each child's callback. toHomeAndSeedingRoom and toCheckId therefore pass from the child to this
 * group and then to the listener. onMeasure stores widthSize, and getparameter uses it during
 * onLayout for both the column spacing and the row gap.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.rensano.dynamic.module.info.StoryFollowBean;

import java.util.List;

public class RecomendAvatarListView extends ViewGroup implements RcommendAvatarView.RcommendViewCallBack {

    private static final String TAG = "RecomendAvatarListView";
    private Context mContext;
    private int widthSize;
    private int heghtSize;
    private ItemClickClickListener itemClickClickListener;

    public RecomendAvatarListView(Context context) {
        super(context);
        mContext = context;
    }

    public RecomendAvatarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heghtSize = MeasureSpec.getSize(heightMeasureSpec);

        int children = getChildCount();

        int viewSize = DensityUtil.dp2px(60);
        int childSpec = MeasureSpec.makeMeasureSpec(viewSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < children; i++) {
            View child = getChildAt(i);
            child.measure(childSpec, childSpec);
        }
        // Unlike the single-row variant, the measured height comes straight from the height spec's
        // size, whatever its mode. The parent therefore sets the height, and both rows need 2 *
        // viewSize + trem of it.
        setMeasuredDimension(widthSize, heghtSize);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int children = getChildCount();
        for (int i = 0; i < children; i++) {
            View childView = getChildAt(i);
            int[] coordinate = getparameter(i, childView);
            childView.layout(coordinate[0], coordinate[1], coordinate[2], coordinate[3]);
        }
    }

    // 两行四列，返回第 i 个头像的 left, top, right, bottom
    private int[] getparameter(int i, View childView) {
        int viewSize = DensityUtil.dp2px(60);
        // 边距
        int leftMargin = DensityUtil.dp2px(20);

        // 竖向间距：按 360 宽度折算的 20
        float trem = (widthSize * 1.0f / 360) * 20;

        // Column gap: the width left after the two margins and four avatars, split three ways with
        // integer division. Widths smaller than that sum make it negative, so the avatars overlap.
        int otherSpacing = (widthSize - leftMargin * 2 - viewSize * 4) / 3;

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Indices past 7 have no case, keep the all-zero rectangle and are laid out with no size.
        switch (i) {
            case 0:
                top = 0;
                left = leftMargin;
                right = viewSize + left;
                bottom = top + viewSize;
                break;
            case 1:
                top = 0;
                left = leftMargin + viewSize + otherSpacing;
                right = left + viewSize;
                bottom = top + viewSize;
                break;
            case 2:
                top = 0;
                left = leftMargin + viewSize * 2 + otherSpacing * 2;
                right = left + viewSize;
                bottom = top + viewSize;
                break;
            case 3:
                top = 0;
                // The fourth column is anchored to the right margin, so any pixels left over from
                // the integer division of otherSpacing go into the last gap.
                left = widthSize - leftMargin - viewSize;
                right = widthSize - leftMargin;
                bottom = top + viewSize;
                break;
            case 4:
                // The second row reuses the top row's columns. With widthSize 720 and dp2px(60)
                // giving 120, trem is 720 / 360 * 20 = 40, so this row spans top 160 to bottom
                // 280. trem scales with width, not with screen density, and the cast drops its
                // fraction.
                top = (int) (viewSize + trem);
                left = leftMargin;
                right = viewSize + left;
                bottom = top + viewSize;
                break;
            case 5:
                top = (int) (viewSize + trem);
                left = leftMargin + viewSize + otherSpacing;
                right = left + viewSize;
                bottom = top + viewSize;
                break;
            case 6:
                top = (int) (viewSize + trem);
                left = leftMargin + viewSize * 2 + otherSpacing * 2;
                right = left + viewSize;
                bottom = top + viewSize;
                break;
            case 7:
                top = (int) (viewSize + trem);
                left = widthSize - leftMargin - viewSize;
                right = widthSize - leftMargin;
                bottom = top + viewSize;
                break;

        }
        return new int[]{left, top, right, bottom};
    }

    public void setDataList(List<StoryFollowBean.ListBean> beanList) {
        // Existing children are removed first, so the grid is replaced on each call. Each child
        // keeps the bean object taken from the list, so toggles change the caller's own list
        // elements.
        removeAllViews();
        for (int i = 0; i < beanList.size(); i++) {
            RcommendAvatarView addView = new RcommendAvatarView(mContext);
            int viewSize = DensityUtil.dp2px(60);
            addView.setData(beanList.get(i));
            // This registration is what carries the child's taps on to itemClickClickListener.
            addView.setCallBack(this);
            LayoutParams params = new LayoutParams(
                    viewSize, viewSize);
            addView(addView, params);
        }
    }

    @Override
    public void toHomeAndSeedingRoom(StoryFollowBean.ListBean bean) {
        if (itemClickClickListener != null) {
            itemClickClickListener.toHomeAndSeedingRoom(bean);
        }
    }

    @Override
    public void toCheckId(StoryFollowBean.ListBean bean) {
        // Without a listener the toggle still changes the bean and its icon, but no one is told.
        if (itemClickClickListener != null) {
            itemClickClickListener.toCheckId(bean);
        }
    }

    public void setItemClickClickListener(ItemClickClickListener itemClick) {
        itemClickClickListener = itemClick;
    }

    public interface ItemClickClickListener {
        void toHomeAndSeedingRoom(StoryFollowBean.ListBean bean);

        void toCheckId(StoryFollowBean.ListBean bean);
    }

}
