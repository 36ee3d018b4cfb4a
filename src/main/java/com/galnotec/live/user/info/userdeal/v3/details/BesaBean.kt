/*
 * Base for paged responses; isLoadMore is true while totalPage exceeds the given pageIndex, for
 * example 3 > 2.
 */
package com.galnotec.live.user.info.userdeal.v3.details

import androidx.annotation.Keep

@Keep
open class BesaBean<T>(val totalPage: Int, list: List<T>) {

    fun isLoadMore(pageIndex: Int): Boolean {
        return totalPage > pageIndex
    }
}
