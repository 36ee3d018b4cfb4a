/*
 * Shows banners in a looping, auto-advancing ViewPager. setBannerList rebuilds the Adapter only
 * when the list changes, starts the pager at a large virtual page so it can scroll both ways, and
 * starts a main-thread Handler timer. Each timer tick advances one page and re-posts itself;
 * dragging, detaching or a new list pauses it, and going idle or attaching resumes it. Adapter
 * maps virtual positions onto the list, reuses pooled RoundImageView pages, and sends each page's
 * click to analytics and then navigation. RoundImageView masks its image to 9dp rounded corners.
 */
package com.galnotec.social.home.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Pools;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.utils.indicator.BaseCircleIndicator;
import com.cq2.app.AdvHSAnn;
import com.cq2.app.ann.HomeHSAnnV2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorraro.base.RoomSizeConstants;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.main.hot.bean.BannerBean;
import com.galnotec.live.utils.IntentUtils;
import com.galnotec.router.VLRouter;
import com.rensano.android.activity.R;

import java.util.Arrays;
import java.util.List;

public class LiveBannerView extends FrameLayout implements Handler.Callback {

    public ViewPager viewPager;

    public BaseCircleIndicator indicator;

    public Adapter adapter;

    /**
     * Message what 1 is the auto-scroll tick; this view is the callback, so handleMessage runs on
     * the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);

    public LiveBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setBannerList(List<BannerBean> bannerList) {
        stopAutoScroll();
        // A list equal to the current one keeps the adapter and the current page, so a refresh
        // with unchanged data does not jump back.
        if (adapter == null || !adapter.dataList.equals(bannerList)) {
            setDataImpl(bannerList);
        }
        startAutoScroll();
    }

    private void setDataImpl(List<BannerBean> bannerList) {
        adapter = new Adapter(bannerList);
        viewPager.setAdapter(this.adapter);
        // Starting at size*100 lets the user swipe backwards; with 3 banners the pager opens at
        // 300, and 300 % 3 = 0 shows the first banner. With one banner setCurrentItem does nothing
        // and the pager stays at 0.
        this.setCurrentItem(bannerList.size() * 100, false);
        indicator.setInfiniteViewPager(viewPager, bannerList.size(), 0);
    }

    public final void initView() {
        inflate(getContext(), R.layout.home_live_banner_view, this);
        indicator = findViewById(R.id.item_banner_dotBar);
        viewPager = findViewById(R.id.item_banner_view_pager);
        // Keeps up to two pages on each side alive, so at most five pooled image views are
        // attached at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging cancels the pending tick so the timer does not move the page under the
                // user's finger; reaching idle re-arms a full 5-second delay.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        stopAutoScroll();
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        startAutoScroll();
                        break;
                }
            }
        });
    }

    public final void startAutoScroll() {
        // The hasMessages check keeps at most one tick pending, so repeated calls do not speed up
        // the rotation. Zero or one banner never scrolls.
        if (adapter != null && adapter.getCount() > 1 && !handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    public final void setCurrentItem(int index, boolean smoothScroll) {
        // One banner gives a count of 1, so there is nothing to move to.
        if (adapter != null && adapter.getCount() > 1) {
            viewPager.setCurrentItem(index, smoothScroll);
        }
    }

    public final void stopAutoScroll() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            int index = viewPager.getCurrentItem();
            // Jump back before the page index reaches the end of the virtual range
            if (index > Integer.MAX_VALUE - 8) {
                setCurrentItem(100, false);
            } else {
                setCurrentItem(index + 1, true);
            }
            // Re-posting here turns the single delayed message into a loop, one page every 5000
            // ms.
            startAutoScroll();
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @NBSInstrumented
    public static class Adapter extends PagerAdapter {

        /**
         * Holds image views released by destroyItem so instantiateItem can reuse them instead of
         * creating new ones.
         */
        public final Pools.SimplePool<ImageView> viewPool = new Pools.SimplePool<>(10);

