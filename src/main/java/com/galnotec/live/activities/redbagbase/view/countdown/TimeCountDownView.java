/*
 * Shows a small centred dialog holding one image, which CountDownAnimationUtils animates through
 * the given drawables. startCountDown shows the dialog and starts the animation, and
 * dismissCountDown or detaching from the window closes it.
 */
package com.galnotec.live.activities.redbagbase.view.countdown;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galnotec.live.activities.redbagbase.bean.CountDownBean;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.utils.CountDownAnimationUtils;
import com.rensano.android.activity.R;

public class TimeCountDownView extends WboDialogParent implements ITimeCountDown {

    public ImageView countdownImage;

    public TimeCountDownView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.countdown_view, null);
        countdownImage = view.findViewById(R.id.countdown);
        setContentView(view);
    }

    @Override
    public void startCountDown(CountDownBean bean, int[] drawables, CountDownAnimationUtils.ViewGoneListener viewGoneListener) {
        // The dialog can't be cancelled by the back key or an outside touch, so only
        // dismissCountDown or detaching ends it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
        // The animation starts after show(), once the image is in a visible window;
        // viewGoneListener goes to the animation helper.
        new CountDownAnimationUtils(countdownImage, drawables).setViewGoneListener(viewGoneListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses the dialog whenever its window detaches.
        dismiss();
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean hasBackgroundDrawable) {
        // Centres the window and sizes it to its content.
        super.configAttrs(attrs, window, true);
        attrs.gravity = Gravity.CENTER;
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismissCountDown() {
        super.dismiss();
    }
}
