/*
 * Shows a full-screen, swipeable list of images with a position counter, starting at a chosen
 * index and closing on any photo tap. onCreate reads the launch extras first, because the adapter
 * and the starting page set up in initView depend on them. The adapter's tap listener routes back
 * to onTapExit, and a page-change listener keeps the counter in step with the pager.
 */
package com.rensano.picker.preview.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensano.picker.R;
import com.rensano.picker.sdk.utils.Utils;

import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_URL_PARAMS = "url_params";
    public static final String EXTRA_CURRENT_INDEX = "current_index";
    public static final String EXTRA_GUIDE_SHOW = "guide_show";
    private static final String EXTRA_EXIT_ANIM = "exit_anim";

    public List<String> images;
    public String urlParams;
    public int currentIndex;
    public int exitAnim = R.anim.photopicker_anim_scale_out;

    public ViewPager viewPager;
    public TextView guideText;
    public boolean guideShow = true;

    public ImagePreviewAdapter adapter;

    /**
     * The transition is overridden after super.finish so it replaces the system default: the
     * screen below uses the no-op animation while this one plays exitAnim.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.photopicker_anim_no, exitAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();

        Utils.applyImmersiveStatusBar(this);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Android P and later the window also extends into the display cutout along the short
        // edges, so images can fill that area in full screen.
        if (Utils.isAtLeastP()) {
            final WindowManager.LayoutParams windowAttributes = window.getAttributes();
            windowAttributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        initView();
    }

    /**
     * A missing extra keeps the field's current value as its default: index 0, guide shown and the
     * scale-out exit. A missing images or urlParams extra becomes null.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        images = intent.getStringArrayListExtra(EXTRA_IMAGES);
        urlParams = intent.getStringExtra(EXTRA_URL_PARAMS);
        currentIndex = intent.getIntExtra(EXTRA_CURRENT_INDEX, currentIndex);
        guideShow = intent.getBooleanExtra(EXTRA_GUIDE_SHOW, guideShow);
        exitAnim = intent.getIntExtra(EXTRA_EXIT_ANIM, exitAnim);
    }

    private void initView() {
        setContentView(R.layout.image_preview_activity);

        viewPager = (ViewPager) findViewById(R.id.mVp);
        guideText = (TextView) findViewById(R.id.mGuideTv);

        adapter = new ImagePreviewAdapter(this, images, urlParams);
        viewPager.setAdapter(adapter);
        adapter.setTapListener((view, x, y) -> onTapExit(view, x, y));

        final VpOnPageChangeListener onPageChangeListener = new VpOnPageChangeListener();
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // setCurrentItem does not report a selection when the pager is already on that page. So
        // for index 0 the listener is called directly to fill the counter, which gives "1/5" for
        // five images.
        if (currentIndex == 0) {
            onPageChangeListener.onPageSelected(currentIndex);
        } else {
            viewPager.setCurrentItem(currentIndex, false);
        }
    }

    public final void onTapExit(ImageView view, float x, float y) {
        finish();
    }

    public class VpOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions are zero-based, so position 2 of 7 pages shows "3/7".
            guideText.setText(String.format("%s/%s", position + 1, adapter.getCount()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
