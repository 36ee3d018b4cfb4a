/*
 * Full-screen pager that previews picker media and lets the user check or uncheck each item.
 * onCreate needs a data-source key extra and stores it on the decor view, then initView wires the
 * pager, adapter and click handlers. Selection lives on each LocalMedia and in the shared Datas
 * object, and a listener registered with Datas keeps the done button's count badge in step. The
 * done button returns RESULT_OK only when that count is above zero.
 */
package com.rensano.picker.sdk;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.picker.PickerSdk;
import com.rensano.picker.R;
import com.rensano.picker.sdk.loader.LocalMedia;
import com.rensano.picker.sdk.utils.Utils;
import com.rensano.picker.sdk.view.NumberDrawable;
import com.rensano.picker.view.Xiu8ToolBarContainer;

@NBSInstrumented
public class PhotoPreviewActivity extends AppCompatActivity {

  public ViewPager viewPager;
  public PhotoPreviewAdapter pagerAdapter;
  public Xiu8ToolBarContainer toolBarContainer;
  public ImageView checkImage;
  public FrameLayout bottomLayout;
  public TextView doneText;
  public int currentIndex;
  /**
   * 1 previews all medias; 2 makes the adapter page through a copy of the selected medias only.
   */
  public int previewType = 1;
  public Datas.OnPicCheckedChangedListener checkedListener;
  public int badgeTextSize;
  public int badgeSize;

  private void readIntentExtras() {
    Intent intent = getIntent();
    // Missing extras keep the field defaults, so without current_index the pager opens on page 0.
    currentIndex = intent.getIntExtra("current_index", currentIndex);
    previewType = intent.getIntExtra("preview_type", previewType);
  }

  private void onBackClick(View v) {
    Tracker.onClick(v);
    NBSActionInstrumentation.onClickEventEnter(v);
    finish();
    PickerSdk.reportCode("44050");
    NBSActionInstrumentation.onClickEventExit();
  }

  private void onCheckClick(View v) {
    Tracker.onClick(v);
    NBSActionInstrumentation.onClickEventEnter(v);
    PickerSdk.reportCode("44049");
    int position = viewPager.getCurrentItem();
    LocalMedia media = pagerAdapter.getItem(position);
    // An unselected item is toggled only when Datas.canSelect returns false for it; when it
    // returns true, the click ends without changing anything.
    if (!media.selected) {
      if (Datas.getDatas(this).canSelect(media)) {
        NBSActionInstrumentation.onClickEventExit();
        return;
      }
    }
    // Flips the flag on the shared LocalMedia object, so the check icon is right when this page is
    // shown again through onPageSelected.
    media.selected = !media.selected;
    if (media.selected) {
      Datas.getDatas(this).select(media, position);
    } else {
      Datas.getDatas(this).deselect(media);
    }
    checkImage.setSelected(media.selected);
    NBSActionInstrumentation.onClickEventExit();
  }

  private void onCheckedCountChanged(int count, int position) {
    updateDoneCount(count);
  }

  private void initView() {
    setContentView(R.layout.photopreview_activity);
    viewPager = findViewById(R.id.mVp);
    pagerAdapter = new PhotoPreviewAdapter(this, previewType);
    viewPager.setAdapter(pagerAdapter);
    toolBarContainer = findViewById(R.id.mTopLy);
    checkImage = findViewById(R.id.mCheckIv);
    bottomLayout = findViewById(R.id.mBottomLy);
    doneText = findViewById(R.id.mDoneTv);
    findViewById(R.id.mBackIv).setOnClickListener(v -> onBackClick(v));
    pagerAdapter.setOnPhotoTapListener((ImageView v, float x, float y) -> onPhotoTap(v, x, y));
    VpOnPageChangeListener pageListener = new VpOnPageChangeListener();
    viewPager.addOnPageChangeListener(pageListener);
    checkImage.setOnClickListener(v -> onCheckClick(v));
    doneText.setOnClickListener(v -> onDoneClick(v));
    if (currentIndex == 0) {
      // page listener 没有回调，这里手动回调
      pageListener.onPageSelected(currentIndex);
    } else {
      // Jumping without animation away from the default page 0 makes the pager fire onPageSelected
      // itself, which sets the check icon.
      viewPager.setCurrentItem(currentIndex, false);
    }
    checkedListener = (int count, int position) -> onCheckedCountChanged(count, position);
    Datas.getDatas(this).addListener(checkedListener);
    updateDoneCount(Datas.getDatas(this).getSelectedMedias().size());
  }

