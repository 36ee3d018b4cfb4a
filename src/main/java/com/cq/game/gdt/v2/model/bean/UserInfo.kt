package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

// 用户信息
@Keep
class UserInfo(
    val userId: Long = 0,
    val userNick: String = "",
    val upMoney: Long = 0,//上次结算上庄金额， >0表示上庄中, =0表示没有上庄
    val magic: Long = 0,// <3执行任务 >=3可以使用法宝
    val mastMoney: Long = 0,//处理中上庄金额
    val contribute: Long = 0,//贡献值
    val upFirstAmount: Long = 0,//处理中上庄首金
    val nickType: Int = 0 //0：用户修改过昵称，1：用户未修改过昵称，则需要从礼物接口获取昵称
) {
    //当前是否上庄 <0正在下庄中 == 0未上庄 >0已上庄
    fun getCurrentUpMoney(): Long = if (mastMoney <= 0) upMoney else mastMoney
}
