/*
 * Draws one chat bubble as a custom ViewGroup in which every layer takes its size from the
 * measured chat text. The layers are background and foreground images, a nine-patch custom
 * background, a tiled repeat background, a start image, static and animated pendants, and two
 * streamer strips. onMeasure measures the text first and derives each layer's exact size from it,
 * plus or minus fixed dp amounts. onLayout then places each layer at its margins, shifted down by
 * topOffset. Image setters load remote pictures asynchronously and fall back to a resource or
 * clear the view on failure. dispatchDraw starts a streamer slide and a foreground pulse, both
 * driven through onAnimationUpdate and cancelled on detach.
 */
package com.dorraro.base.bottom.chat.list2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.cq.lib.appcompat.AppExtKt;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.dorraro.base.model.ActSVGACache;
import com.rensano.room.base.R;

import ua.anatolii.graphics.ninepatch.NinePatchChunk;

/**
 * Acts as the update listener for both of its animators, and onAnimationUpdate tells them apart by
 * identity.
 */
public class ChatItemView extends ViewGroup implements ValueAnimator.AnimatorUpdateListener
{
    public TextView chatText;
    public ImageView bgView;
    public ImageView fgView;

    public ChatItemView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    /**
     * Children added without params get WRAP_CONTENT margin params, so the casts in onMeasure and
     * onLayout succeed.
     */
    @Override
    public ChatItemView.LayoutParams generateDefaultLayoutParams()
    {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ChatItemView.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new ChatItemView.LayoutParams(getContext(), attrs);
    }

