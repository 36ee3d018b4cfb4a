/*
 * Marker view contract for the mailbox activity, adding nothing to IV3BaseView.
 */
package com.galnotec.live.setting.setting.view;

import com.cq.framework.v3.xok.IV3BaseView;

public interface SecurityMailboxActivityView extends IV3BaseView {

}
