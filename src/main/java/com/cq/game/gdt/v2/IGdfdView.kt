/*
 * Gives GdfdPresenter what it needs from the fragment: host activity, the launch arguments, the
 * dialog and rank views, the control callbacks and JSON message delivery.
 */
package com.cq.game.gdt.v2

import androidx.fragment.app.FragmentActivity
import com.cq.framework.v3.xok.IV3BaseView
import com.cq.game.gdt.v2.views.GdfdRankView
import com.cq.libs.view.dialog.ViewDialogContainer

interface IGdfdView : IV3BaseView {
    fun getActivity(): FragmentActivity?

    val source: String

    val fromType: String

    val resDir: String

    val gameViewDialog: ViewDialogContainer

    val rankView: GdfdRankView

    val controlView: IGdfdControlView

    fun onJsonMessage(json: String)
}
