/*
 * Writes a bitmap as a full-quality JPEG and registers it with the device's media store, returning
 * whether it worked. saveBitmap is the entry point and turns any thrown error into false.
 * saveToGallery picks its path by API level. On Android 10 and above it inserts a MediaStore row
 * under Pictures/mht and streams the JPEG into it. Below that it writes a real file, registers it
 * through insertImage, patches that row's metadata and broadcasts a scan request, with one
 * timestamp feeding the name and date columns.
 */
package com.cq

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object PickerSava {
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap): Boolean {
        // Any Throwable, the declared IOException included, becomes false, so callers only ever
        // get a boolean.
        return try {
            return saveToGallery(context, bitmap)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * FileOutputStream and openOutputStream can raise FileNotFoundException, an IOException, which
     * propagates out of this method instead of returning false.
     */
    @Throws(IOException::class)
    fun saveToGallery(context: Context, bitmap: Bitmap): Boolean {
        //通过ContentProvider保存
        val contentResolver: ContentResolver = context.contentResolver
        val time = System.currentTimeMillis()
        // The name comes from the millisecond clock, e.g. time 123456 gives img-123456.jpg.
        val fileName = "img-$time" + ".jpg"
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.Q) {
            //Android 10适配
            val contentValues = ContentValues()
            //设置文件名
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            //设置ContentProvider的为媒体类型
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            //设置存入一个时间流
            contentValues.put(MediaStore.Images.Media.DATE_ADDED, time / 1000)
            //设置存入的路径，此目录路径会自动生成
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/mht")
            // DATE_ADDED is kept in seconds, hence time / 1000 above; a null row from insert ends
            // the save with false before any bytes are written.
            val insertUri =
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    ?: kotlin.run { return false }
            // 获取文件输出流
            val os = contentResolver.openOutputStream(insertUri) ?: kotlin.run { return false }
            // 将位图压缩为JPEG 100%，并将压缩数据写入提供的OutputStream
            val compressed = os.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            // The stream is closed whether or not compress throws; a failed compress removes the
            // inserted row and reports false.
            if (!compressed) {
                contentResolver.delete(insertUri, null, null)
                return false
            }
        } else {
            // Below Android 10 the JPEG is written to a real file first, then handed to
            // MediaStore.
            val path: File?
            // 保存到指定路径中
            if (sdk >= Build.VERSION_CODES.M) {
                // From Android 6 to 9 the file goes under the app's cache directory, which needs
                // no storage permission; older versions use shared external storage.
                path = File(context.cacheDir, "Pictures/mht")
            } else {
                path = File(Environment.getExternalStorageDirectory(), "Pictures/mht")
            }
            // The folder and its parents are created on demand; if the folder is missing and
            // cannot be made, the save stops with false.
            if (!path.exists() && !path.mkdirs()) {
                return false
            }
            val file = File(path, fileName)
            // 获取文件输出流
            val fileOutputStream = FileOutputStream(file)
            // 将位图压缩为JPEG 100%，并将压缩数据写入提供的OutputStream
            val compressed = fileOutputStream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            // A failed compress removes the partial file so no broken JPEG is left on disk.
            if (!compressed) {
                file.delete()
                return false
            }
            val insertImage =
                MediaStore.Images.Media.insertImage(contentResolver, file.absolutePath, fileName, null)
            //更新MediaStore记录
            val values = ContentValues()
            // DATE_TAKEN is in milliseconds, so the raw time goes here, unlike DATE_ADDED; size
            // comes from the written file and the dimensions from the source bitmap.
            values.put(MediaStore.Images.Media.DATE_TAKEN, time)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.Images.Media.SIZE, file.length())
            values.put(MediaStore.Images.Media.WIDTH, bitmap.width)
            values.put(MediaStore.Images.Media.HEIGHT, bitmap.height)
            contentResolver.update(Uri.parse(insertImage), values, null, null)
            // 发送广播，通知图库更新
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        }
        // Reached only once the JPEG is written and registered on either branch.
        return true
    }
}
