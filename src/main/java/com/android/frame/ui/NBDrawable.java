/*
 * Acts as a placeholder Drawable for views such as TextView that starts empty and, on
 * setVisible(true) while nothing is wrapped, asks Glide to load the constructor's resource id or
 * URL. The Target passes the result to setWrap. From then on, drawing, opacity, alpha, bounds and
 * color filter are delegated to the wrapped drawable, and its invalidate and schedule calls are
 * relayed to this drawable's own host. Destroying the hosting AppCompatActivity stops any wrapped
 * animation.
 */
package com.android.frame.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

//全名NET BITMAP DRAWABLE,缩写NBD

/*
用作TextView等控件的Drawable: 在可见并且尚未加载时,通过Glide按资源id或url加载图片,
得到的Drawable作为wrap接管绘制工作;
所在Activity onDestroy的时候停止wrap的动画.
*/
public class NBDrawable extends Drawable implements Drawable.Callback {

    /**
     * Only values above zero are loaded, and a positive id takes precedence over mUrl.
     */
    private int mResId;
    private String mUrl;
    private Drawable wrap; // decorator模式
    /**
     * Held weakly so this drawable does not keep the Activity alive; once it is collected,
     * setVisible loads nothing.
     */
    private WeakReference<Context> mContext;

    public NBDrawable(Context context, int resId) {
        init(context);
        this.mResId = resId;
    }

    public NBDrawable(Context context, String  url) {
        init(context);
        this.mUrl=url;
    }

    /**
     * The destroy observer is registered only when an AppCompatActivity sits behind the context;
     * otherwise animations are not stopped on destroy.
     */
    private void init(Context context){
        mContext = new WeakReference<>(context);
        AppCompatActivity activity = getActivity(context);
        if (null == activity) return;
        activity.getLifecycle().addObserver(new LEObserver());
    }

    /**
     * Peels ContextWrapper layers via getBaseContext and returns null once a context that is not a
     * wrapper is reached without finding an activity.
     */
    private AppCompatActivity getActivity(Context context) {//todo ComponentActivity ?
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    ///////////

    public class LEObserver implements LifecycleEventObserver {
        private LEObserver() {}

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (Lifecycle.Event.ON_DESTROY == event) {
                if (wrap instanceof Animatable) {
                    ((Animatable)wrap).stop();
                }
                // Unregistering stops the lifecycle from holding this observer and, through it,
                // the outer drawable.
                source.getLifecycle().removeObserver(this);
            }
        }
    }

    private void setWrap(Drawable wrap) {
        if (this.wrap instanceof Animatable) {
            ((Animatable)this.wrap).stop();
        }

        this.wrap = wrap;
        // Without this callback, invalidations from an animated wrap would never reach this
        // drawable and the host view would not redraw.
        this.wrap.setCallback(this);//核心点
        // Layout may have set this drawable's bounds before the load finished, so they are copied
        // here; later changes arrive through setBounds.
        this.wrap.setBounds(getBounds());
        if (wrap instanceof Animatable) {
            ((Animatable)wrap).start();
        }
        invalidateSelf();
    }

    public class Target extends CustomTarget<Drawable> {
        private Target() {}

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            //加载得到Drawable后接管绘制
            setWrap(resource);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // Intentionally left blank.
        }
    }
    //////////////////////////////
    @Override
    public void draw(@NonNull Canvas canvas) {
        // Until a load finishes nothing is drawn and the bounds stay empty space.
        if (null != wrap) {
            wrap.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        if (null != wrap) {
            return wrap.getOpacity();
        }
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Relays with this instead of who, because the host view only knows the outer drawable.
        Callback callback = getCallback();
        if (null != callback) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        Callback callback = getCallback();
        if (null != callback) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (null != wrap) {
            wrap.setAlpha(alpha);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (null != wrap) {wrap.setBounds(left, top, right, bottom);}
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Alpha and color filter set before a wrap exists are not stored, so they never reach a
        // later wrap.
        if (null != wrap) {wrap.setColorFilter(colorFilter);}
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Returns super's result, whether or not a load is started.
        boolean v = super.setVisible(visible, restart);
        // 要可见,并且wrap为空
        if (visible && null == this.wrap) {
            Context context = mContext.get();
            if (null == context) return v;

            // Example: with mResId 0 and mUrl null, neither branch runs and the drawable stays
            // empty.
            if (mResId > 0) {
                Glide.with(context).load(mResId).into(new Target());
            }else if(null!=mUrl){
                Glide.with(context).load(mUrl).into(new Target());
            }
        }
        return v;
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        Callback callback = getCallback();
        if (null != callback) {
            callback.unscheduleDrawable(this, what);
        }
    }
}
