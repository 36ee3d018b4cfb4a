/*
 * Lays out up to four RcommendAvatarAddView items in a single row and relays their taps to an
 * ItemClickClickListener. setDataList replaces all children with one avatar view per bean and
 * makes this group each child's callback. A tap therefore travels from the child to this group and
 * then to itemClickClickListener. onMeasure records widthSize, and onLayout reads it through
 * getparameter, so positions follow the last measured width.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.rensano.dynamic.module.info.StoryFollowBean;

import java.util.List;

public class RecomendAddAvatarListView extends ViewGroup implements RcommendAvatarAddView.RcommendAddViewCallBack {

    private static final String TAG = "RecomendAddAvatarListVi";
    private Context mContext;
    private int widthSize;
    private int heghtSize;
    private ItemClickClickListener itemClickClickListener;

    public RecomendAddAvatarListView(Context context) {
        super(context);
        mContext = context;
    }

    public RecomendAddAvatarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Every child gets the same measure call with viewSize, and the measured height is fixed at
     * DensityUtil.dp2px(70) whatever heightMeasureSpec says.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heghtSize = MeasureSpec.getSize(heightMeasureSpec);

        int children = getChildCount();

        int viewSize = DensityUtil.dp2px(60);
        int height = DensityUtil.dp2px(70);
        for (int i = 0; i < children; i++) {
            View child = getChildAt(i);
            int childSpec = MeasureSpec.makeMeasureSpec(viewSize, MeasureSpec.EXACTLY);
            child.measure(childSpec, childSpec);
        }
        setMeasuredDimension(widthSize, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is placed by its index alone; getparameter uses the same 60 dp size that
        // onMeasure gave every child.
        int children = getChildCount();
        for (int i = 0; i < children; i++) {
            View childView = getChildAt(i);
            int[] coordinate = getparameter(i, childView);
            childView.layout(coordinate[0], coordinate[1], coordinate[2], coordinate[3]);
        }
    }

    // 单行四列，返回第 i 个头像的 left, top, right, bottom
    private int[] getparameter(int i, View childView) {
        // Example, if dp2px gives 120 for 60 and 40 for 20, with widthSize 720: otherSpacing =
        // (720 - 80 - 480) / 3 = 53, so the left edges are 40, 213, 386 and 560. Slot 3 is
        // anchored to the right margin, so the remainder of the integer division lands in the last
        // gap (54 instead of 53).
        int viewSize = DensityUtil.dp2px(60);
        int leftMargin = DensityUtil.dp2px(20);
        int otherSpacing = (widthSize - leftMargin * 2 - viewSize * 4) / 3;

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Only indices 0 to 3 have a case. Any later child keeps the all-zero rectangle and gets
        // no size at the top-left corner.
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
                left = widthSize - leftMargin - viewSize;
                right = widthSize - leftMargin;
                bottom = top + viewSize;
                break;
        }
        return new int[]{left, top, right, bottom};
    }

    public void setDataList(List<StoryFollowBean.ListBean> beanList) {
        // Old children are removed first, so each call replaces the row instead of adding to it;
        // an empty list leaves the group empty.
        removeAllViews();
        for (int i = 0; i < beanList.size(); i++) {
            RcommendAvatarAddView addView = new RcommendAvatarAddView(mContext);
            int viewSize = DensityUtil.dp2px(60);
            addView.setData(beanList.get(i));
            // Registering this group as the callback lets the child's taps reach
            // itemClickClickListener.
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
    public void addFollowAanchor(StoryFollowBean.ListBean bean) {
        // With no listener set the request stops here, although the child has already hidden its
        // icon and marked the bean followed.
        if (itemClickClickListener != null) {
            itemClickClickListener.addFollowAanchor(bean);
        }
    }

    public void setItemClickClickListener(ItemClickClickListener itemClick) {
        itemClickClickListener = itemClick;
    }

    public interface ItemClickClickListener {
        void toHomeAndSeedingRoom(StoryFollowBean.ListBean bean);

        void addFollowAanchor(StoryFollowBean.ListBean bean);
    }

}
