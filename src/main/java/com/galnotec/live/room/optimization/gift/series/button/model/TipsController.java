/*
 * Keeps a one-time flag for the series tips, persisted in the default XMMap store under
 * "SERIES-TIPS"; the listener receives true while the tips should still be shown.
 */
package com.galnotec.live.room.optimization.gift.series.button.model;

import androidx.core.util.Consumer;

import com.cq.library.mmap.XMMap;

public class TipsController {

    public boolean tipsShown = XMMap.createDefault().getBool("SERIES-TIPS", false);

    public Consumer<Boolean> listener;

    public void dismissTips() {
        // After the first dismissal, further calls return early, so this instance notifies false
        // only once.
        if (tipsShown) return;
        tipsShown = true;
        XMMap.createDefault().putBool("SERIES-TIPS", true);
        listener.accept(!tipsShown);
    }


    public void setListener(Consumer<Boolean> listener) {
        this.listener = listener;
        // Pushes the current state at once, so a new listener does not wait for a change.
        listener.accept(!tipsShown);
    }


}
