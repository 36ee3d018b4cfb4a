/*
 * Lets the logout presenter attach to a screen as a base-framework view, adding nothing of its
 * own.
 */
package com.galnotec.live.logout.v2;

import com.cq.framework.v3.xok.IV3BaseView;

public interface ILogoutV2View extends IV3BaseView {

}
