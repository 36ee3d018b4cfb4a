/*
 * Supplies the upload configuration and the OssTs values as RxJava Observables.
 */
package com.rensano.oss;

import io.reactivex.Observable;

public interface IConfigCallback {

    Observable<OssBean> getUploadConfig();

    Observable<OssTs> getOssTS();
}
