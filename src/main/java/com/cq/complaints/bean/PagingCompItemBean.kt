/*
 * Gives Xiu8PagingBean a concrete CompItemBean type argument as a named class, kept by @Keep.
 */
package com.cq.complaints.bean

import androidx.annotation.Keep
import com.cq.lib.xok.bean.Xiu8PagingBean

@Keep
class PagingCompItemBean : Xiu8PagingBean<CompItemBean>()
