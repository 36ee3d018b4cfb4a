package com.galnotec.live.user.editinfo.view.changsignname;

import com.cq.framework.v3.xok.IV3BaseView;

/**
 * The signature edit screen; the presenter closes it after a successful save.
 */
public interface IUserChangeSignNameView extends IV3BaseView {

    void finish();
}