  public final void onPhotoTap(ImageView iv, float x, float y) {
    // A translation of exactly 0 means the bars are fully shown; any other value, including one
    // caught mid-animation, leads to showBars.
    if (toolBarContainer.getTranslationY() == 0) {
      hideBars();
    } else {
      showBars();
    }
  }

  public final void hideBars() {
    // Slides the top bar up by its own height and the bottom bar down by its own height, both over
    // 250 ms.
    ObjectAnimator animatorTop = ObjectAnimator.ofFloat(toolBarContainer, "TranslationY", new float[]{0, -toolBarContainer.getHeight()});
    ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(bottomLayout, "TranslationY", new float[]{0, bottomLayout.getHeight()});
    animatorTop.setDuration(250);
    animatorBottom.setDuration(250);
    animatorTop.start();
    animatorBottom.start();
  }

  public final void showBars() {
    ObjectAnimator animatorTop = ObjectAnimator.ofFloat(toolBarContainer, "TranslationY", new float[]{-toolBarContainer.getHeight(), 0});
    ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(bottomLayout, "TranslationY", new float[]{bottomLayout.getHeight(), 0});
    animatorTop.setDuration(250);
    animatorBottom.setDuration(250);
    animatorTop.start();
    animatorBottom.start();
  }

  public final void onDoneClick(View v) {
    Tracker.onClick(v);
    NBSActionInstrumentation.onClickEventEnter(v);
    // The count comes from the tag set by updateDoneCount; with no tag or a count of 0, the
    // activity finishes with the default result.
    Object countTag = doneText.getTag();
    if (countTag != null) {
      int count = (int) countTag;
      if (count > 0) {
        setResult(RESULT_OK);
      }
    }
    finish();
    PickerSdk.reportCode("44051");
    NBSActionInstrumentation.onClickEventExit();
  }

  public final void updateDoneCount(int count) {
    // Builds a new badge drawable on every update, with square bounds of badgeSize pixels computed
    // in onCreate.
    NumberDrawable badge = new NumberDrawable(count, badgeTextSize);
    badge.setBounds(0, 0, badgeSize, badgeSize);
    doneText.setCompoundDrawables(badge, null, null, null);
    doneText.setTag(count);
  }

  @Override
  public void finish() {
    super.finish();
    // Runs after super.finish, so both the back and done clicks close with the scale-out
    // animation.
    overridePendingTransition(R.anim.photopicker_anim_no, R.anim.photopicker_anim_scale_out);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // -1 marks a missing key; without it, the activity closes before any view or data is set up.
    int dateSourceKey = getIntent().getIntExtra("_sKey990", -1);
    if (dateSourceKey == -1) {
      finish();
      return;
    }
    // Converts dp to pixels with rounding: at density 3.0, 11 * 3 + 0.5 = 33.5 gives 33 px, and 19
    // * 3 + 0.5 = 57.5 gives 57 px.
    badgeTextSize = (int) (11 * getResources().getDisplayMetrics().density + 0.5f);
    badgeSize = (int) (19 * getResources().getDisplayMetrics().density + 0.5f);
    // Set before initView, which makes the first Datas.getDatas(this) call.
    getWindow().getDecorView().setTag(R.id.photo_picker_data, dateSourceKey);
    Utils.applyImmersiveStatusBar(this);
    readIntentExtras();
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // The cutout mode field exists only from Android P onward, so it is set only behind this
    // check.
    if (Utils.isAtLeastP()) {
      // let the content extend into the display cutout
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = 1;
    }
    initView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when onCreate finished early, before initView registered the listener.
    if (checkedListener != null) {
      Datas.getDatas(PhotoPreviewActivity.this).removeListener(checkedListener);
    }
  }

  public class VpOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      LocalMedia media = pagerAdapter.getItem(position);
      checkImage.setSelected(media.selected);
    }

  }

}
