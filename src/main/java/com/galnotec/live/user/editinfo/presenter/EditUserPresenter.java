/*
 * Drives the main profile-edit screen. Each time the view is created it pushes the logged-in user
 * to the view and then fetches avatar-review info. It also runs the avatar upload and gender
 * change requests, and reports their results back through IEditUserInfoView callbacks. Every
 * request goes through the commonmodel UserModel.
 */
package com.galnotec.live.user.editinfo.presenter;

import android.app.Activity;
import android.content.Intent;

import com.cq.business.loginbasic.login.LoginUser;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.api.NoResult;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.user.commonbean.HeadInfoBean;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.live.user.editinfo.view.EditUserInfoActivity;
import com.galnotec.live.user.editinfo.view.IEditUserInfoView;

import java.io.File;

public class EditUserPresenter extends V3Presenter<IEditUserInfoView> {

    public EditUserPresenter(IEditUserInfoView view) {
        onAttach(view);
    }

    /**
     * 加载头像信息
     */
    public final void loadHeadInfo() {
        UserModel.getInstance().requestHeadInfo().as(RxLife.asOnMain(this)).subscribe(new V3Observer<HeadInfoBean>() {
            @Override
            public void onSuccess(HeadInfoBean headInfoBean) {
                mView.showHeadInfo(headInfoBean);
            }
        });
    }

    /**
     * hideProgress runs on both error and success. The local file is deleted only on success, so a
     * failed upload leaves it in place.
     */
    public void uploadAvatar(final File avatar) {
        if (!avatar.exists()) {
            return;
        }
        UserModel.getInstance().uploadAvatar(avatar).as(RxLife.asOnMain(this)).subscribe(new V3Observer<String>() {

            @Override
            public void onError(int i, String msg) {
                super.onError(i, msg);
                mView.hideProgress();
            }

            @Override
            public void onSuccess(String headUrl) {
                mView.onAvatarUpdated(headUrl);
                mView.hideProgress();
                avatar.delete();
            }
        });
    }

    /**
     * Gender is first compared with the cached login user. An unchanged value shows a toast and
     * sends nothing, so the gender dialog stays open.
     */
    public void updateGender(final int gender) {
        LoginUser user = UserModel.getInstance().getLoginUser();
        if (user == null) {
            return;
        }
        if (gender == user.getGender()) {
            ToastUtils.showIgnoringTokenError("性别没有修改");
            return;
        }
        UserModel.getInstance().updateGender(gender).as(RxLife.asOnMain(this)).subscribe(new V3Observer<NoResult>() {

            @Override
            public void onSuccess(NoResult noResult) {
                // Code 1 maps to the male label and any other code to the female label; the
                // activity sends 1 or 2.
                mView.onGenderChanged(gender == 1 ? "男" : "女");
            }

        });
    }

    /**
     * user may be null here, and the activity's showUserInfo skips null. loadHeadInfo starts
     * afterwards, so its result can replace the avatar just shown.
     */
    public void onViewCreate() {
        LoginUser user = UserModel.getInstance().getLoginUser();
        mView.showUserInfo(user);
        loadHeadInfo();
    }

    /**
     * Started for a result; EditUserInfoActivity sets RESULT_OK when the back key closes it.
     */
    public static void startEditUserInfo(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EditUserInfoActivity.class);
        ActivityPromoter.startActivityForResult(activity, intent, requestCode);
    }
}
