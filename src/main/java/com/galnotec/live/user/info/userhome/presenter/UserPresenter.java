package com.galnotec.live.user.info.userhome.presenter;

import android.content.Context;

import com.galnotec.live.user.userpage.view.UserPageActivity;

/**
 * Entry points other screens use to open a user's profile page.
 */
public class UserPresenter {

    public static void openUserPage(Context context, long targetUserId) {
        UserPageActivity.launch(context, targetUserId);
    }

    /**
     * The user's home is the same profile page.
     */
    public static void openUserHome(Context context, long targetUserId) {
        openUserPage(context, targetUserId);
    }
}