        public final List<BannerBean> dataList;

        public Adapter(List<BannerBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // SimplePool.release throws when the view is already pooled or the pool holds 10; the
            // view is then dropped and left for garbage collection.
            try {
                viewPool.release(view);
            } catch (Exception ex) {
            }
        }

        @Override
        public int getCount() {
            // Two or more banners report Integer.MAX_VALUE pages for endless scrolling; a single
            // banner reports 1 so it cannot be swiped.
            if (dataList.isEmpty()) {
                return 0;
            } else if (dataList.size() > 1) {
                return Integer.MAX_VALUE;
            } else {
                return dataList.size();
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps a virtual position onto the list; with 4 banners position 402 shows index 2.
            int realIndex = position % dataList.size();
            BannerBean item = dataList.get(realIndex);
            ImageView imageView = viewPool.acquire();
            // A pooled view keeps its old image and listener until both are replaced below.
            if (imageView == null) {
                imageView = new RoundImageView(container.getContext());
            }
            ImageLoader.getInstance().load(ImageConfig.create(
                    imageView,
                    ImageUrlConstants.getPosterImageUrl(item.getImg()),
                    ImageOptions.create(R.drawable.global_default_icon))
            );
            // Analytics are reported before the guest check, so clicks are counted even when a
            // guest is redirected and no navigation follows.
            SafeClickExtKt.setSafeClickListener(imageView, view -> {
                int index = realIndex + 1;
                // Pads the 1-based position to two digits: realIndex 0 becomes "01", realIndex 11
                // becomes "12".
                String indexStr = index < 10 ? ("0" + index) : ("" + index);
                AdvHSAnn.reportAdvClick("index_banner_area02", indexStr + "-" + item.getTitle());
                HomeHSAnnV2.INSTANCE.sendIndexClick("广告横幅", 0L);
                if (GuestModel.checkGuestLogin(view.getContext())) {
                    return;
                }
                if (item.isLinkRouter()) {
                    VLRouter.start(item.getLinkUrl(), view.getContext());
                } else {
                    IntentUtils.openByScheme(view.getContext(), item.getTitle(), item.getUrl());
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    public static class RoundImageView extends AppCompatImageView {

        public final Paint paint = new Paint();
        public final Path clipPath = new Path();
        public final RectF rect = new RectF();
        public final Path roundRectPath = new Path();

        /**
         * Eight values are x and y radii for the four corners, all filled with the same 9dp.
         */
        public final float[] radii = new float[8];

        public final Xfermode xfermode;

        public RoundImageView(Context context) {
            super(context);
            // FIT_XY stretches the poster to fill the page, so the mask covers the whole image.
            setScaleType(ScaleType.FIT_XY);
            Arrays.fill(radii, RoomSizeConstants.dp(context, 9.0F));
            // The mode is fixed here and must match the branch in onDraw: DST_IN pairs with
            // drawing the rounded shape, DST_OUT with drawing the area outside it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            } else {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The offscreen layer limits the xfermode to the image pixels just drawn, so the mask
            // does not cut into the pager behind it.
            canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            paint.reset();

            roundRectPath.reset();
            roundRectPath.addRoundRect(rect, radii, Path.Direction.CCW);

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(xfermode);
            // Older versions keep the rounded area; newer ones erase everything outside it
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                canvas.drawPath(roundRectPath, paint);
            } else {
                clipPath.reset();
                clipPath.addRect(rect, Path.Direction.CCW);
                clipPath.op(roundRectPath, Path.Op.DIFFERENCE);
                canvas.drawPath(clipPath, paint);
            }
            // Cleared after use because paint is shared across draws; it is also reset at the
            // start of each draw.
            paint.setXfermode(null);
            canvas.restore();
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The mask rectangle follows the view size; before the first layout it is empty.
            rect.set(0, 0, w, h);
        }
    }
}
