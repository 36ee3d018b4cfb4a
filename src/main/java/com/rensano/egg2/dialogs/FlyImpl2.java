/*
 * Flyable that flies non-null views into a target view built by the provider, always with the
 * award sound.
 */
package com.rensano.egg2.dialogs;

import android.view.View;

import builder.gesture.android.com.egg2.view.R;

import com.galnotec.live.app.utils.DataUtil;

public class FlyImpl2 implements Flyable {
    public final Egg2DialogProvider provider;

    public FlyImpl2(Egg2DialogProvider provider) {
        this.provider = provider;
    }

    @Override
    public void fly(Runnable runnable, View... flyViews) {
        View[] views = DataUtil.filterNotNull(flyViews, View[]::new);
        if (DataUtil.isNullOrEmpty(views)) {
            runnable.run();
            return;
        }
        FlyAnimDialog flyAnimDialog = new FlyAnimDialog(views);
        flyAnimDialog.setSoundResId(R.raw.award_sound);
        flyAnimDialog.setOnDismissListener((dialog) -> {
            runnable.run();
        });
        // The target comes from createView with the first view's context. If it returns null,
        // showFly dismisses at once and the callback still runs.
        flyAnimDialog.showFly(this.provider.createView(views[0].getContext()));
    }
}
