/*
 * Horizontal pager that shows license entries as overlapping, scaled cards. setData copies the
 * list into a new CarNumberBannerAdapter and routes that adapter's item clicks through
 * dispatchItemClick to this view's own OnItemClickListener. init sets up the overlap and the
 * scaling once, at construction. setCurrentItem is ignored unless more than one page exists.
 */
package com.cq.business.task.v8.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cq.business.task.v8.car.bean.TaskV8carBean;
import com.cq.lib.appcompat.AppExtKt;

import java.util.ArrayList;
import java.util.List;

public class CarNumberBannerView extends ViewPager {

    public CarNumberBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarNumberBannerAdapter adapter;

    public final void init() {
        // Keeps two pages on each side of the current one created, so neighbours that peek in
        // through the negative margin are already laid out.
        setOffscreenPageLimit(2);
        // A negative 30dp margin pulls the neighbouring pages over the current one so their edges
        // stay visible.
        setPageMargin(-AppExtKt.dipToPx(getContext(), 30f));
        setPageTransformer(false, new ScaleTransformer());
    }

    private void setDataImpl(ArrayList<TaskV8carBean.LicenseListBean> data) {
        adapter = new CarNumberBannerAdapter(getContext(), data);
        adapter.setOnItemClickListener((view, status,licenseId) -> dispatchItemClick(view,status, licenseId));
        setAdapter(adapter);
    }
    /**
     * Returns the current adapter's list; the adapter exists only after setData has received a
     * non-empty list.
     */
    public List<TaskV8carBean.LicenseListBean> getData() {
        return adapter.getData();
    }

    public void setData(List<TaskV8carBean.LicenseListBean> data) {
        // Null or empty input only hides the view, and the adapter from a previous call stays in
        // place.
        if (data==null || data.isEmpty()) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            // Passes a copy, so later changes to the caller's list do not reach the adapter.
            setDataImpl(new ArrayList<>(data));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, boolean isCurrent,long licenseId);
    }

    public OnItemClickListener onItemClickListener=null;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public final void dispatchItemClick(View view, boolean isCurrent,long licenseId){
        onItemClickListener.onItemClick(view,isCurrent,licenseId);
    }

    /**
     * Despite its name, this sets a plain click listener on the pager itself through
     * setOnClickListener, not on the pages.
     */
    public void setOnItemClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void setCurrentItem(int item) {
        // With zero or one page, or no adapter yet, the call does nothing.
        if(adapter!=null && adapter.getCount()>1) {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if(adapter!=null && adapter.getCount()>1) {
            super.setCurrentItem(item, smoothScroll);
        }
    }
}
