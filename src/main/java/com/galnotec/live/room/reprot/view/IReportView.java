/*
 * Callbacks ReportPresenter uses to show the reasons, report the submit outcome and close the
 * report screen.
 */
package com.galnotec.live.room.reprot.view;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.ArrayList;

public interface IReportView extends IV3BaseView {
    void showReasons(ArrayList<String> reasons);

    void showSubmitSuccess();

    void showSubmitError();

    void finishReport();
}
