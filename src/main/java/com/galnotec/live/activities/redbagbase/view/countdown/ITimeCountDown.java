/*
 * Contract for a countdown display: start it with a bean, a drawable sequence and a listener that
 * is handed to CountDownAnimationUtils, then dismiss it.
 */
package com.galnotec.live.activities.redbagbase.view.countdown;

import com.galnotec.live.activities.redbagbase.bean.CountDownBean;
import com.galnotec.live.utils.CountDownAnimationUtils;

public interface ITimeCountDown {
    void startCountDown(CountDownBean bean, int[] drawables, CountDownAnimationUtils.ViewGoneListener viewGoneListener);

    void dismissCountDown();
}
