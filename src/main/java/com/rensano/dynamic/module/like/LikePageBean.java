/*
 * Paging result for like lists; isLast() is true only when the server sends 1.
 */
package com.rensano.dynamic.module.like;

import androidx.annotation.Keep;

@Keep
public class LikePageBean {
    private String lastId; // 翻页标记
    private int isLast;    // 1: 最后一页 0: 不是最后一页

    public boolean isLast() {
        return isLast == 1;
    }
}
