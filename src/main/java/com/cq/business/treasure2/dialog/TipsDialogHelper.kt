/*
 * Shows confirmation dialogs that spend candy before a publish, and builds the noble-membership
 * prompt dialogs, all on ConfirmTre2Dialog. showPublishConfirm is the entry point for normal
 * publishing: it picks one of three stage dialogs from the free-use count and the hot flag, or
 * runs the callback at once. Each dialog keeps its checkbox state in a local holder. Only when the
 * user confirms with the box ticked does it write flags to the default XMMap store, and later
 * calls read those flags to skip the dialog.
 */
package com.cq.business.treasure2.dialog

import com.cq.business.treasure2.R
import com.cq.library.mmap.XMMap
import com.cq.libs.view.dialog.ViewDialogContainer
import com.galnotec.router.VLRouter
import kotlin.jvm.internal.Ref

object TipsDialogHelper {

    /**
     * 显示Stage1发布确认弹窗
     *
     * @param container 弹窗容器，用于承载和展示对话框
     * @param price     本次发布使用的糖果数，用于展示到文案中
     * @param callback  回调函数，用户确认后执行（比如发布内容、提交操作）
     */
    fun showStage1PublishDialog(container: ViewDialogContainer, price: Int, callback: () -> Unit) {
        // This mutable holder is shared by the check callback and the sure-button lambda. It
        // starts false, so a checkbox the user never touched stores nothing.
        val hasCheck = Ref.BooleanRef()
        ConfirmTre2Dialog(container).apply {
            setContent("本次发布将使用糖果${price}个")
            setCancelButton(isShow = true)
            setSureButton(R.drawable.tre2_confirm_dialog_btn_confirm_and_publishing) {
                // Only the sure button runs the callback here. The flags are written after it
                // returns, so an exception in the callback leaves them unset.
                callback()
                if (hasCheck.element) {
                    XMMap.createDefault().putBool("#tops_stage_1", hasCheck.element)
                    // stage_2 is set only once stage_1 and stage_3 are both set, the same rule as
                    // in showStage3PublishDialog. For example, ticking here while stage_3 is
                    // already true also suppresses the hot paid dialog.
                    if (XMMap.createDefault().getBool("#tops_stage_3")) {
                        XMMap.createDefault().putBool("#tops_stage_2", hasCheck.element)
                    }
                }
            }
            setCheckCallback {
                hasCheck.element = it
            }
            show()
        }
    }

    /**
     * 显示Stage2发布确认弹窗
     *
     * @param container 弹窗容器，用于加载并展示确认弹窗界面
     * @param price     本次发布使用的糖果数，用于展示在弹窗中的提示文案
     * @param delta     热门位置使用的糖果数，用于展示在弹窗中的提示文案
     * @param callback  回调函数，用户确认后将执行此回调中的逻辑
     */
    fun showStage2PublishDialog(
        container: ViewDialogContainer,
        price: Int,
        delta: Int,
        callback: () -> Unit
    ) {
        val hasCheck = Ref.BooleanRef()
        ConfirmTre2Dialog(container).apply {
            setContent("本次发布将使用糖果${price}个\n热门位置使用糖果${delta}个")
            setCancelButton(isShow = true)
            setSureButton(R.drawable.tre2_confirm_dialog_btn_confirm_and_publishing) {
                callback()
                if (hasCheck.element) {
                    XMMap.createDefault().putBool("#tops_stage_1", hasCheck.element)
                    // Ticking this dialog sets all three stage flags at once, so none of the stage
                    // dialogs shows again.
                    XMMap.createDefault().putBool("#tops_stage_2", hasCheck.element)
                    XMMap.createDefault().putBool("#tops_stage_3", hasCheck.element)
                }
            }
            setCheckCallback {
                hasCheck.element = it
            }
            show()
        }
    }

    /**
     * 显示Stage3发布确认弹窗
     *
     * @param container 弹窗容器，用于加载并展示确认弹窗界面
     * @param delta     热门位置使用的糖果数，用于展示在弹窗中的提示文案
     * @param callback  回调函数，用户确认后将执行此回调中的逻辑
     */
    fun showStage3PublishDialog(
        container: ViewDialogContainer,
        delta: Int,
        callback: () -> Unit
    ) {
        val hasCheck = Ref.BooleanRef()
        ConfirmTre2Dialog(container).apply {
            setContent("本次发布免费使用\n热门位置使用糖果${delta}个")
            setCancelButton(isShow = true)
            setSureButton(R.drawable.tre2_confirm_dialog_btn_confirm_and_publishing) {
                callback()
                if (hasCheck.element) {
                    XMMap.createDefault().putBool("#tops_stage_3", hasCheck.element)
                    // This mirrors Stage1: stage_2 follows only when stage_1 is already set.
                    if (XMMap.createDefault().getBool("#tops_stage_1")) {
                        XMMap.createDefault().putBool("#tops_stage_2", hasCheck.element)
                    }
                }
            }
            setCheckCallback {
                hasCheck.element = it
            }
            show()
        }
    }

