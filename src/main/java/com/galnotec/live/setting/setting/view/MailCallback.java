/*
 * Passes mailbox entries from the bind and unbind fragments up to the host: new addresses through
 * saveMail, unbind requests through unbindMail.
 */
package com.galnotec.live.setting.setting.view;

import com.galnotec.live.setting.setting.bean.SecurityMailboxStateBean;

/**
 * Description: 邮箱安全设置与其它页面的通信（需要在Activity中实现此接口）
 */

public interface MailCallback {

    void onMailStateChanged(SecurityMailboxStateBean constant);

    void saveMail(SecurityMailboxStateBean entry);

    void unbindMail(SecurityMailboxStateBean entry);
}
