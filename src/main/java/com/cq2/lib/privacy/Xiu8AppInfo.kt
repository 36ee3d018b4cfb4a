/*
 * Exposes app identity values: the version code and name, the channel split into partner, channel
 * and sub-channel parts, a per-process UUID, the current page name and the web user agent, with
 * manifest meta-data available through AppMeta. Package, channel and meta-data lookups each run
 * once through lazy delegates. The page name, user agent and channel checks are recomputed on
 * every access.
 */
package com.cq2.lib.privacy

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import com.cq.lib.appcompat.ActivityManager
import com.cq.lib.appcompat.appContext
import com.meituan.android.walle.WalleChannelReader
import com.galnotec.live.immerse2.Xiu8Activity
import java.util.UUID

object Xiu8AppInfo {

    /** 版本号 */
    @JvmStatic
    val versionCode: String by lazy { loadVersionCode() }

    /** 版本名 */
    @JvmStatic
    val versionName: String by lazy { loadVersionName() }

    /**
     * Always holds at least three parts: a channel "84001,8400,1" gives partnerId "84001",
     * channelId "8400" and subChannelId "1", and a missing channel or one with fewer than three
     * comma-separated parts falls back to that same default.
     */
    val channelParts: List<String> by lazy { loadChannelParts() }

    /** 渠道构成 */
    @JvmStatic
    val partnerId: String get() = channelParts[0]

    /** 渠道ID */
    @JvmStatic
    val channelId: String get() = channelParts[1]

    /** 子渠道ID */
    @JvmStatic
    val subChannelId: String get() = channelParts[2]

    /** 随机生成的UUID */
    @JvmStatic
    val uuid: String by lazy { generateUuid() }

    /** 当前页面名称（LifePage） */
    @JvmStatic
    val currentPageName: String
        get() {
            // An activity that is not an Xiu8Activity, or one with no lifePage, yields "nil".
            val xActivity = ActivityManager.currentActivity as? Xiu8Activity
            return xActivity?.lifePage ?: "nil"
        }

    /** UA string */
    @JvmStatic
    val userAgent: String get() = WebSettings.getDefaultUserAgent(appContext)

    /** 是否 8404 渠道 */
    @JvmStatic
    val isChannel8404: Boolean get() = channelId == "8404"

    /** 是否 8415 渠道 */
    @JvmStatic
    val isChannel8415: Boolean get() = channelId == "8415"

    /**
     * Generated on the first read of uuid and kept only in memory, so each process start gets a
     * new value.
     */
    private fun generateUuid(): String = UUID.randomUUID().toString()


    // 加载信息
    private fun loadChannelParts(): List<String> {
        val channel = WalleChannelReader.getChannelInfo(appContext)?.channel
        return if (channel.isNullOrEmpty()) {
            "84001,8400,1"
        } else {
            channel
        }.split(",").takeIf { it.size >= 3 } ?: "84001,8400,1".split(",")
    }

    @Suppress("DEPRECATION")
    private fun loadVersionCode(): String {
        val packageInfo = getPackageInfo()
        val version = packageInfo?.let {
            // longVersionCode exists from Android P onward; older versions read the deprecated int
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.longVersionCode
            } else {
                it.versionCode
            }
        }
        // When the package lookup failed, version is null and this returns the text "null";
        // loadVersionName behaves the same way.
        return version.toString()
    }

    private fun loadVersionName(): String {
        val packageInfo = getPackageInfo();
        return packageInfo?.versionName.toString()
    }

    @Suppress("DEPRECATION")
    private fun getPackageInfo(): PackageInfo? {
        return try {
            // Android 13 (TIRAMISU) and later use the PackageInfoFlags overload, and earlier
            // versions use the int flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.packageManager.getPackageInfo(
                    appContext.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                appContext.packageManager.getPackageInfo(
                    appContext.packageName,
                    0
                )
            }
        } catch (e: Throwable) {
            // Any failure becomes null, which the two loaders above turn into the text "null".
            null
        }
    }

    // region AppMeta

    object AppMeta {
        /**
         * Loaded on the first getMetaValue call and reused afterwards.
         */
        private val metaData: Bundle by lazy { loadMetaData() }

        /**
         * Bundle.getString gives null for a missing key or a non-string value, and both cases
         * become an empty string here.
         */
        @JvmStatic
        fun getMetaValue(key: String): String = metaData.getString(key) ?: ""

        @Suppress("DEPRECATION")
        private fun loadMetaData(): Bundle {
            val pm = appContext.packageManager
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in.
            val appInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getApplicationInfo(
                    appContext.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                pm.getApplicationInfo(
                    appContext.packageName,
                    PackageManager.GET_META_DATA
                )
            }
            return appInfo.metaData
        }
    }
}