    /**
     * 判断是否需要展示发布确认弹窗
     *
     * @param container 弹窗容器，用于加载并展示确认弹窗界面
     * @param price     本次发布使用的糖果数
     * @param delta     热门位置使用的糖果数
     * @param remains   剩余可使用的免费次数，大于 0 时仅在热门发布时展示弹窗
     * @param hot       是否使用热门位置
     * @param callback  回调函数，用户确认后将执行此回调中的逻辑
     */
    fun showPublishConfirm(
        container: ViewDialogContainer,
        price: Int,
        delta: Int,
        remains: Int,
        hot: Boolean,
        callback: () -> Unit
    ) {
        // remains <= 0 with hot checks stage_2, and remains <= 0 without hot checks stage_1.
        // remains > 0 with hot checks stage_3, while remains > 0 without hot never shows a dialog.
        // Example: remains = 0, hot = true and stage_2 unset shows the Stage2 dialog and returns,
        // leaving the callback to its sure button.
        if (remains <= 0) {
            if (hot) {
                if (!XMMap.createDefault().getBool("#tops_stage_2")) {
                    showStage2PublishDialog(container, price, delta, callback)
                    return
                }
            } else {
                if (!XMMap.createDefault().getBool("#tops_stage_1")) {
                    showStage1PublishDialog(container, price, callback)
                    return
                }
            }
        } else if (hot) {
            if (!XMMap.createDefault().getBool("#tops_stage_3")) {
                showStage3PublishDialog(container, delta, callback)
                return
            }
        }
        // This is reached when no dialog applies or its flag is already set, so the callback runs
        // immediately.
        callback.invoke()
    }


    /**
     * 展示好友发布确认弹窗
     *
     * 功能：未勾选过不再提示且免费次数不足时，展示弹窗提示用户确认使用糖果发布，
     * 用户确认后执行回调函数；否则直接执行回调函数。
     *
     * @param container 弹窗容器，用于加载并展示确认弹窗界面
     * @param price     本次发布使用的糖果数
     * @param freeNum   当前可用的免费次数余额，大于0则免费发布
     * @param callback  回调函数，用户确认后将执行此回调中的逻辑
     */
    fun showFriendPublishDialog(
        container: ViewDialogContainer,
        price: Int,
        freeNum: Int,
        callback: () -> Unit
    ) {
        // This dialog uses its own flag, separate from the stage flags. Any positive freeNum skips
        // the dialog whatever the flag holds.
        if (!XMMap.createDefault().getBool("#tops_friend") && freeNum <= 0) {
            val hasCheck = Ref.BooleanRef()
            ConfirmTre2Dialog(container).apply {
                setContent("本次发布将使用糖果${price}个")
                setCancelButton(isShow = true)
                setSureButton(R.drawable.tre2_confirm_dialog_btn_confirm_and_publishing) {
                    callback.invoke()
                    if (hasCheck.element) {
                        XMMap.createDefault().putBool("#tops_friend", hasCheck.element)
                    }
                }
                setCheckCallback {
                    hasCheck.element = it
                }
                show()
            }
        } else {
            callback.invoke()
        }
    }


    /**
     * 构建并返回一个提示仅限贵族用户使用的弹窗实例
     *
     * 此方法用于生成一个确认弹窗，告知用户当前限制并提供跳转至贵族中心的入口。
     *
     * @param container  弹窗容器，用于加载并展示弹窗界面
     * @return 配置好的 [ConfirmTre2Dialog] 实例，用于展示在指定的容器中
     */
    fun createContinuePublishDialog(container: ViewDialogContainer): ConfirmTre2Dialog {
        // The dialog is returned without calling show(), so the caller decides when to display it.
        return ConfirmTre2Dialog(container).apply {
            setCancelButton(R.drawable.tre2_confirm_dialog_btn_continue_publishing, true)
            setContent("仅限贵族用户使用")
            setSureButton(R.drawable.tre2_confirm_dialog_btn_open_noble) {
                routeToNobleCenter(container, it)
            }
        }
    }


    /**
     * 构建并返回一个提示用户开通贵族身份的弹窗实例
     *
     * 此方法用于生成一个确认弹窗，告知用户开通贵族后可体验的好友交换特权，
     * 还提供跳转至贵族中心的入口。
     *
     * @param container  弹窗容器，用于加载并展示弹窗界面
     * @return 配置好的 [ConfirmTre2Dialog] 实例，用于展示在指定的容器中
     */
    fun createNobleExchangeDialog(container: ViewDialogContainer): ConfirmTre2Dialog {
        // This dialog is also returned unshown.
        return ConfirmTre2Dialog(container).apply {
            setContent("开通贵族立即体验好友交换特权")
            setCancelButton(R.drawable.tre2_confirm_dialog_btn_back, true)
            setSureButton(R.drawable.tre2_confirm_dialog_btn_open_noble) {
                routeToNobleCenterPrivilege(container, it)
            }
        }
    }


    private fun routeToNobleCenterPrivilege(
        container: ViewDialogContainer, dialog: ConfirmTre2Dialog
    ) {
        // Both routing helpers open the same noble center URI with the same from parameter, using
        // the container's context.
        val uri = "JHSS://MHT/NobleCenter"
        VLRouter.start("$uri?from=treasure_house", container.context)
    }

    private fun routeToNobleCenter(
        container: ViewDialogContainer, dialog: ConfirmTre2Dialog
    ) {
        val uri = "JHSS://MHT/NobleCenter"
        VLRouter.start("$uri?from=treasure_house", container.context)
    }
}
