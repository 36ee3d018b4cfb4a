/*
 * Gives this HashMap of like data its own named, shrinker-kept type.
 */
package com.rensano.dynamic.module.like

import androidx.annotation.Keep

@Keep
/**
 * {动态id：[点赞列表,点赞数]}
 */
class LikeMap : HashMap<String, LikeListBean>()
