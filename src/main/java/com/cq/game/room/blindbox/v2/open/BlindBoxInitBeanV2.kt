/*
 * Numbers each box in InitData.info by its list position and returns the same InitData.
 */
package com.cq.game.room.blindbox.v2.open

/**
 * 为每个盒子项设置 boxIndex
 */
fun InitData.setBoxIndices() = apply {
    this.info.forEachIndexed { index, item ->
        item.boxIndex = index
    }
}
