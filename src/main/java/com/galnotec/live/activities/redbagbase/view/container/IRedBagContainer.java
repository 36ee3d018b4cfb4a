/*
 * The container calls OnActListener.dismiss once no bags remain, and calls onRedBagRobbed with a
 * rob message for each click it counts.
 */
package com.galnotec.live.activities.redbagbase.view.container;

import java.util.Map;

public interface IRedBagContainer {
    interface OnRobListener {
        void onRobbed(Map robMsg);
    }

    interface OnActListener {
        void dismiss();
        void onRedBagRobbed(Map robMsg);
    }
}
