/* Stand-in for Huawei's ad channel client (com.huawei.hms.pps), which no registry serves. No
 * Huawei app store is present here, so there is never channel info: the call returns null. */
package com.huawei.hms.pps;

import android.content.Context;

public class AdChannelInfoClient {

    public static AdChannelInfo getAdChannelInfo(Context context, boolean isTest) {
        return null;
    }

    public static class AdChannelInfo {

        private final String channelInfo;
        private final long installTimestamp;

        public AdChannelInfo(String channelInfo, long installTimestamp) {
            this.channelInfo = channelInfo;
            this.installTimestamp = installTimestamp;
        }

        public String getChannelInfo() {
            return channelInfo;
        }

        public long getInstallTimestamp() {
            return installTimestamp;
        }
    }
}
