/*
 * Callbacks a user-data screen implements so UserDataPresenter can push medal, achievement, car
 * and gift results into it, one method per section, in whatever order the requests finish.
 */
package com.galnotec.live.user.userpage.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.live.user.userpage.bean.UserDataAchieveBean;
import com.galnotec.live.user.userpage.bean.UserDataCarBean;
import com.galnotec.live.user.userpage.bean.UserDataGiftBean;
import com.galnotec.live.user.userpage.bean.UserDataMedalBean;

public interface IUserDataView extends IV3BaseView {
    public void showMedalData(UserDataMedalBean bean);
    public void showAchieveData(UserDataAchieveBean bean);
    public void showCarData(UserDataCarBean bean);
    public void showGiftData(UserDataGiftBean bean);
}
