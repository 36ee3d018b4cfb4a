package com.galnotec.social.legion.view.join.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.social.legion.model.LegionUserBaseBean;

import java.util.List;

/**
 * Callbacks the join presenter uses to drive the request list screen.
 */
public interface ILegionJoinActivity extends IV3BaseView {
    void showNoMore();

    void showLoadFailed();

    void showFirstPage(List<LegionUserBaseBean> users);

    void appendPage(List<LegionUserBaseBean> users);

    void hideLoading();
}
