/*
 * Asks the server for version information and remembers whether an update is offered.
 * requestUpdate sends the app version, channel id, an empty branch and the user id, then parses
 * the reply into an UpdateBean. It fails if no reply arrives within 2 seconds, and it passes each
 * bean through saveHasNewVersion before downstream sees it. hasNewVersion later reads that stored
 * flag.
 */
package com.galnotec.live.update2;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.mmap.XMMap;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.user.commonmodel.UserModel;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class AppUpdateModel {

    public final static String AppUpdateHasNewVersion = "AppUpdateHasNewVersion";

    public static AppUpdateModel getInstance() {
        // The instance is created when Holder is first loaded, which the first getInstance call
        // triggers.
        return Holder.instance;
    }

    public static final class Holder {
        public static AppUpdateModel instance = new AppUpdateModel();
    }

    public static void saveHasNewVersion(UpdateBean bean) {
        // True only for the recommended (2) or forced (3) codes; any other code, such as 0, stores
        // false.
        boolean hasNewVersion = bean.isUpdate() == UpdateBean.RECOMMENDED_UPDATE ||
                bean.isUpdate() == UpdateBean.FORCED_UPDATE;
        XMMap.createDefault().putBool(AppUpdateHasNewVersion, hasNewVersion);
    }

    public boolean hasNewVersion() {
        // Returns false until a reply has been saved at least once; a failed or timed-out request
        // leaves the previous value.
        return XMMap.createDefault().getBool(AppUpdateHasNewVersion, false);
    }

    public Observable requestUpdate() {
        XiuMap params = XiuMap.none()
                .add("version", Xiu8AppInfo.getVersionName())
                .add("channel", Xiu8AppInfo.getPartnerId())
                .add("branch", "")
                .add("userId", String.valueOf(UserModel.getInstance().getUserId()));
        return XOk.get(UrlConstants.versionQuery)
                .addXiu(params)
                .asResponse(UpdateBean.class)
                .timeout(2, TimeUnit.SECONDS)
                .doOnNext(AppUpdateModel::saveHasNewVersion);
    }
}
