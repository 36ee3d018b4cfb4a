/*
 * Type of the attention dialog. Its nested Listener receives onSure when the user confirms.
 */
package com.galnotec.social.room.fossa.view.attention;

public interface IAttentionView {

public interface Listener {
    void onSure();
}
}
