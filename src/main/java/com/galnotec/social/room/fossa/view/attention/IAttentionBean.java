/*
 * Supplies the dialog's avatar URL, name and hint, plus a flag read when the timer fires.
 */
package com.galnotec.social.room.fossa.view.attention;

public interface IAttentionBean {

    String getAvatarUrl();

    String getName();

    String getHint();

    boolean shouldSuppress();
}
