/*
 * Callbacks the game fragment uses to drive its host's error and loading UI.
 */
package com.cq.game.gdt.v2

import com.badlogic.gdx.backends.android.AndroidFragmentApplication

interface IGdfdControlView : AndroidFragmentApplication.Callbacks {
    fun showErrorDialog(errorCode: Int, errorMsg: String?)
    fun showLoading()
    fun hideLoading()
}
