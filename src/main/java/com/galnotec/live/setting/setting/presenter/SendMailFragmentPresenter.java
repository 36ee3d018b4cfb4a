/*
 * Drives the email code screen for both binding and unbinding. It asks the model to send a code,
 * then starts the view's countdown from the time the server returns. It then submits the entered
 * code and tells the view about a completed bind or unbind. On any failure the base error handling
 * runs first, and then the view's send state is reset.
 */
package com.galnotec.live.setting.setting.presenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.library.http.okx.api.NoResult;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.setting.setting.bean.VcodeBean;
import com.galnotec.live.setting.setting.model.SecurityMailboxModel;
import com.galnotec.live.setting.setting.view.SendMailFragmentView;

public class SendMailFragmentPresenter extends V3Presenter<SendMailFragmentView> {

    public SecurityMailboxModel mailboxModel;

    public SendMailFragmentPresenter(SendMailFragmentView view) {
        onAttach(view);
        mailboxModel = new SecurityMailboxModel();
    }

    /**
     * 发送邮件验证码
     */
    public void sendMailCode(String mailAddress) {
        // Sends a bind code to the given address. The countdown length comes from the response's
        // VcodeBean.getTime rather than a local constant.
        mailboxModel.requestVcode(mailAddress).as(RxLife.asOnMain(this)).subscribe(new V3Observer<VcodeBean>() {
            @Override
            public void onSuccess(VcodeBean vcode) {
                mView.startCountdown(vcode.getTime());
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.resetSendState();
            }
        });
    }

    /**
     * 获取验证码
     */
    public void sendUnbindMailCode() {
        // Takes no address, since the request carries only the login parameters.
        mailboxModel.requestUnbindVcode().as(RxLife.asOnMain(this)).subscribe(new V3Observer<VcodeBean>() {
            @Override
            public void onSuccess(VcodeBean vcode) {
                mView.startCountdown(vcode.getTime());
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.resetSendState();
            }
        });
    }

    /**
     * 提交校验码
     */
    public void confirmMailCode(String code) {
        // Confirms the unbind code; success is reported through onMailUnbound with an empty
        // message.
        mailboxModel.submitVcode(code).as(RxLife.asOnMain(this)).subscribe(new V3Observer<NoResult>() {
            @Override
            public void onSuccess(NoResult result) {
                mView.onMailUnbound("");
            }

            @Override
            public void onError(int code, String msg) {
                // Resetting the send state here matches the other three calls, so every error path
                // ends in the same view state.
                super.onError(code, msg);
                mView.resetSendState();
            }
        });
    }

    /**
     * 校验验证码
     */
    public void verifyMailCode(String code) {
        // The success value is the email extracted by SecurityMailboxModel.parseEmail, so
        // onMailBound receives the bound address.
        mailboxModel.verifyCode(code).as(RxLife.asOnMain(this)).subscribe(new V3Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mView.onMailBound(s);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.resetSendState();
            }
        });
    }

}
