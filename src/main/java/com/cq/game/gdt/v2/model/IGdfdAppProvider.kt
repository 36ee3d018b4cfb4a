package com.cq.game.gdt.v2.model

import androidx.fragment.app.FragmentActivity
import com.cq.game.gdt.v2.model.bean.AllAwardInfoBean
import com.cq.game.gdt.v2.model.bean.AwardInfoBean
import com.cq.game.gdt.v2.model.bean.BigGamerBean
import com.cq.game.library.base.IBaseAppProvider

/**
 * Host-side callbacks the game uses to drive UI, navigation, audio button, reporting and balance
 * outside the game view.
 */
interface IGdfdAppProvider : IBaseAppProvider {
    /**
     * 应用的上下文
     *
     * @return 应用Activity的上下文
     */
    val activity: FragmentActivity?

    /** 播放音乐按钮 */
    fun showMusicButton(isMusic: Boolean, top: Float, left: Float)

    /**
     * 打开短链接，可能是域名外的地址
     *
     * @param shortUrl 待打开的短链接
     */
    fun openShortUrl(shortUrl: String)

    /**
     * 上传事件日志埋点
     *
     * @param msg 参数
     */
    fun reportEvent(msg: MutableMap<String, Any?>)

    /** 显示【开始游戏】按钮  */
    fun startGame()

    /** Starts the live session again (after the beginner guide). */
    fun restartGame()

    /**
     * 设置开始按钮显示状态
     *
     * @param isShow 是否显示
     */
    fun setBannerVisible(isShow: Boolean)

    /**
     * 是否是自己
     *
     * @param userId 对家id
     * @return true是自己，false不是自己
     */
    fun isSelfUser(userId: Long): Boolean

    /**
     * 设置奖池金额
     *
     * @param pool 奖池金额
     */
    fun setPrizePool(pool: Long)

    /**
     * 设置用户信息显示隐藏
     *
     * @param isVisible 是否显示
     */
    fun setNickVisible(isVisible: Boolean)

    /** 下注启动中  */
    fun onBetStart()

    /** 下注启动结束  */
    fun onBetEnd()

    /** 显示倒计时  */
    fun showCountdown()

    /** 隐藏倒计时 */
    fun hideCountdown()

    /** 显示赢的动画  */
    fun showWinEffect()

    /** 隐藏显示赢的动画 */
    fun hideWinEffect()

    /**
     * Asks the host to reload the user's balance, with no value passed in.
     */
    fun refreshBalance()

    /** 关闭页面  */
    fun closePage()

    /**
     * 显示规则页面
     */
    fun showRules()

    /** 显示加载Loading  */
    override fun showLoading()

    /** 显示历史记录（收集按钮） */
    fun showHistory()

    /**
     * 显示拿奖界面
     *
     * @param json 拿奖信息
     */
    fun showResultJson(json: String?)

    /**
     * 显示结束拿奖
     *
     * @param awardUser 拿奖用户
     * @param bean 游戏开始 + WS开始 + RS最终数据
     */
    fun showAwardResult(awardUser: AwardInfoBean?, bean: AllAwardInfoBean?)

     /**
     * 奖池金额变化
     */
   fun updatePrizePool(pool: Long)

    /**
     * 奖池金额变化
     */
    fun updateJackpot(pool: Long)

    /**
     * 刷新当前贡献值
     */
    fun updateContribute(contribute: Long)

    /**
     * 显示视讯排名奖励
     */
    fun showRankAward(award: Long, rank: Int)

    /**
     * 显示视讯小玩家排行榜
     */
    fun showBigGamerRank(bigGamerBean: BigGamerBean?)

}
