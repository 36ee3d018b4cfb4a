/*
 * Holds a like list and count, defaulting to empty and zero.
 */
package com.rensano.dynamic.module.like

import androidx.annotation.Keep

@Keep
class LikeListBean(val list: List<String> = emptyList(), val num: Int = 0)
