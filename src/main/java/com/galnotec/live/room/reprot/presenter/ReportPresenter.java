/*
 * Connects the report screen to ReportModel. It attaches the view in its constructor, loads
 * reasons, submits reports and blocks users. Network results are observed on the main thread and
 * bound to this presenter's lifecycle through RxLife before they reach the view callbacks.
 */
package com.galnotec.live.room.reprot.presenter;

import android.content.Context;
import android.content.Intent;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.library.http.okx.api.NoResult;
import com.rxjava.rxlife.RxLife;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.room.reprot.model.ReportModel;
import com.galnotec.live.room.reprot.view.IReportView;
import com.galnotec.live.room.reprot.view.ReportActivity;

import java.io.File;
import java.util.ArrayList;

public class ReportPresenter extends V3Presenter<IReportView> {

    public ReportModel model;

    /**
     * The view is attached before the model exists; ReportActivity builds this presenter in a
     * field initializer, so attachment happens while the activity is being constructed.
     */
    public ReportPresenter(IReportView view) {
        super();
        onAttach(view);
        model = new ReportModel();
    }

    /**
     * Puts the ids under "userId" and "roomId", the keys ReportActivity reads back with a default
     * of 0.
     */
    public static void start(Context context, long fromUserId, long roomId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("userId", fromUserId);
        intent.putExtra("roomId", roomId);
        ActivityPromoter.startActivity(context, intent);
    }

    /**
     * Only success is handled here; request errors are already replaced in the model by the
     * fallback list.
     */
    public void loadReasons() {
        model.fetchReasons().as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> strings) {
                        mView.showReasons(strings);
                    }
                });
    }

    /**
     * Posting to the main scheduler means finishView touches the view on the main thread, whatever
     * thread the blacklist callback runs on.
     */
    public final void postFinish() {
        XScheduler.getMainScheduler().post(this::finishView);
    }

    public final void finishView() {
        mView.finishReport();
    }

    /**
     * After the user is added to the blacklist, the screen closes with RESULT_OK through
     * postFinish, then finishView, then finishReport.
     */
    public void blockUser(long userId) {
        BlackListHelper.getInstance().addBlack(userId, this::postFinish);
    }

    /**
     * Success and failure map to showSubmitSuccess and showSubmitError; super.onError runs first
     * so the base observer's handling is kept.
     */
    public void submitReport(long fromUserId, long roomId, String reason, File imageFile, String remark) {

        model.submitReport(fromUserId, roomId, reason, imageFile, remark).as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult result) {
                        mView.showSubmitSuccess();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.showSubmitError();
                    }
                });
    }
}
