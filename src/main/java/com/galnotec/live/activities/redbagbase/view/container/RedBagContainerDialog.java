/*
 * Wraps a RedBagContainer as the full-screen content of a dialog and forwards the listener and the
 * bag to it. The constructor creates the container, and both setters delegate to it, so they work
 * only after construction.
 */
package com.galnotec.live.activities.redbagbase.view.container;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galnotec.live.activities.redbagbase.bean.RedBagBaseBean;
import com.galnotec.live.dialog.WboDialogParent;

public class RedBagContainerDialog extends WboDialogParent implements IRedBagContainer {
    public RedBagContainer container;

    public RedBagContainerDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        container = new RedBagContainer(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        setContentView(container);
    }

    public void setOnActListener(OnActListener actListener) {
        container.setOnActListener(actListener);
    }

    public void setRedBag(RedBagBaseBean redBag) {
        container.setRedBag(redBag);
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean hasBackgroundDrawable) {
        super.configAttrs(attrs, window, hasBackgroundDrawable);
        // Makes the window cover the whole screen and sets its dim amount to zero, so bags can be
        // placed anywhere without darkening what lies behind.
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().dimAmount = 0.0f;
        super.configAttrs(attrs, window, true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also dismisses the dialog whenever its window detaches.
        dismiss();
    }
}
