package com.galnotec.live.user.editinfo.view.changnickname;

import com.cq.framework.v3.xok.IV3BaseView;

/**
 * The nickname edit screen; the presenter closes it after a successful save.
 */
public interface IUserChangNickNameView extends IV3BaseView {

    void finish();
}
