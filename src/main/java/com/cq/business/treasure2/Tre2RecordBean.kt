/*
 * Row model for an exchange record in a multi-type list, with display strings computed on read.
 */
package com.cq.business.treasure2

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cq.library.utils.formatDate

@Keep
class Tre2RecordBean(
  var type: Int = 0,
  val exchangeType: Int = 0,
  val buyTime: Long = 0,
  val inGoodsImg: String = "",
  val inGoodsName: String = "",
  val inGoodsNum: Int = 0,
  val outGoodsImg: String = "",
  val outGoodsName: String = "",
  val outGoodsNum: Int = 0,
) : MultiItemEntity {

  override fun getItemType() = type

  /**
   * Outgoing goods as name*count plus the 个 suffix, for example "Gem*3个".
   */
  val leftContent get() = "$outGoodsName*$outGoodsNum" + "个"
  val rightContent get() = "$inGoodsName*$inGoodsNum" + "个"
  /**
   * Empty when formatDate returns null.
   */
  val time get() = buyTime.formatDate("yyyy/MM/dd") ?: ""
}
