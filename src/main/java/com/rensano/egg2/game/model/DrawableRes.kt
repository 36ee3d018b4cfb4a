/*
 * Returns drawable resource ids for the egg game's skin images through static getters, so callers
 * do not name R entries directly. Every getter except fallbackDrawable returns an R.drawable id
 * ending in _v1, matching the v1 resourceVersion that EggModel uses for animation paths.
 */
package com.rensano.egg2.game.model

import builder.gesture.android.com.egg2.view.R

/**
 * 皮肤图存放区域
 */
object DrawableRes {

    @JvmStatic
    fun activeDescDrawable() = R.drawable.eggame2_active_desc_v1 // 活动说明

    @JvmStatic
    fun closeDrawable() = R.drawable.eggame2_close_v1 // 关闭按钮

    @JvmStatic
    fun dialogTitleClickBgDrawable() = R.drawable.eggame2_dialog_title_click_bg_v1 // 选中状态背景

    @JvmStatic
    fun dialogTitleNothingBgDrawable() = R.drawable.eggame2_dialog_title_nothing_bg_v1 // 非选中状态背景

    @JvmStatic
    fun expDrawable() = R.drawable.eggame2_exp_v1 // 体验一次按钮

    @JvmStatic
    fun fallbackDrawable() = -2130740230

    @JvmStatic
    fun eggNumHeadDrawable() = R.drawable.eggnum_head_v1 // 小号数字帽子

    @JvmStatic
    fun historyDrawable() = R.drawable.eggame2_history_v1 // 历史记录按钮

    @JvmStatic
    fun numBgDrawable() = R.drawable.eggame2_numbg_v1 // 数字帽子背景

    @JvmStatic
    fun recordDrawable() = R.drawable.eggame2_record_v1 // 记录按钮

    @JvmStatic
    fun framCenterDrawable() = R.drawable.shape_egg_fram_ceter_v1 // 边框-中
    @JvmStatic
    fun framLeftDrawable() = R.drawable.shape_egg_fram_left_v1 // 边框-左
    @JvmStatic
    fun framRightDrawable() = R.drawable.shape_egg_fram_right_v1 // 边框-右
}
