package com.cq2.user.lib

import android.content.Context

/**
 * Login lifecycle hooks that the app module carries out for the login libraries.
 */
interface IAbLoginDispatcher {
    /** Leaves the login flow for the home screen. */
    fun goHome(context: Context)

    /** The account is being replaced: drops what belonged to the previous one. */
    fun onAccountSwitched(tokenBean: Any?, userBean: Any?)

    /** The logged-in user's profile is loaded. */
    fun onUserReady()

    /** A new login token (with its user) has been stored. */
    fun onTokenReady(tokenBean: Any?, userBean: Any?)
}
