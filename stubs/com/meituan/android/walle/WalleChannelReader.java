/* Stand-in for Walle (com.meituan.android.walle), which no registry serves. The app here is not
 * packaged with a Walle channel block, so there is no channel info: the call returns null. */
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
