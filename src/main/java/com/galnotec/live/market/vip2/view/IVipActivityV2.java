/*
 * View contract on top of IV3BaseView with two outcomes: showNobleSaleInfo receives the noble data
 * and sale info to render, and showNobleSaleError reports the error case.
 */
package com.galnotec.live.market.vip2.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.live.market.vip2.bean.NobleDataBean;
import com.galnotec.live.market.vip2.bean.NobleSaleInfoBean;

interface IVipActivityV2 extends IV3BaseView
{
    void showNobleSaleInfo(NobleDataBean nobleDataWithoutSpecialLevel, NobleSaleInfoBean nobleSaleInfo);

    void showNobleSaleError();
}
