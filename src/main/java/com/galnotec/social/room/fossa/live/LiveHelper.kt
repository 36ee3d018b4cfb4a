/*
 * Runs the checks that must pass before a broadcast can start for one activity, and sends each
 * failure to the screen that can clear it. runFullCheck chains these steps in order: a
 * beauty-model check on an io thread, a permission request, a cached avatar flag check, a phone
 * lookup and a can-live query. Each step fails by throwing an XiuExceptions with a code.
 * LiveObserver turns each code into a dialog, a download or a web page, and starts the room on
 * success. The avatar and download paths loop back by subscribing to part of the chain again.
 */
package com.galnotec.social.room.fossa.live

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.cq.business.loginbasic.UserModel
import com.cq.framework.v3.xok.V3Observer
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.XiuExceptions
import com.cq.library.json.JsonUtils
import com.cq.library.permission.PName
import com.cq.library.permission.PPermissions
import com.cq.res.lib.widget.ConfirmDialog
import com.cq2.user.lib.FUser
import com.faceunity.nama.FuSourceRoot
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.StartRoomPresenter
import com.galnotec.live.dialog.LoadingDialog
import com.galnotec.live.room.live.live.model.LiveModel
import com.galnotec.live.user.bindmobile.model.BindMobileModel
import com.galnotec.live.user.editinfo.view.dialog.ChangeHeadImageDialog
import com.galnotec.live.web.WebActivity
import com.galnotec.room.zt.live2.model.FaceUnityModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class LiveHelper(val activity: FragmentActivity) {
    companion object {
        /**按Activity缓存实例*/
        fun getInstance(activity: FragmentActivity): LiveHelper {
            // The helper is stored as an activity extra under a fixed key, so every call for the
            // same activity returns one helper and its dialogs are shared.
            var helper = activity.getExtra("LiveHelper20251029") as LiveHelper?
            if (helper == null) {
                helper = LiveHelper(activity)
                activity.putExtra("LiveHelper20251029", helper)
            }
            return helper
        }
    }

    private val bindMobileModel = BindMobileModel();

    /**
     * NONE skips lazy locking, so these values are expected to be read from one thread; the chains
     * below observe on the main thread through lifeOnMain.
     */
    private val loadingDialog by lazy(LazyThreadSafetyMode.NONE) { LoadingDialog(activity) }

    private val resourceLoading by lazy(LazyThreadSafetyMode.NONE) {
        // LiveResourceLoading starts downloading in its constructor, so the first read of this
        // value starts the download; its callback restarts the whole chain.
        LiveResourceLoading(activity, onFinish = { runFullCheck() })
    }

    /**
     * onSubscribe shows the loading dialog and both terminal paths dismiss it; returning true
     * marks a code as handled, while other codes, such as 552295 from fetchMobileInfo, go to the
     * base class.
     */
    inner class LiveObserver : V3Observer<String>() {
        override fun onErrorEvent(code: Int, msg: String?): Boolean {
            loadingDialog.dismiss()
            when (code) {
                -201 -> return true                         //错误已处理
                -202 -> {
                    showUploadPrompt()                      //提示上传头像
                    return true
                }

                -203 -> {
                    resourceLoading.show()                  //提示美颜资源请求
                    return true
                }

                552267 -> {
                    WebActivity.launchWithTitle(activity,"鉴权提示",msg)
                    return true
                }
            }
            return super.onErrorEvent(code, msg)
        }

        override fun onSubscribe(d: Disposable) {
            loadingDialog.setMessage("获取配置中...")
            loadingDialog.show()
        }

        override fun onSuccess(t: String) {
            loadingDialog.dismiss()
            StartRoomPresenter.startRoom(activity)
        }
    }

    /**获取当前是否能正常开播*/
    private fun fetchCanLive(): Observable<String> {
        // A false isCanLive becomes -201 carrying the server's msg, which LiveObserver absorbs.
        return LiveModel.getInstance().getCanLive(FUser.getUserId())
            .map {
                if (!it.isCanLive) {
                    throw XiuExceptions(-201, it.msg)
                } else {
                    "success"
                }
            }
    }

    /**前置条件检查-用于判断是否已绑定手机号*/
    private fun fetchMobileInfo(): Observable<String> {
        return bindMobileModel.fetchMobileInfo().map { userInfo ->
            if (JsonUtils.getString(userInfo, "phoneNum") == "0") {
                throw XiuExceptions(552295, "")
            }
            "success"
        }
    }

    /**校验是否已上传头像*/
    private fun checkAvatarUpdated(): String {
        val loginUser = UserModel.getCachedUser()
        // A missing cached user passes; only isUpdateAvatar equal to 0 blocks, which is why
        // uploadAvatar sets it to 1.
        if (loginUser != null && loginUser.isUpdateAvatar == 0) {
            throw XiuExceptions(-202, "")
        }
        return "success"
    }

    /**初始化美颜资源并检查是否可用*/
    private fun prepareFaceUnity(): Observable<String> {
        FuSourceRoot.c(activity.application)
        // The model lookup runs inside fromCallable on an io thread; a missing model becomes -203,
        // which opens the resource download.
        return Observable.fromCallable {
            if (!FaceUnityModel.checkModelsExist()) {
                throw XiuExceptions(-203, "")
            } else {
                "success"
            }
        }.subscribeOn(Schedulers.io())
    }

    /**权限申请*/
    private fun requestLivePermissions(): Observable<String> {
        // From API 33 (TIRAMISU) storage is not requested; below it three permissions are asked
        // for.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                PName.camera("开启直播"),
                PName.recording("开启直播")
            )
        } else {
            arrayOf(
                PName.camera("开启直播"),
                PName.recording("开启直播"),
                PName.storage("开启直播")
            )
        }
        // The request is built on subscribe and pinned to the main thread for the permission UI; a
        // grant emits once and completes, and a denial fails with -201.
        return Observable.create<String> { emitter ->
            PPermissions.create(activity)
                .setNames(*permissions)
                .setOnGranted {
                    emitter.onNext("success")
                    emitter.onComplete()
                }
                .setOnDenied {
                    emitter.onError(XiuExceptions(-201, "权限被拒绝~"))
                }
                .retry()
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Permissions are asked only once the models exist, and the avatar check runs before any
     * network call. Example: models present, permissions granted and isUpdateAvatar 0 gives -202
     * and the upload prompt, and no request is sent.
     */
    fun runFullCheck() {
        prepareFaceUnity()
            .flatMap {
                //申请权限
                requestLivePermissions()
            }
            .map {
                //校验头像
                checkAvatarUpdated()
            }
            .flatMap {
                //获取开播状态
                fetchLiveStatus()
            }.lifeOnMain(activity)
            .subscribe(LiveObserver())
    }

    private fun showAvatarPicker() {
        ChangeHeadImageDialog.create(activity, object : ChangeHeadImageDialog.SelectIamgeClickListener {
            override fun onLocalSelected(dialog: ChangeHeadImageDialog) {
                dialog.dismiss()
                PicSelectHelper.startPick(activity)
            }

            override fun onCameraSelected(dialog: ChangeHeadImageDialog) {
                dialog.dismiss()
                PicSelectHelper.startCapture(activity)
            }
        }).show()
    }

    /**提示上传头像*/
    private fun showUploadPrompt() {
        val dialog = ConfirmDialog(activity)
        dialog.setTitleText("提醒")
        dialog.setContentText("亲爱的主播，上传美丽且清晰的封面，会吸引更多的用户哟~")
        dialog.setSureButton(
            "上传封面"
        ) {
            showAvatarPicker()
        }

        // Declining resumes at fetchLiveStatus, since the model, permission and avatar steps have
        // already run.
        dialog.setCancelButton("暂不上传") { fetchLiveStatus().lifeOnMain(activity).subscribe(LiveObserver()) }
        dialog.show()

    }

    /**
     * The phone check runs first, so a failed phone check means the can-live request is never
     * sent.
     */
    fun fetchLiveStatus(): Observable<String> {
        return fetchMobileInfo()
            .flatMap {
                fetchCanLive()
            }
    }

    fun uploadAvatar(headImageFile: File?) {
        if (headImageFile!!.exists()) {
            loadingDialog.setMessage("正在上传头像...")
            loadingDialog.show()
            com.galnotec.live.user.commonmodel.UserModel.getInstance()
                .uploadAvatar(headImageFile)
                .lifeOnMain(activity)
                .subscribe(CallObserverImpl<String?>().apply {
                    onSuccess {
                        loadingDialog.dismiss()
                        ToastUtils.showIgnoringTokenError("修改成功")
                        // Setting the cached flag keeps a later runFullCheck from raising -202
                        // again; the chain then resumes only at fetchLiveStatus.
                        val loginUser = UserModel.getCachedUser()
                        if (loginUser != null) {
                            loginUser.isUpdateAvatar = 1
                        }
                        fetchLiveStatus().lifeOnMain(activity).subscribe(LiveObserver())
                    }
                    onError { _, _ ->
                        loadingDialog.dismiss()
                    }
                })
        }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // An upload needs RESULT_OK, request code 7 and a path extra. Example: RESULT_OK with code
        // 7 and null data does nothing, and any other code or result goes to PicSelectHelper.
        if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            if (data != null) {
                val path = data.getStringExtra("path") ?: return
                val file = File(path)
                uploadAvatar(file)
            }
        } else {
            PicSelectHelper.onActivityResult(activity, requestCode, resultCode, data)
        }
    }


}
