/*
 * Shows the user's license numbers as a ViewPager gallery. setData hides the pager for an empty
 * list; otherwise it builds a new CarNumberBannerAdapter over a copy of the list. Item clicks from
 * the adapter are forwarded to this view's own OnItemClickListener. Side pages overlap the current
 * one through a negative margin and are shrunk by ScaleTransformer.
 */
package com.galnotec.live.wear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.wear.bean.MyCarNumberBean;

import java.util.ArrayList;
import java.util.List;

/** 车牌轮播图 */
public class CarNumberBannerView extends ViewPager {

    public CarNumberBannerAdapter adapter;
    public OnItemClickListener itemClickListener = null;

    public CarNumberBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Keeps two pages on each side alive so the overlapping neighbours stay drawn, while the
        // negative 30dp margin pulls them in under the centre page.
        setOffscreenPageLimit(2);
        setPageMargin(-AppExtKt.dipToPx(getContext(), 30.0F));
        setPageTransformer(false, new ScaleTransformer());
    }

    private void dispatchItemClick(View view, boolean statas, long LicenseId) {
        itemClickListener.onItemClick(view,statas,LicenseId);
    }
    /*列表为空时不显示*/
    public void setData(List<MyCarNumberBean.LicenseListBean> banners) {
        if (banners == null || banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Each call copies the list and replaces the adapter, so later changes to the caller's
        // list do not reach the pager.
        setDataImpl(new ArrayList<>(banners));
    }

    private void setDataImpl(ArrayList<MyCarNumberBean.LicenseListBean> banners) {
        adapter = new CarNumberBannerAdapter(getContext(), banners);
        adapter.setItemClickListener((view, b,l)->dispatchItemClick(view, b,l));
        setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The call is ignored when there is no adapter yet or only one page.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        super.setCurrentItem(item);
    }
    public List<MyCarNumberBean.LicenseListBean> getData() {
        // adapter stays null until setData has been given a non-empty list, so this works only
        // after that.
        return adapter.getData();
    }


    /**
     * Sets a plain click listener on the pager itself, separate from the per-item listener below.
     */
    public void setOnItemClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view,boolean statas,long LicenseId);
    }
}
