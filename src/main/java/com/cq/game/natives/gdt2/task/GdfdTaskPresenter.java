/*
 * Sends the two task requests for the task dialog and passes successful results back to it. Both
 * requests are bound to the dialog's lifecycle and deliver on the main thread. Only success is
 * handled here.
 */
package com.cq.game.natives.gdt2.task;

import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.constants.UrlConstants;

import java.util.List;

class GdfdTaskPresenter {

    public final GdfdTaskVDialog dialog;

    public GdfdTaskPresenter(GdfdTaskVDialog d) {

        dialog = d;
    }

    public void loadTaskList() {

        XOk.get(UrlConstants.fruitTaskListV2)
           .addXiu(XiuMap.login().put("serverId", "4"))
           .asResponseList(GdfdTaskItemBean.class)
           .as(RxLife.asOnMain(dialog))
           .subscribe(new XOKObserver<List<GdfdTaskItemBean>>() {
               @Override
               public void onSuccess(List<GdfdTaskItemBean> data) {

                   dialog.setTaskList(data);
               }
           });
    }

    /**
     * The task id is captured so the dialog can mark the right row when the reply arrives.
     */
    public void loadAward(final int taskId) {

        XiuMap params = XiuMap.login()
                              .add("taskId", String.valueOf(taskId))
                              .add("serverId", "4");

        XOk.get(UrlConstants.fruitTaskGetV2)
           .addXiu(params)
           .asResponse(GdfdTaskAwardBean.class)
           .as(RxLife.asOnMain(dialog))
           .subscribe(new XOKObserver<GdfdTaskAwardBean>() {
               @Override
               public void onSuccess(GdfdTaskAwardBean bean) {

                   dialog.onAwardReceived(taskId, bean);
               }
           });
    }
}
