/*
 * Flyable that flies views into a preset anchorView with an optional sound, and runs the callback
 * once the fly dialog is dismissed.
 */
package com.rensano.egg2.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.galnotec.live.app.utils.ArrayFactory;
import com.galnotec.live.app.utils.DataUtil;

import java.util.Objects;

public class FlyImpl implements Flyable {
    public int soundResId;
    public View anchorView;

    @Override
    public void fly(Runnable runnable, View... flyViews) {
        // With no anchor, or with no non-null views, the callback runs at once and no dialog is
        // created.
        if (Objects.isNull(anchorView)) {
            runnable.run();
            return;
        }
        View[] views = DataUtil.filterNotNull(flyViews, new ArrayFactory<View>() {
            @Override
            public View[] create(int size) {
                return new View[size];
            }
        });
        if (!DataUtil.isNotEmpty(views)) {
            runnable.run();
            return;
        }
        FlyAnimDialog flyAnimDialog = new FlyAnimDialog(views);
        flyAnimDialog.setSoundResId(this.soundResId);
        // releaseDialog dismisses through the parent, so this listener fires both on normal
        // completion and on showFly's early exit.
        flyAnimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                runnable.run();
            }
        });
        flyAnimDialog.showFly(anchorView);
    }
}
