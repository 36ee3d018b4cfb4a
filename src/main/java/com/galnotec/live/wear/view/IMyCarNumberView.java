package com.galnotec.live.wear.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.live.wear.bean.CarNumberPoolBean;
import com.galnotec.live.wear.bean.MyCarNumberBean;

import java.util.List;

/**
 * 车牌号码 接口
 */

public interface IMyCarNumberView extends IV3BaseView {

    /* 显示车牌列表 */
    void showLicensePool(List<CarNumberPoolBean> licenses);

    /* 显示我的车牌 */
    void showMyCarNumbers(MyCarNumberBean licensePagerBean);

    /* 用户点击选号按钮之后，会返回是否成功选号 */
    void showWearResult(String s);

    /*显示错误消息*/
    void showWearError(int code, String msg);

    /*更新佩戴，取消佩戴按钮*/
    void showTypeChanged(long licenseId,String s);
}
