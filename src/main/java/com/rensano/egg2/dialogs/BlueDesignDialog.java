/*
 * Base for dialogs drawn in a shared frame: a title image, a close hit area and a content
 * container, centered and as wide as the screen. The constructor inflates the frame once. After
 * that, the setContentView overrides put subclass content inside the container instead of
 * replacing the frame. Each content or title change recomputes the title image size and the
 * anchor's bottom margin from the measured content width. Static helpers keep one instance per
 * activity and dialog class, and show it again if it is hidden.
 */
package com.rensano.egg2.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import builder.gesture.android.com.egg2.view.R;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.dialog.WboDialogParent;

import java.lang.reflect.Constructor;

@NBSInstrumented
public abstract class BlueDesignDialog extends WboDialogParent implements View.OnClickListener {
    public ImageView titleImage;
    public ImageView rlBg;
    public View clickClose;
    public ViewGroup root;
    public View anchor;
    public FrameLayout container;
    public ImageView ivClose;
    public ImageView ivTitleText;

    /**
     * Instantiates a new Blue design dialog.
     *
     * @param context the context
     */
    public BlueDesignDialog(Context context) {
        this(context, 0);
    }

    public BlueDesignDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Runs inside the constructor, so subclasses can call setContentView and setTitleImage
        // from their own constructors once super returns.
        initViews();
    }

    /**
     * Returns the instance cached on the activity under the class's name, or builds one by
     * reflection. It tries a public (Context) constructor first, then (Context, int) with theme 0.
     * Any construction failure is printed and yields null, and nothing is cached then, so the next
     * call tries again.
     */
    public static BlueDesignDialog getOrCreate(Activity activity, Class clazz) {
        String dClassName = clazz.getName();
        BlueDesignDialog dialog = (BlueDesignDialog) ViewExtraExtKt.getExtra(activity, dClassName);
        if (dialog == null) {
            try {
                Constructor constructor = clazz.getConstructor(Context.class);
                dialog = (BlueDesignDialog) constructor.newInstance(activity);
            } catch (NoSuchMethodException e) {
                try {
                    Constructor constructor = clazz.getConstructor(Context.class, int.class);
                    dialog = (BlueDesignDialog) constructor.newInstance(activity, 0);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dialog != null) ViewExtraExtKt.putExtra(activity, dClassName, dialog);
        }
        return dialog;
    }

    /**
     * A null activity returns null, and an instance already showing is returned without calling
     * show again.
     */
    public static BlueDesignDialog showCached(Activity activity, Class clazz) {
        if (activity == null) return null;
        BlueDesignDialog dialog = getOrCreate(activity, clazz);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    private void initViews() {
        // Calls the parent's setContentView directly because this class's overrides write into
        // container, which is still null at this point.
        super.setContentView(R.layout.eggame2_view_dialog_fram);
        rlBg = findViewById(R.id.dialog_bg);
        titleImage = findViewById(R.id.iv_title);
        ivTitleText = findViewById(R.id.iv_title_text);
        ivClose = findViewById(R.id.iv_close);
        clickClose = findViewById(R.id.click_close);
        container = findViewById(R.id.container);
        anchor = findViewById(R.id.anchor);
        root = findViewById(R.id.root);

        ViewUtil.setOnClickListener(this, clickClose);
    }

    public void close() {
        dismiss();
    }

    /**
     * Sets title image.
     *
     * @param id the id
     */
    public void setTitleImage(int id) {
        titleImage.setImageResource(id);
        adjustTitleLayout();
    }

    /**
     * Loads the image at url into the title-text view through the shared image loader.
     */
    public void setTitleText(String url) {
        ImageLoader.getInstance().load(ImageConfig.create(ivTitleText, url, ImageOptions.create(0, 0)));
    }

    public void hideCloseButton() {
        ivClose.setVisibility(View.GONE);
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams lp, Window window, boolean cancelOutside) {
        // The caller's cancelOutside is ignored and true is always passed up, and the width is set
        // to the full screen width.
        super.configAttrs(lp, window, true);
        lp.gravity = Gravity.CENTER;
        lp.width = AppExtKt.getScreenWidth(getContext());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only the click-close area closes the dialog, because ivClose gets no listener in this
        // class.
        if (v == clickClose) {
            close();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sizes the title image 40dp wider than the content and keeps the drawable's aspect ratio. For
     * example, with content 600px wide and 40dp = 80px, titleWidth is 680, so a 340x200 drawable
     * gives titleHeight 200*680/340 = 400 and an anchor bottom margin of 80. It returns early
     * while the container measures zero wide or no title drawable is set, which is why both
     * setTitleImage and setContentView call it.
     */
    public final void adjustTitleLayout() {
        // Measure specs of 0 mean UNSPECIFIED, so this gives the content's natural width before
        // any layout pass.
        container.measure(0, 0);
        int contentWidth = container.getMeasuredWidth();
        if (contentWidth == 0) return;
        Drawable titleDrawable = titleImage.getDrawable();
        if (titleDrawable == null) return;
        int intrinsicWidth = titleDrawable.getIntrinsicWidth();
        int intrinsicHeight = titleDrawable.getIntrinsicHeight();
        int titleWidth = contentWidth + AppExtKt.dipToPx(getContext(), 40.0f);
        int titleHeight = intrinsicHeight * titleWidth / intrinsicWidth;
        ViewUtil.setWidth(titleImage, titleWidth);
        ViewUtil.setHeight(titleImage, titleHeight);
        // 增加底部边距，使内容漂浮起来
        ViewGroup.LayoutParams layoutParams = anchor.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = (int) (titleHeight * 0.2f);
            anchor.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        container.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, container, true);
        adjustTitleLayout();
    }

    @Override
    public void setContentView(View view) {
        container.removeAllViews();
        container.addView(view);
        adjustTitleLayout();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        container.removeAllViews();
        container.addView(view, params);
        adjustTitleLayout();
    }
}
