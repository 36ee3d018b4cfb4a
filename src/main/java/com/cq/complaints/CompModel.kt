/*
 * Wraps the complaint endpoints. Each URL is resolved once through getApi when the object
 * initialises. Each public call builds a login-scoped XiuMap of string parameters, sends it
 * through XOk and maps the reply to a bean or a bean list as an Observable. Picture submission
 * takes two steps: uploadComplaintPictures uploads local files one by one and emits a single
 * comma-joined string of the returned paths, which callers can pass as the picture argument of
 * submitProsecution or addMessage.
 */
package com.cq.complaints

import com.cq.complaints.addcomplaints.CompOssHelper
import com.cq.complaints.bean.CompDetailItemBean
import com.cq.complaints.bean.PagingCompItemBean
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import io.reactivex.Observable
import io.reactivex.ObservableSource

object CompModel : UrlDomainConstants() {

    private val listUrl: String = getApi("system/prosecute/list")
    private val detailUrl: String = getApi("system/prosecute/detail")
    private val evaluateAddUrl: String = getApi("system/prosecute/evaluate/add")
    private val messageAddUrl: String = getApi("system/prosecute/message/add")
    private val addUrl: String = getApi("system/prosecute/add")
    private val uploadInfoUrl: String = getApi("system/ali/upload/info")

    /**
     * Exposes the upload-info endpoint read-only; nothing in this object calls it.
     */
    val uploadInfo: String
        get() = uploadInfoUrl

    /**
     * Running uploadPictures inside flatMap builds a fresh path list on each subscription rather
     * than once at call time.
     */
    fun uploadComplaintPictures(picture: ArrayList<String>): Observable<String> =
        Observable.just(picture).flatMap { list ->
            uploadPictures(picture, list)
        }

    /**
     * The list parameter is not read; both arguments refer to the same list.
     */
    private fun uploadPictures(picture: ArrayList<String>, list: ArrayList<String>): ObservableSource<String> {
        // An empty list emits one empty string, so callers still receive a value with no upload
        // made.
        return if (picture.isNullOrEmpty()) {
            Observable.just("")
        } else {
            val picturePath = arrayListOf<String>()
            // concatMap uploads one file at a time and keeps the input order, and an upload error
            // ends the stream and skips the remaining files. lastElement waits for every upload;
            // if none emits, nothing reaches joinUrls and the stream completes empty.
            Observable.fromIterable(picture)
                .concatMap{
                    uploadPicture(picturePath,it)
                }.lastElement()
                .flatMapObservable {
                    joinUrls(picturePath,it)
                }
        }
    }

    private fun uploadPicture(
        picturePath: ArrayList<String>,
        path: String
    ): ObservableSource<String> {
        // Each path returned by CompOssHelper is appended as a side effect, so picturePath
        // collects the results in upload order.
        return CompOssHelper.uploadFile(path)
            .doOnNext {
                picturePath.add(it)
            }
    }

    /**
     * 拼接图片列表字符串
     */
    private fun joinUrls(
        picturePath: ArrayList<String>,
        lastUrl: String
    ): ObservableSource<String> {
        // lastUrl is not used, and the joined string comes entirely from picturePath. Example:
        // paths a and b give "a,b,", and trimming one separator leaves "a,b".
        val separatorLength = 1L
        var joinUrl = ""
        picturePath.forEach {
            joinUrl += "$it,"
        }
        if (joinUrl.endsWith(",")) {
            joinUrl = joinUrl.substring(0, (joinUrl.length - separatorLength).toInt())
        }
        return Observable.just(joinUrl)
    }

    /**
     * 对外提交投诉接口
     * @param content String
     * @param picture String
     * @param prosecuteTime String
     * @param mobile String
     */
    fun submitProsecution(
        content: String,
        picture: String,
        prosecuteTime: String,
        mobile: String
    ) = XOk.get(addUrl)
        .addXiu(
            XiuMap.login().apply {
                put("content", content)
                    .put("picture", picture)
                    .put("prosecuteTime", prosecuteTime)
                    .put("mobile", mobile)
            }
        ).asResponse(String::class.java)

    /**
     * @return Observable<List<CompDetailItemBean>>
     * @param prosecuteId Long
     * @param submitContent String
     * @param picture String
     */
    fun addMessage(prosecuteId: Long, submitContent: String, picture: String) =
        XOk.get(messageAddUrl)
            .addXiu(
                XiuMap.login().apply {
                    // All parameters go out as strings, so the numeric id is converted to its
                    // decimal text first.
                    put("prosecuteId", prosecuteId.toString())
                        .put("picture", picture)
                        .put("content", submitContent)
                }
            )
            .asResponseList(CompDetailItemBean::class.java)

    /**
     * 根据投诉ID获取投诉详情
     *
     * @return Observable<List<CompDetailItemBean>>
     */
    fun getProsecuteDetail(prosecuteId: Long): Observable<List<CompDetailItemBean>> {
        return XOk.get(detailUrl)
            .addXiu(
                XiuMap.login().apply {
                    put("prosecuteId", prosecuteId.toString())
                }
            )
            .asResponseList(CompDetailItemBean::class.java)
    }

    /**
     * 获取投诉列表数据
     * @return Observable<PagingCompItemBean>
     */
    fun getProsecuteList(pageIndex:Int): Observable<PagingCompItemBean> {
        return XOk.get(listUrl)
            .addXiu(
                XiuMap.login().apply {
                    // pageIndex is sent exactly as given; no offset or base is applied here.
                    put("pageIndex", pageIndex.toString())
                }
            )
            .asResponse(PagingCompItemBean::class.java)
    }

    /**
     * @param prosecuteId Long
     * @param submitContent String
     * @param solveState Int
     * @return Observable<List<CompDetailItemBean>>
     */
    fun evaluateProsecute(prosecuteId: Long, submitContent: String, solveState: Int) =
        XOk.get(evaluateAddUrl)
            .addXiu(
                XiuMap.login().apply {
                    // solveState is sent under the key state, not solveState.
                    put("prosecuteId", prosecuteId.toString())
                        .put("state", solveState.toString())
                        .put("content", submitContent)
                }
            )
            .asResponseList(CompDetailItemBean::class.java)
}
