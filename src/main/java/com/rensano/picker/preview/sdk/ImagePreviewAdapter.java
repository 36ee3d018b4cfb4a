/*
 * Supplies ViewPager pages, one per image string, each a zoomable PhotoView with a
 * half-transparent progress bar. The bar stays until the load callback hides it. Images are
 * fetched through PickerLoader with the shared urlParams. Taps on any page go to the single
 * listener set by the host.
 */
package com.rensano.picker.preview.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.rensano.picker.R;
import com.rensano.picker.sdk.PickerLoader;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    public final Context context;
    public final List<String> images;
    public final String urlParams;
    public OnPhotoTapListener tapListener;

    public ImagePreviewAdapter(Context context, List<String> images, String urlParams) {
        this.context = context;
        this.images = images;
        this.urlParams = urlParams;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.photopreview_item_view, container, false);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_pager);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        progressBar.setAlpha(0.5f);
        progressBar.setVisibility(View.VISIBLE);
        PickerLoader.loadWithFallback(imageView, images.get(position), urlParams, new ProgressLoadCallback(progressBar));
        imageView.setOnPhotoTapListener((view1, x, y) ->  onPhotoTap(view1, x, y));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    public void setTapListener(OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Taps are ignored until setTapListener supplies a listener.
     */
    public final void onPhotoTap(ImageView view, float x, float y) {
        if (tapListener != null) {
            tapListener.onPhotoTap(view, x, y);
        }
    }

    /**
     * Hides the bar whether or not the image is a GIF.
     */
    public static void hideLoading(ProgressBar progressBar, boolean isGif) {
        hideProgress(progressBar, isGif);
    }

    public static void hideProgress(ProgressBar progressBar, boolean isGif) {
        progressBar.setVisibility(View.GONE);
    }
}
