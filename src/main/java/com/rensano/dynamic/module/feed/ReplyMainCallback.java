/*
 * Callback interface that receives one ReplyInfoBean result through onResult.
 */
package com.rensano.dynamic.module.feed;

import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;

public interface ReplyMainCallback {
    void onResult(ReplyInfoBean result);
}
