/*
 * Backs the signature-editing screen in the same way as the nickname presenter. It reads the
 * cached login user's signature and rejects empty or unchanged input with a toast. Otherwise it
 * sends the new text to the server and finishes the view on success.
 */
package com.galnotec.live.user.editinfo.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cq.business.loginbasic.UserModel;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.api.NoResult;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.user.editinfo.view.changsignname.ChangeSignNameActivity;
import com.galnotec.live.user.editinfo.view.changsignname.IUserChangeSignNameView;

public class ChangeSignNamePresenter extends V3Presenter<IUserChangeSignNameView> {

    public ChangeSignNamePresenter(IUserChangeSignNameView view) {
        onAttach(view);
    }

    /**
     * Returns an empty string only when no user is cached; otherwise it returns whatever the user
     * object holds.
     */
    public String getSignInfo() {
        LoginUser user = UserModel.instance.getCachedUser();
        if (user == null) {
            return "";
        }
        return user.getSignInfo();
    }

    /**
     * Unlike the nickname rule, no length limit is checked, so any non-empty, changed text is sent
     * as is. With no cached user it returns without a toast.
     */
    public void saveSignName(String signName) {
        LoginUser user = UserModel.instance.getCachedUser();
        if (null == user) {
            return;
        }
        if (TextUtils.isEmpty(signName)) {
            ToastUtils.showIgnoringTokenError("不能为空");
            return;
        }
        if (signName.equals(user.getSignInfo())) {
            ToastUtils.showIgnoringTokenError("没有修改签名");
            return;
        }
        com.galnotec.live.user.commonmodel.UserModel.getInstance().updateSignInfo(signName).as(RxLife.asOnMain(this)).subscribe(new V3Observer<NoResult>() {
            @Override
            public void onSuccess(NoResult noResult) {
                ToastUtils.showIgnoringTokenError("修改成功");
                ChangeSignNamePresenter.this.mView.finish();
            }
        });
    }

    /**
     * Opens the signature screen through ActivityPromoter without expecting a result.
     */
    public static void startChangeSignName(Context c) {
        Intent intent = new Intent(c, ChangeSignNameActivity.class);
        ActivityPromoter.startActivity(c, intent);
    }
}
