/*
 * Callbacks that EditUserPresenter uses to push user data, avatar-review info and request outcomes
 * to the profile screen.
 */
package com.galnotec.live.user.editinfo.view;

import com.cq.business.loginbasic.login.LoginUser;
import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.live.user.commonbean.HeadInfoBean;

public interface IEditUserInfoView extends IV3BaseView {

    void showUserInfo(LoginUser user);

    void showHeadInfo(HeadInfoBean data);

    void onGenderChanged(String gender);

    void onAvatarUpdated(String headUrl);

    void hideProgress();
}
