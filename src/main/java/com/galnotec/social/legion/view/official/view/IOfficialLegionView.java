/*
 * Callbacks the legion presenter drives: full and appended list pages, load-more end, fail and
 * complete states, the user's own legion header, the empty state, a toast, an error dialog and the
 * create page.
 */
package com.galnotec.social.legion.view.official.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.social.legion.model.LegionInfoBean;

import java.util.List;

/**
 * LegionListActivity 的视图接口
 */
public interface IOfficialLegionView extends IV3BaseView {
    void showToast(String msg);

    void showLegionList(List<LegionInfoBean> list);

    void appendLegionList(List<LegionInfoBean> list);

    void showLoadEnd();

    void showLoadFail();

    void finishLoadMore();

    void showSelfLegion(LegionInfoBean info);

    void showErrorDialog(String msg);

    void showEmpty();

    void openCreateLegion();
}
