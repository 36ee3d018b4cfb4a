/*
 * View contract through which VipRightPresenter shows the loaded mystery and stealth states.
 */
package com.galnotec.live.market.vip2.right;

import com.cq.framework.v3.xok.IV3BaseView;

public interface IVipRight extends IV3BaseView {
    void setMysteryChecked(boolean isChecked);
    void setStealthChecked(boolean isChecked);
}
