/*
 * Shows a confirm dialog with a customer-service QR code and lets the user save that image to the
 * gallery. showCustomerCodeDialog loads qrCodeUrl into the dialog, and its sure button calls
 * saveImage. Below Android 13, saveImage first asks for storage permission. downloadAndSaveImage
 * then fetches the image, writes its bitmap with PickerSava and reports the outcome in a toast.
 */
package com.galnotec.live.user.center.model

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.cq.PickerSava
import com.cq.lib.toast.ToastUtils
import com.cq.library.permission.PName
import com.cq.library.permission.PPermissions
import com.cq.res.lib.widget.ConfirmDialog
import com.rensano.android.activity.R

object CustomerCodeModel {

    @JvmField
    val qrCodeUrl = "https://images.example/img/qrcode/zhubo.jpeg?v=${System.currentTimeMillis()}"

    @JvmStatic
    fun downloadAndSaveImage(context: Context,url: String) {
        ImageLoader.getInstance().load(
            ImageConfig.create(url, object : ImageConfig.Listener {
                override fun onSuccess(drawable: Drawable?) {
                    (drawable as? BitmapDrawable)?.let {
                        val isSave = PickerSava.saveBitmap(context,it.bitmap)
                        ToastUtils.showIgnoringTokenError(if (isSave)"截图已保存到相册" else "保存截图失败")
                    }
                }
                override fun onError(e: java.lang.Exception?) {
                    ToastUtils.showIgnoringTokenError("二维码下载失败")
                }
            }))
    }

    @JvmStatic
    fun showCustomerCodeDialog(context: Context) {
        val confimDialog = ConfirmDialog(context)
        confimDialog.setTitleText("提示")
        confimDialog.setContentLayout(R.layout.personal_center_cusomer_code_view)
        val iconIv = confimDialog.findViewById<ImageView>(R.id.mIconIv)
        ImageLoader.getInstance().load(qrCodeUrl,iconIv)
        val mDescTv = confimDialog.findViewById<TextView>(R.id.mDescTv)
        mDescTv.text = "微信扫码添加客服"
        confimDialog.setCancelButton("")
        confimDialog.setSureButton("保存并关闭") {
            saveImage(context, qrCodeUrl)
        }
        confimDialog.show()
    }

    fun saveImage(context: Context, url: String) {
        // 低于 Android 13 时需先申请存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The download starts only from the granted callback, so if permission is refused
            // nothing is saved.
            PPermissions.create(context).setNames(PName.storage("保存下载图片")).setOnGranted {
                downloadAndSaveImage(context, url)
            }.retry()
        }  else {
            downloadAndSaveImage(context, url)
        }
    }
}
