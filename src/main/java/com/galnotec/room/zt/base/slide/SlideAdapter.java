/*
 * Supplies a practically endless vertical pager in which every position gets a newly inflated
 * page. The page root's view id is set to the position and its SwitchRoomView is tagged with the
 * position. destroyItem and FSlideV2Activity's gravity code find pages through that id and that
 * tag.
 */
package com.galnotec.room.zt.base.slide;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galnotec.room.zt.base.slide.view.SwitchRoomView;
import com.rensano.android.activity.R;

class SlideAdapter extends PagerAdapter {

    public SlideAdapter() {
    }

    @Override
    public int getCount() {
        // A huge count lets the activity start near the middle and swipe in both directions.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Finds the page through the view id that instantiateItem set to its position.
        container.removeView(container.findViewById(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.item_slide_view, null);
        // Lets destroyItem locate this page by position.
        view.setId(position);

        SwitchRoomView switchRoomView = view.findViewById(R.id.sw_room);
        // The autoboxed Integer tag matches findViewWithTag(position), which compares with equals.
        switchRoomView.setTag(position);

        container.addView(view);
        return view;
    }
}