    /**
     * Margins are kept when the incoming params carry them. Other params become margin params with
     * zero margins.
     */
    @Override
    public ChatItemView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        if (p instanceof MarginLayoutParams)
        {
            return new ChatItemView.LayoutParams((MarginLayoutParams) p);
        } else
        {
            return new ChatItemView.LayoutParams(p);
        }
    }

    /**
     * Every child is looked up once after inflating into this view. Measure and layout use them
     * without null checks, so the layout must contain each id.
     */
    public final void initViews()
    {
        inflate(getContext(), R.layout.room_bottom_chat_item_view_impl, this);
        bgView = findViewById(R.id.mChatBg);
        fgView = findViewById(R.id.mChatFg);
        chatText = findViewById(R.id.mChatTv);

        startBgView = findViewById(R.id.mChatBgST);
        customBgView = findViewById(R.id.mChatCustomBg);
        customRepBgView = findViewById(R.id.mChatCustomRepBg);
        animPendantLy = findViewById(R.id.mAnimPendantLy);
        ltAnimPendant = findViewById(R.id.mLTAnimPendant);
        rbAnimPendant = findViewById(R.id.mRBAnimPendant);
        streamerLy = findViewById(R.id.mStreamerLy);
        topStreamer = findViewById(R.id.mTopStreamer);
        bottomStreamer = findViewById(R.id.mBottomStreamer);
        pendantLy = findViewById(R.id.mPendantLy);
        ltPendant = findViewById(R.id.mLTPendant);
        rbPendant = findViewById(R.id.mRBPendant);
    }

    public ImageView bottomStreamer;
    public ImageView topStreamer;
    public FrameLayout streamerLy;
    public FrameLayout animPendantLy;
    public FrameLayout pendantLy;
    public ImageView ltPendant;
    public ImageView rbPendant;
    public SvgaImageViewImpl ltAnimPendant;
    public SvgaImageViewImpl rbAnimPendant;

    public ImageView startBgView;
    public ImageView customBgView;
    public ImageView customRepBgView;

    /**
     * A non-empty URL goes through loadBgImage. Otherwise old is shown if given, else resId.
     */
    public void setBgImage(String bg, Drawable old, int resId)
    {
        if (!TextUtils.isEmpty(bg))
        {
            loadBgImage(bg, resId);
        } else
        {
            applyBackground(old, resId);
        }
    }

    /**
     * With info present, ltPendant is loaded from getText and rbPendant from getImageUrl. Null
     * info clears both.
     */
    public void setPendantInfo(UIMsg.PendantInfo pendantInfo)
    {
        if (pendantInfo != null)
        {
            ImageLoader.getInstance().load(ImageConfig.create(ltPendant, pendantInfo.getText(), ImageOptions.create(0)));
            ImageLoader.getInstance().load(ImageConfig.create(rbPendant, pendantInfo.getImageUrl(), ImageOptions.create(0)));
        } else
        {
            ltPendant.setImageResource(0);
            rbPendant.setImageResource(0);
        }
    }

    /**
     * A null or empty URL clears the start image. Anything else is loaded asynchronously into
     * startBgView.
     */
    public void setCustomStart(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            startBgView.setImageResource(0);
        } else
        {
            ImageLoader.getInstance().load(ImageConfig.create(startBgView, url, ImageOptions.create(0)));
        }
    }

    /**
     * bgView is cleared first so the previous background does not linger while loading. A bitmap
     * result becomes a nine-patch on customBgView and sets topOffset to 4dp. An empty URL, an
     * error or a non-bitmap result goes to applyBackground with resId, which resets topOffset to
     * 0.
     */
    public final void loadBgImage(String url, final int resId)
    {
        bgView.setImageResource(0);
        if (!TextUtils.isEmpty(url))
        {

            ImageConfig config = ImageConfig.create(url, new ImageConfig.Listener()
            {
                @Override
                public void onError(@NonNull Exception e)
                {
                    applyBackground(null, resId);
                }

                @Override
                public void onSuccess(Drawable drawable)
                {
                    if (drawable instanceof BitmapDrawable)
                    {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        // The bitmap becomes a nine-patch drawable, so it can stretch to the
                        // 8dp-wider, 14dp-taller size that onMeasure gives customBgView.
                        Drawable adnBitmap = NinePatchChunk.create9PatchDrawable(getContext(), bitmap, null);
                        customBgView.setImageDrawable(adnBitmap);
                        // Both onMeasure and onLayout read topOffset. At density 3 this is 12px of
                        // downward shift for every layer.
                        topOffset = dpToPx(4);
                        invalidate();
                    } else
                    {
                        applyBackground(null, resId);
                    }
                }
            });
            ImageLoader.getInstance().request(getContext(), config);
        } else
        {
            applyBackground(null, resId);
        }

    }

    /**
     * Rounds to the nearest pixel. For example, 4dp at density 2.625 gives 10.5 + 0.5 = 11.0,
     * which becomes 11.
     */
    public final int dpToPx(float dp)
    {
        final float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    /**
     * Vertical shift applied to every child and added twice to the measured height. It stays 0
     * until a custom nine-patch loads.
     */
    public int topOffset = dpToPx(0);

    /**
     * Each layer is placed at its own margin start and top margin plus topOffset, sized by its
     * measured dimensions. The l, t, r and b arguments are not used, and drawing order follows the
     * inflated child order, not the order of these calls.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        {
            LayoutParams params = (LayoutParams) chatText.getLayoutParams();
            // bg and fg use the text's margins and the text's measured height, so they cover
            // exactly the text area.
            bgView.layout(params.getMarginStart(), params.topMargin + topOffset, params.getMarginStart() + bgView.getMeasuredWidth(), params.topMargin + chatText.getMeasuredHeight() + topOffset);
            fgView.layout(params.getMarginStart(), params.topMargin + topOffset, params.getMarginStart() + bgView.getMeasuredWidth(), params.topMargin + chatText.getMeasuredHeight() + topOffset);
        }

        {
            final LayoutParams customBgParams = (LayoutParams) customBgView.getLayoutParams();
            // startBgView is placed with customBgView's margins, so the two layers share one
            // origin.
            startBgView.layout(customBgParams.getMarginStart(), customBgParams.topMargin + topOffset, customBgParams.getMarginStart() + startBgView.getMeasuredWidth(), customBgParams.topMargin + startBgView.getMeasuredHeight() + topOffset);
            customBgView.layout(customBgParams.getMarginStart(), customBgParams.topMargin + topOffset, customBgParams.getMarginStart() + customBgView.getMeasuredWidth(), customBgParams.topMargin + customBgView.getMeasuredHeight() + topOffset);
        }

        {
            final LayoutParams rpParams = (LayoutParams) customRepBgView.getLayoutParams();
            customRepBgView.layout(rpParams.getMarginStart(), rpParams.topMargin + topOffset, rpParams.getMarginStart() + customRepBgView.getMeasuredWidth(), rpParams.topMargin + customRepBgView.getMeasuredHeight() + topOffset);
        }

        {
            LayoutParams params = (LayoutParams) chatText.getLayoutParams();
            chatText.layout(params.getMarginStart(), params.topMargin + topOffset, params.getMarginStart() + chatText.getMeasuredWidth(), params.topMargin + chatText.getMeasuredHeight() + topOffset);
        }

        {
            final LayoutParams pParams = (LayoutParams) animPendantLy.getLayoutParams();
            animPendantLy.layout(pParams.getMarginStart(), pParams.topMargin + topOffset, pParams.getMarginStart() + animPendantLy.getMeasuredWidth(), pParams.topMargin + animPendantLy.getMeasuredHeight() + topOffset);
        }
        {
            final LayoutParams sParams = (LayoutParams) streamerLy.getLayoutParams();
            streamerLy.layout(sParams.getMarginStart(), sParams.topMargin + topOffset, sParams.getMarginStart() + streamerLy.getMeasuredWidth(), sParams.topMargin + streamerLy.getMeasuredHeight() + topOffset);
        }
        {
            final LayoutParams pParams = (LayoutParams) pendantLy.getLayoutParams();
            pendantLy.layout(pParams.getMarginStart(), pParams.topMargin + topOffset, pParams.getMarginStart() + pendantLy.getMeasuredWidth(), pParams.topMargin + pendantLy.getMeasuredHeight() + topOffset);
        }
    }

    /**
     * The text is measured first with its margins, and its size then fixes every other layer
     * exactly. For text of 200x60px at density 2, the custom background is 216x88, the repeat
     * background 196x56, the animated pendants 256x96, the streamer 200x96 and the pendant layer
     * 216x80.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        measureChildWithMargins(chatText, widthMeasureSpec, 0, heightMeasureSpec, 0);
        final int maxWidth = chatText.getMeasuredWidth();
        final int maxHeight = chatText.getMeasuredHeight();

        final int chatTextWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        final int chatTextHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

        bgView.measure(chatTextWidthSpec, chatTextHeightSpec);
        fgView.measure(chatTextWidthSpec, chatTextHeightSpec);

        {
            final int bgSpec = MeasureSpec.makeMeasureSpec(dpToPx(8) + maxWidth, MeasureSpec.EXACTLY);
            final int bgHeightSpec = MeasureSpec.makeMeasureSpec(dpToPx(14) + maxHeight, MeasureSpec.EXACTLY);
            customBgView.measure(bgSpec, bgHeightSpec);
        }

        {
            final int customRpParamsSpec = MeasureSpec.makeMeasureSpec(maxWidth - dpToPx(2), MeasureSpec.EXACTLY);
            final int customRpParamsHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight - dpToPx(2), MeasureSpec.EXACTLY);
            customRepBgView.measure(customRpParamsSpec, customRpParamsHeightSpec);
        }

        {
            // startBgView first gets its natural size against the parent specs and is then
            // remeasured EXACTLY at that size.
            measureChildWithMargins(startBgView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            final int startBgWidthSpec = MeasureSpec.makeMeasureSpec(startBgView.getMeasuredWidth(), MeasureSpec.EXACTLY);
            final int startBgHeightSpec = MeasureSpec.makeMeasureSpec(startBgView.getMeasuredHeight(), MeasureSpec.EXACTLY);
            startBgView.measure(startBgWidthSpec, startBgHeightSpec);
        }

        {
            final int anisPendInfoSpec = MeasureSpec.makeMeasureSpec(dpToPx(28) + maxWidth, MeasureSpec.EXACTLY);
            final int anisPendInfoHeightSpec = MeasureSpec.makeMeasureSpec(dpToPx(18) + maxHeight, MeasureSpec.EXACTLY);
            animPendantLy.measure(anisPendInfoSpec, anisPendInfoHeightSpec);
        }

        {
            final int streamerHeightSpec = MeasureSpec.makeMeasureSpec(dpToPx(18) + maxHeight, MeasureSpec.EXACTLY);
            streamerLy.measure(chatTextWidthSpec, streamerHeightSpec);
        }
        {
            final int pendantInfoSpec = MeasureSpec.makeMeasureSpec(maxWidth + dpToPx(8), MeasureSpec.EXACTLY);
            final int pendantInfoHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight + dpToPx(10), MeasureSpec.EXACTLY);
            pendantLy.measure(pendantInfoSpec, pendantInfoHeightSpec);
        }
        LayoutParams params = (LayoutParams) chatText.getLayoutParams();
        // Height is the text plus its vertical margins plus topOffset above and below. For
        // example, 60px text with 4px margins and a topOffset of 8 gives 84.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight + params.topMargin + params.bottomMargin + topOffset * 2, MeasureSpec.EXACTLY));
    }

    /**
     * The animators are started after the children have drawn. Both starters return early when
     * there is nothing to animate or the animator is already running, so repeated frames do not
     * restart them.
     */
    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        startStreamerAnimation();
        startFgAnimation();
    }

    /**
     * Drops the custom nine-patch and its shift, then shows old if given, else resId.
     */
    public final void applyBackground(Drawable old, final int resId)
    {
        customBgView.setImageDrawable(null);
        topOffset = dpToPx(0);
        if (old == null)
        {
            bgView.setImageResource(resId);
        } else
        {
            bgView.setImageDrawable(old);
        }
    }

    public TextView getChatTv()
    {
        return chatText;
    }

    /**
     * Streamer progress from 0 to 1 slides topStreamer right and bottomStreamer left by the strip
     * width plus the image width. With a 200px strip and an 80px image, progress 0.5 moves them
     * +140 and -140px. The foreground pulse maps 0.5 to 1 onto alpha 127 to 255.
     */
    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation)
    {
        if (streamerAnimator == animation)
        {
            float progress = (float) animation.getAnimatedValue();
            float pL2R = progress * (streamerLy.getMeasuredWidth() + topStreamer.getMeasuredWidth());
            // The bottom image moves the opposite way, so the two strips cross while they slide.
            float pR2L = -progress * (streamerLy.getMeasuredWidth() + bottomStreamer.getMeasuredWidth());
            topStreamer.setTranslationX(pL2R);
            bottomStreamer.setTranslationX(pR2L);
        } else if (fgAnimator == animation)
        {
            final float progress = (float) animation.getAnimatedValue();
            final Drawable drawable = fgView.getDrawable();
            if (drawable != null)
            {
                drawable.setAlpha((int) (255F * progress));
            }
        }
    }


    /**
     * Plain margin params. Children must carry this exact type, because onMeasure and onLayout
     * cast to it.
     */
    public static class LayoutParams extends MarginLayoutParams
    {
        public LayoutParams(Context c, AttributeSet attrs)
        {
            super(c, attrs);
        }

        public LayoutParams(int width, int height)
        {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source)
        {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
        }
    }


    /**
     * Created lazily the first time it is needed, reused afterwards, and cancelled on detach.
     */
    public ValueAnimator streamerAnimator;

    public ValueAnimator fgAnimator;


    /**
     * Runs only when both streamer images are set. One 3-second pass from 0 to 1 repeats forever.
     */
    public final void startStreamerAnimation()
    {
        if (topStreamer.getDrawable() == null || bottomStreamer.getDrawable() == null) return;
        if (streamerAnimator == null)
        {
            streamerAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            streamerAnimator.setDuration(3000);
            streamerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            streamerAnimator.addUpdateListener(this);
        }

        if (!streamerAnimator.isRunning())
        {
            streamerAnimator.start();
        }
    }


    /**
     * Pulses only when loadFgImage stored a non-null animation tag under the mChatFg key. The
     * pulse runs from 0.5 to 1 and back in 800ms steps.
     */
    public final void startFgAnimation()
    {
        if (fgView.getDrawable() == null) return;
        // Without the tag, a running pulse is cancelled and alpha is restored to 255, so the
        // foreground is not left half transparent.
        if (fgView.getTag(R.id.mChatFg) == null)
        {
            if (fgAnimator != null && fgAnimator.isRunning())
            {
                fgAnimator.cancel();
                fgView.getDrawable().setAlpha(255);
            }
            return;
        }
        if (fgAnimator == null)
        {
            fgAnimator = ValueAnimator.ofFloat(0.5F, 1.0F);
            fgAnimator.setRepeatMode(ValueAnimator.REVERSE);
            fgAnimator.setDuration(800);
            fgAnimator.setRepeatCount(ValueAnimator.INFINITE);
            fgAnimator.addUpdateListener(this);
        }

        if (!fgAnimator.isRunning())
        {
            fgAnimator.start();
        }
    }

    /**
     * Level 1 shows both streamer drawables. Any other level clears them, which makes
     * startStreamerAnimation return before starting.
     */
    public void setVipEffects(int vipLevel)
    {
        if (vipLevel == 1)
        {
            topStreamer.setImageResource(R.drawable.streamer_l2r);
            bottomStreamer.setImageResource(R.drawable.streamer_r2l);
        } else
        {
            topStreamer.setImageResource(0);
            bottomStreamer.setImageResource(0);
        }
    }

    /**
     * Stops the infinite animators from updating a detached view. dispatchDraw starts them again
     * after reattachment.
     */
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (streamerAnimator != null)
        {
            streamerAnimator.cancel();
        }
        if (fgAnimator != null)
        {
            fgAnimator.cancel();
        }
    }


    /**
     * The URL is stored as the view tag and compared by reference in the callbacks, so a result is
     * applied only if no later call replaced the tag. An empty URL clears the tag and image at
     * once. isAnim is recorded only when a bitmap arrives.
     */
    public void loadFgImage(final String url, final boolean isAnim)
    {

        if (TextUtils.isEmpty(url))
        {
            fgView.setTag(null);
            fgView.setImageDrawable(null);
        } else
        {
            fgView.setTag(url);
            final ImageConfig config = ImageConfig.create(url, new ImageConfig.Listener()
            {
                @Override
                public void onError(@NonNull Exception e)
                {
                    if (fgView.getTag() == url)
                    {
                        fgView.setImageDrawable(null);
                    }
                }

                @Override
                public void onSuccess(Drawable drawable)
                {
                    if (fgView.getTag() == url)
                    {
                        if (drawable instanceof BitmapDrawable)
                        {
                            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            // Marks the bitmap as 320 dpi, so the nine-patch drawable scales it
                            // against the display density.
                            bitmap.setDensity(320);

                            // 固定的九宫格chunk数据
                            final byte[] chunk = new byte[]{
                                    0x01, 0x02, 0x02, 0x09, 0x20, 0x00, 0x00, 0x00,
                                    0x28, 0x00, 0x00, 0x00, 0x1D, 0x00, 0x00, 0x00,
                                    0x1D, 0x00, 0x00, 0x00, 0x1D, 0x00, 0x00, 0x00,
                                    0x1D, 0x00, 0x00, 0x00, 0x30, 0x00, 0x00, 0x00,
                                    0x1D, 0x00, 0x00, 0x00, 0x1F, 0x00, 0x00, 0x00,
                                    0x1D, 0x00, 0x00, 0x00, 0x1F, 0x00, 0x00, 0x00,
                                    0x01, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
                                    0x01, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
                                    0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
                                    0x01, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
                                    0x01, 0x00, 0x00, 0x00
                            };
                            // A fixed 29px padding on each side accompanies the hard-coded chunk.
                            final Rect paddings = new Rect(29, 29, 29, 29);
                            final NinePatchDrawable adnBitmap = new NinePatchDrawable(getResources(), bitmap, chunk, paddings, null);
                            // The animation tag is written before the drawable, so the next draw
                            // sees the current mode.
                            fgView.setTag(R.id.mChatFg, isAnim ? "anim" : null);
                            fgView.setImageDrawable(adnBitmap);

                        } else
                        {
                            fgView.setImageDrawable(null);
                        }
                    }
                }
            });
            ImageLoader.getInstance().request(getContext(), config);
        }
    }

    /**
     * Does nothing when no SVGA cache is available. Otherwise both animated pendants show info's
     * text and image URL, or are reset with null.
     */
    public void setAnimPendant(UIMsg.PendantInfo info)
    {
        final ActSVGACache cache = ActSVGACache.getCache(getContext());
        if (cache == null) return;
        if (info != null)
        {
            cache.showSvga(info.getText(), ltAnimPendant);
            cache.showSvga(info.getImageUrl(), rbAnimPendant);
        } else
        {
            cache.showSvga(null, ltAnimPendant);
            cache.showSvga(null, rbAnimPendant);
        }
    }

    /**
     * A bitmap result is tiled both ways to fill the repeat layer, which is 2dp smaller than the
     * text in each dimension. Errors and non-bitmap results clear it.
     */
    public void setRepeaterBackground(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            customRepBgView.setImageResource(0);
        } else
        {
            final ImageConfig config = ImageConfig.create(url, new ImageConfig.Listener()
            {
                @Override
                public void onError(@NonNull Exception e)
                {
                    customRepBgView.setImageResource(0);
                }

                @Override
                public void onSuccess(Drawable drawable)
                {
                    if (drawable instanceof BitmapDrawable)
                    {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        bitmapDrawable.setDither(true);
                        customRepBgView.setImageDrawable(bitmapDrawable);
                    } else
                    {
                        customRepBgView.setImageResource(0);
                    }
                }
            });
            ImageLoader.getInstance().request(getContext(), config);
        }
    }

    /**
     * Bg71 makes the pendants 50x40dp and 80x55dp and shifts them 10dp up and 12dp down. Any other
     * value, null included, resets both to 50x35dp with no shift. setLayoutParams is called again
     * so the edited sizes take effect.
     */
    public void setConfigBg(UIMsg.ConfigBg configBg)
    {
        FrameLayout.LayoutParams ltAnimLayoutParams = (FrameLayout.LayoutParams) ltAnimPendant.getLayoutParams();
        FrameLayout.LayoutParams rbAnimLayoutParams = (FrameLayout.LayoutParams) rbAnimPendant.getLayoutParams();
        if (configBg == UIMsg.ConfigBg.Bg71)
        {
            ltAnimLayoutParams.width = AppExtKt.dipToPx(getContext(), 50);
            ltAnimLayoutParams.height = AppExtKt.dipToPx(getContext(), 40);
            rbAnimLayoutParams.width = AppExtKt.dipToPx(getContext(), 80);
            rbAnimLayoutParams.height = AppExtKt.dipToPx(getContext(), 55);
            ltAnimPendant.setTranslationY(AppExtKt.dipToPx(getContext(), -10));
            rbAnimPendant.setTranslationY(AppExtKt.dipToPx(getContext(), 12));
            ltAnimPendant.setLayoutParams(ltAnimLayoutParams);
            rbAnimPendant.setLayoutParams(rbAnimLayoutParams);
        } else
        {
            ltAnimLayoutParams.width = AppExtKt.dipToPx(getContext(), 50);
            ltAnimLayoutParams.height = AppExtKt.dipToPx(getContext(), 35);
            rbAnimLayoutParams.width = AppExtKt.dipToPx(getContext(), 50);
            rbAnimLayoutParams.height = AppExtKt.dipToPx(getContext(), 35);
            ltAnimPendant.setTranslationY(0);
            rbAnimPendant.setTranslationY(0);

            ltAnimPendant.setLayoutParams(ltAnimLayoutParams);
            rbAnimPendant.setLayoutParams(rbAnimLayoutParams);
        }
    }
}
