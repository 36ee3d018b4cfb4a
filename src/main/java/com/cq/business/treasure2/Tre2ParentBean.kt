/*
 * Holds one page of Tre2Bean items and the total page count.
 */
package com.cq.business.treasure2

import androidx.annotation.Keep

@Keep
class Tre2ParentBean(
  val totalPage: Int, val list: List<Tre2Bean>
) {

  fun noMorePage(curPageIndex: Int) = totalPage <= curPageIndex

}
