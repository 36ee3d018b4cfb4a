/*
 * Contract that LegionInfoPresenter uses to drive the legion info screen: it pushes legion
 * details, the manager entry, join and sign-in state and the contribution list, and reports
 * sign-in, apply, quit and load-failure outcomes.
 */
package com.galnotec.social.legion.view.info;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.model.LegionUserBean;

import java.util.List;

public interface ILegionInfoView extends IV3BaseView {

    //显示军团信息
    void showInfo(LegionInfoBean bean);

    //显示管理权限
    void showRightEntry(boolean redDot);

    //信息加载失败
    void showErrorAndFinish(String tip);

    //退出军团成功
    void onQuitSuccess();

    //签到结果
    void onSignSuccess(String tip);

    //申请加入军团
    void onApplySent(String tip);

    //加载信息失败
    void onLoadFailed();

    //显示状态
    void showJoinState(boolean selfLegion, boolean signIn);

    //贡献值列表
    void showMembers(List<LegionUserBean> members);

}
