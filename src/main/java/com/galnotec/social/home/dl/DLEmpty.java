/*
 * Spacer list entry whose height fills the screen below the toolbar, minus a caller-supplied
 * amount, with item type -1 so a multi-type adapter can give it its own view.
 */
package com.galnotec.social.home.dl;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBarContainer;

public class DLEmpty implements MultiItemEntity {

    public int height;

    /**
     * Height is screen height minus the toolbar's bar height minus minusHeight; with a 2000px
     * screen, a 150px bar and minusHeight 300, it is 1550. It goes negative if the subtraction
     * overshoots.
     */
    public static DLEmpty create(int minusHeight) {
        DLEmpty dlEmpty = new DLEmpty();
        dlEmpty.height = AppExtKt.getScreenHeight(AppExtKt.appContext) - Xiu8ToolBarContainer.barHeight
                - minusHeight;
        return dlEmpty;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int getItemType() {
        return -1;
    }

}
