/*
 * Picks the MMKV store behind an XMMap: a null or empty id gives the default store, otherwise one
 * named by id.
 */
package com.cq.library.mmap;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

class MMapFactory {
    static public MMKV create(int mode, String id) {
        if (TextUtils.isEmpty(id))
            return MMKV.defaultMMKV();
        switch (mode) {
            case MMKV.MULTI_PROCESS_MODE:
                return MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE);
            case MMKV.SINGLE_PROCESS_MODE:
                return MMKV.mmkvWithID(id, MMKV.SINGLE_PROCESS_MODE);
        }
        // Other modes, such as the -1 that XMMap passes, use MMKV's default mode.
        return MMKV.mmkvWithID(id);
    }
}
