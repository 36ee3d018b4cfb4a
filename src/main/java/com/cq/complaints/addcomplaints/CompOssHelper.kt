/*
 * Uploads a local file to OSS storage in two chained steps. uploadFile first runs
 * requestUploadInfo to fetch credentials and a target path from the server. flatMap then passes
 * that reply to putToOss, which builds a CustomBean and stores the file under the returned path.
 * Nothing runs until the returned Observable is subscribed, and a failed credentials request ends
 * the chain before any upload starts.
 */
package com.cq.complaints.addcomplaints

import androidx.annotation.Keep
import com.cq.complaints.CompModel
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.rensano.oss.CustomBean
import com.rensano.oss.OssHelper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class CompOssHelper {
    companion object {

        fun uploadFile(filePath: String): Observable<String> {
            return requestUploadInfo()
                .flatMap(Function {
                    putToOss(filePath, it)
                })
        }

        private fun putToOss(filePath: String, uploadInfo: CompOssHelper.AliUpLoadInfo): ObservableSource<String> {
            // Values are passed by position, so their order must match the parameter order of
            // CustomBean.create.
            val customBean = CustomBean.create(
                uploadInfo.info.endpoint, uploadInfo.info.bucketName, uploadInfo.info.accessKeyId,
                uploadInfo.info.accessKeySecret, uploadInfo.info.securityToken, uploadInfo.info.domain
            )
            return OssHelper.getInstance().putCustomObject(customBean, uploadInfo.path, filePath)
        }

        fun requestUploadInfo(): Observable<AliUpLoadInfo> {
            return XOk.get(CompModel.uploadInfo)
                .addXiu(XiuMap.login().put("type", "1"))
                .asResponse(AliUpLoadInfo::class.java)
        }
    }

    @Keep
    data class AliUpLoadInfo(
        val info: Info,
        val path: String
    )

    @Keep
    data class Info(
        val accessKeyId: String,
        val accessKeySecret: String,
        val bucketName: String,
        val domain: String,
        val endpoint: String,
        val expireTime: String,
        val securityToken: String
    )
}
