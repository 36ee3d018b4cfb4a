package com.galnotec.social.legion.view.manager;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.model.LegionUserBean;

import java.util.List;

/**
 * Callbacks the manager presenter uses to drive the legion manager screen.
 */
public interface IManagerView extends IV3BaseView {
    void showLegionInfo(LegionInfoBean legionInfo);

    void showApplyList(List applyList);

    void showManagers(List<LegionUserBean> managers);

    void removeMember(long userId);

    /**
     * Closes the screen a moment later, after a failed first load.
     */
    void finishDelayed();
}
