/*
 * Pager adapter that builds one page per LocalMedia, each with a zoomable PhotoView, a loading
 * spinner and a play icon for videos. Images load through PickerLoader with a ProgressCallback
 * that hides the page's spinner when Glide finishes. Photo taps are forwarded to the listener set
 * by the hosting activity.
 */
package com.rensano.picker.sdk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bytedance.applog.tracker.Tracker;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.picker.PickerSdk;
import com.rensano.picker.R;
import com.rensano.picker.ann.AnnMsg;
import com.rensano.picker.sdk.loader.LocalMedia;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PhotoPreviewAdapter extends PagerAdapter {

  public final Activity activity;
  public OnPhotoTapListener tapListener;
  /**
   * Raw list of LocalMedia; getItem and instantiateItem cast each element.
   */
  public final List items;

  public PhotoPreviewAdapter(Activity activity, int previewType) {
    this.activity = activity;
    if (previewType == 2) {
      // The selected list is copied, so later selection changes don't alter the pages shown; other
      // types use the all-medias list as returned.
      items = new ArrayList(Datas.getDatas(activity).getSelectedMedias());
    } else {
      items = Datas.getDatas(activity).getAllMedias();
    }
  }

  public final void onPhotoTap(ImageView iv, float x, float y) {
    if (tapListener != null) {
      tapListener.onPhotoTap(iv, x, y);
    }
  }

  public void setOnPhotoTapListener(OnPhotoTapListener tapListener) {
    this.tapListener = tapListener;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes ViewPager rebuild every page whenever notifyDataSetChanged is called.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View rootView = LayoutInflater.from(activity).inflate(R.layout.photopreview_item_view, container, false);
    PhotoView photoView = rootView.findViewById(R.id.iv_pager);
    ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
    ImageView iv = rootView.findViewById(R.id.mVideoPlayIv);
    // Each new page shows the spinner at half opacity until the load callback hides it.
    progressBar.setAlpha(0.5f);
    progressBar.setVisibility(View.VISIBLE);
    LocalMedia media = (LocalMedia) items.get(position);
    iv.setVisibility(media.isVideo() ? View.VISIBLE : View.GONE);
    iv.setOnClickListener((View v) -> onVideoPlayClick(media, v));
    PickerLoader.loadWithCallback(photoView, media.path, new ProgressCallback(progressBar));
    photoView.setOnPhotoTapListener((ImageView v, float x, float y) -> onPhotoTap(v, x, y));
    container.addView(rootView);
    // The root view itself is the page key, which matches the identity check in isViewFromObject
    // and the removal in destroyItem.
    return rootView;
  }

  /**
   * The complete flag is ignored, so the spinner goes away on success and failure alike.
   */
  public static void hideProgressBar(ProgressBar progressBar, boolean complete) {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public LocalMedia getItem(int pos) {
    return (LocalMedia) items.get(pos);
  }

  public final void onVideoPlayClick(LocalMedia media, View v) {
    Tracker.onClick(v);
    NBSActionInstrumentation.onClickEventEnter(v);
    PickerSdk.previewMedia(activity, media);
    PickerSdk.reportEvent("44047", AnnMsg.withEntry("type", "1"));
    NBSActionInstrumentation.onClickEventExit();
  }

}
