/*
 * A single user's draw result, with winnings, the award and free-gift lists, and the cell where
 * the draw stops. userType and isAward stay private and are read only through isMaster and
 * canNext.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class AwardInfoBean(
    /**
     * 是否是主播
     *
     * 1 主播 0 玩家
     */
    private val userType: Int = -1,

    /**
     * 主播流水（本局游戏）
     */
    val income: Long = 0,

    /**
     * 游戏开奖的游标，
     * 游戏中的 winIndex 窗口开始滚动，到这个奖项时候停止（对应
     * 结果的匹配输的在大图的列表中的下标位置）
     * 0 赢炸弹，此时需要播放主播切换到炸弹主播
     */
    val winIndex: Int = 0,

    /**
     * 用户名
     */
    val userNick: String = "",

    /**
     * 头像
     */
    val avatar: String = "",

    /**
     * 赢取的总钻石数量
     */
    val betAward: Long = 0,

    /**
     * 赢取的总金额
     */
    val awardMoney: Long = 0,

    /**
     * 免费的总钻石数量
     */
    val gemNum: Long = 0,

    /**
     * 赢的钻石数据
     */
    val awardList: List<AwardItem> = emptyList(),

    /**
     * 当前停留的位置
     */
    private val isAward: Int = 0,

    /**
     * 投注的结果
     */
    val betResult: Long = 0,

    /**
     * 免费赠送数量
     */
    val drawList: List<DrawItem> = emptyList(),
) {

    companion object {
        /**
         * One shared default instance, so getEmpty returns the same object on every call; with
         * userType -1 and isAward 0 it reports both isMaster and canNext as false.
         */
        private val EMPTY = AwardInfoBean()

        /**
         * 获得一个空的对象
         */
        fun getEmpty() = EMPTY
    }

    /**
     * 这次结果是否可以下一把
     */
    val canNext: Boolean
        get() = isAward == 1

    fun isMaster() = userType == 1
}
