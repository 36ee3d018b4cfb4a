/*
 * Shows a swipe guide over the room watch screen and reuses one dialog per activity, stored as a
 * context extra. show starts decoding an SVGA animation from assets. onShown inflates the layout
 * and binds the views. onComplete then plays the decoded animation if the image is still attached.
 * Either button clears the guide flag and dismisses, and the exit button also sends a back press
 * to the activity.
 */
package com.galnotec.room.zt.base.slide.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq.res.lib.widget.CornerTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.guide3.v2509.Guide2509;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

@NBSInstrumented
public class SlideGuideDialog extends ViewDialog implements SVGACallback, SVGAParser.ParseCompletion, View.OnClickListener {

    public SVGAImageView svgaImage;
    public CornerTextView tryButton;
    public TextView exitView;

    public SlideGuideDialog(ViewDialogContainer viewContainer) {
        super(viewContainer);
        setRequestDisallowInterceptTouchEvent(false);
        // Back press and outside touches cannot close it, so the two buttons are the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static void dismissGuide(Context context) {
        // Same key as in showGuide; yields null if no guide was ever created for this context.
        SlideGuideDialog dialog = (SlideGuideDialog) ViewExtraExtKt.getExtra(context, "SlideGuideDialog250916");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static boolean showGuide(RoomWatchActivity activity) {
        // Each precondition returns false before anything is created or shown.
        if (!activity.canScroll()) {
            return false;
        }
        if (!Guide2509.isSlideGuideNeeded()) {
            return false;
        }
        ViewDialogContainer container = activity.getSecondaryDialogContainer();
        if (container == null) {
            return false;
        }
        SlideGuideDialog dialog = (SlideGuideDialog) ViewExtraExtKt.getExtra(activity, "SlideGuideDialog250916");
        // The dialog is created once per activity and reused on later calls.
        if (dialog == null) {
            dialog = new SlideGuideDialog(container);
            ViewExtraExtKt.putExtra(activity, "SlideGuideDialog250916", dialog);
        }
        dialog.show();
        // Runs after show(), emptying the activity's main container.
        activity.getContainer().removeAllViews();
        return true;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        // Skips playing when the image view is no longer in a window, for instance if decoding
        // finishes after it was detached.
        if (!svgaImage.isAttachedToWindow()) {
            return;
        }
        SVGADrawable drawable = new SVGADrawable(videoItem);
        svgaImage.setImageDrawable(drawable);
        svgaImage.startAnimation();
    }

    @Override
    public void onError() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onShown() {
        super.onShown();
        // Views exist only from here on, so svgaImage and the buttons are null before onShown
        // runs.
        setContentView(R.layout.layout_slide_guide);
        svgaImage = findViewById(R.id.svga);
        tryButton = findViewById(R.id.btn_try);
        exitView = findViewById(R.id.tv_exit);
        setCancelable(false);

        svgaImage.setLoops(-1);
        svgaImage.setCallback(this);
        // Stretches the animation to the full screen width.
        ViewUtil.setWidth(svgaImage, AppExtKt.getScreenWidth(getContext()));

        ViewUtil.setOnClickListener(this, exitView, tryButton);
    }

    @Override
    public void show() {
        super.show();
        SVGAParser parser = new SVGAParser(getContext());
        parser.decodeFromAssets("slide/hand.svga", this);
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onClick(View v) {
        // Tracking hooks; onClickEventEnter and onClickEventExit bracket the handling.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v == exitView) {
            // Clearing the flag makes later showGuide calls return false.
            Guide2509.setSlideGuideNeededValue(false);
            // Null when the view's context does not resolve to an activity; then no back press is
            // sent.
            Activity activity = AppExtKt.getActivity(v.getContext());
            dismiss();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (v == tryButton) {
            dismiss();
            // The try button only dismisses, staying on the screen.
            Guide2509.setSlideGuideNeededValue(false);
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
