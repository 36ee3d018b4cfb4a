/*
 * Controls the set-or-modify password form. loadModifyState asks whether a password exists and
 * labels the commit button, and loadCountdown fetches the code interval for the view's countdown.
 * submitPassword validates the input before saving. The modifying flag set by loadModifyState
 * picks the save type; until that reply arrives it is false, so a save is sent as type 1. Each
 * call into the view is guarded by isViewAttached.
 */
package com.galnotec.live.user.tradepwd.set.presenter;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.utils.StringExKt;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.user.tradepwd.model.TradePwdV2Model;
import com.galnotec.live.user.tradepwd.set.view.ITradePwdSetView;

import java.util.concurrent.TimeUnit;

/**
 * 交易密码设置控制
 */
public class TradeSetV2Presenter extends V3Presenter<ITradePwdSetView> {
    public final TradePwdV2Model tradePwdModel = new TradePwdV2Model();
    /**
     * 是否已存在密码，true为修改，false为设置
     */
    public boolean modifying;

    public void loadModifyState(){
        V3Observer<Boolean> ob = new V3Observer<Boolean>(){
            @Override
            public void onSuccess(Boolean isExist){
                // Unboxes the server flag; false here later yields save type 1.
                modifying = isExist;
                if (isViewAttached()) {
                    mView.setCommitButtonText(modifying ? "修改密码" : "保存密码");
                }
            }

            @Override
            public void onError(int error, String msg){
                if (isViewAttached()) {
                    // Falls back to the set label, but modifying keeps whatever value it had
                    // before.
                    mView.setCommitButtonText("保存密码");
                }
            }
        };

        tradePwdModel.checkExists().as(RxLife.asOnMain(this)).subscribe(ob);
    }

    public void loadCountdown(){
        V3Observer<Integer> ob = new V3Observer<Integer>(){
            @Override
            public void onSuccess(Integer count){
                if (isViewAttached()){
                    // count is the interval read from the "time" field, passed unchanged to the
                    // view.
                    mView.startCountdown(count);
                }
            }

            @Override
            public void onError(int error, String msg){
                if (isViewAttached()){
                    // Lets the view restore the code button when the interval can't be fetched.
                    mView.resetVCodeButton();
                }
            }
        };
        tradePwdModel.fetchTime().as(RxLife.asOnMain(this)).subscribe(ob);
    }

    public void submitPassword(String code, String pwd, String rePwd){
        if (StringExKt.isNullOrBlank(code)){
            ToastUtils.showIgnoringTokenError("验证码不能为空");
            return;
        }else if (pwd.length() < 6){
            ToastUtils.showIgnoringTokenError("密码长度不能小于6位");
            return;
        }else if (StringExKt.isNullOrBlank(pwd)){
            ToastUtils.showIgnoringTokenError("密码不能为空");
            return;
        }else if (StringExKt.isNullOrBlank(rePwd) || !pwd.equals(rePwd)){
            ToastUtils.showIgnoringTokenError("两次密码输入不一致");
            return;
        }

        V3Observer<NoResult> ob = new V3Observer<NoResult>(){
            @Override
            public void onSuccess(NoResult noResult){
                ToastUtils.showIgnoringTokenError("设置成功");
                //3秒后通知界面
                XScheduler.getMainScheduler().postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (isViewAttached()){
                            mView.finishWithResult(1);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 3L, TimeUnit.SECONDS);
            }
        };

        // modifying true sends type 2 and false sends type 1.
        tradePwdModel.setPassword(code, pwd, rePwd, modifying ? 2 : 1)
                .as(RxLife.asOnMain(this)).subscribe(ob);
    }
}
