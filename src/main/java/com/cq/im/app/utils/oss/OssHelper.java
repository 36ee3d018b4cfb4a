/*
 * Uploads to object storage in two steps: requestOssConfig fetches per-target storage settings
 * from the server, then uploadObject passes them to the storage library's singleton client.
 * uploadFile chains the two, so the upload starts only after a config has been emitted.
 */
package com.cq.im.app.utils.oss;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.ttim.lib_imserver.IMUrlConfig;
import com.rensano.oss.CustomBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class OssHelper {

    public static Observable requestOssConfig(long targetId) {
        // The target id is sent as a decimal string, merged into the map returned by
        // XiuMap.login().
        XiuMap map = XiuMap.login()
                .put("targetId", String.valueOf(targetId));

        return XOk.get(IMUrlConfig.aliImgUrl)
                .addXiu(map)
                .asResponse(OssConfigBean.class);
    }

    public static ObservableSource uploadObject(String accountName, OssConfigBean bean) {
        // Argument order into CustomBean.create is endpoint, bucket, access key id, key secret,
        // security token, image domain; the bean's cover and accountName go to putCustomObject.
        return com.rensano.oss.OssHelper.getInstance()
                .putCustomObject(CustomBean.create(
                        bean.getEndpoint(),
                        bean.getBucketName(),
                        bean.getAccessKeyId(),
                        bean.getAccessKeySecret(),
                        bean.getSecurityToken(),
                        bean.getDomainImg()
                ), bean.getCover(), accountName);
    }

    public static Observable uploadFile(long targetId,
                                        String accountName,
                                        String filePath,
                                        long filePathExtraTime,
                                        long audioDuration,
                                        final int imageWidth,
                                        final int imageHeight) {
       // The raw Observable emits Object, hence the cast; if the config request fails,
       // uploadObject is never called and the error passes to the subscriber.
       return requestOssConfig(targetId).flatMap(ossConfigBean -> uploadObject(accountName, (OssConfigBean) ossConfigBean));
    }

}
