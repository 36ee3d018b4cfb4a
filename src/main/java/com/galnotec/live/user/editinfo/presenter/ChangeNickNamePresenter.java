/*
 * Backs the nickname-editing screen: it reads the current nickname from the cached login user,
 * validates a new one locally, and only then asks the server to change it. On success it shows a
 * toast and finishes the attached view.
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
import com.galnotec.live.user.editinfo.view.changnickname.ChangeNicknNameActivity;
import com.galnotec.live.user.editinfo.view.changnickname.IUserChangNickNameView;

public class ChangeNickNamePresenter extends V3Presenter<IUserChangNickNameView> {

    public ChangeNickNamePresenter(IUserChangNickNameView view) {
        onAttach(view);
    }

    /**
     * Returns an empty string instead of null when no user is cached.
     */
    public String getNickName() {
        LoginUser user = UserModel.instance.getCachedUser();
        if (user == null) {
            return "";
        }
        return user.getNickName();
    }

    /**
     * The checks stop at the first failure, and each failure shows a toast: null or empty, then
     * unchanged, then longer than 14 UTF-16 units. An unchanged 20-character name therefore gets
     * the unchanged toast, not the length one. With no cached user the method returns without a
     * toast.
     */
    public void saveNickName(String nickName) {
        LoginUser user = UserModel.instance.getCachedUser();
        if (null == user) {
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showIgnoringTokenError("昵称不能为空");
            return;
        }
        if (nickName.equals(user.getNickName())) {
            ToastUtils.showIgnoringTokenError("昵称没有修改");
            return;
        }
        if (nickName.length() > 14) {
            ToastUtils.showIgnoringTokenError("用户昵称长度不能大于14个字符");
            return;
        }
        // Uses the commonmodel UserModel, not the loginbasic one read above. Only the success path
        // is handled here.
        com.galnotec.live.user.commonmodel.UserModel.getInstance().updateNickName(nickName).as(RxLife.asOnMain(this)).subscribe(new V3Observer<NoResult>() {
            @Override
            public void onSuccess(NoResult noResult) {
                ToastUtils.showIgnoringTokenError("修改成功");
                ChangeNickNamePresenter.this.mView.finish();
            }
        });
    }

    public static void startChangeNickName(Context c) {
        Intent intent = new Intent(c, ChangeNicknNameActivity.class);
        ActivityPromoter.startActivity(c, intent);
    }
}
