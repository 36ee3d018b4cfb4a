/*
 * Static wrappers over SharedPreferences opened in private mode through the shared appContext. The
 * key-only getters and putters all use one fixed file, while clear, saveString and the
 * three-argument getString take the file name from the caller. Every method catches and prints
 * exceptions instead of throwing, so reads fall back to the given default and failed writes or
 * clears are skipped. Writes go through apply, which updates memory at once and saves to disk
 * asynchronously.
 */
package com.android.frame.utils

import android.content.Context
import com.cq.lib.appcompat.appContext

object VLSharedPreferences {

    /**
     * 清空指定文件中的存储信息
     * @param fileName 文件名
     */
    @JvmStatic
    fun clear(fileName: String) {
        try {
            val mSp = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            // The !! turns a null preferences object into an exception that the catch below
            // prints, so nothing is cleared in that case.
            mSp!!.edit().clear().apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取存储信息
     */
    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean {
        try {
            // The fixed file name is shared by getBoolean, getString, putBoolean and putString;
            // values written here are seen by the fileName overloads only if the same name is
            // passed.
            val mSp = appContext.getSharedPreferences("xiu8", Context.MODE_PRIVATE)
            if (mSp != null) {
                return mSp.getBoolean(key, def)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return def
    }

    @JvmStatic
    fun getString(key: String, def: String): String {
        try {
            val mSp = appContext.getSharedPreferences("xiu8", Context.MODE_PRIVATE)
            if (mSp != null) {
                // The elvis covers a stored null so callers always get a non-null String; for
                // example, a missing key returns def.
                return mSp.getString(key, def) ?: def
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return def
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        try {
            val mSp = appContext.getSharedPreferences("xiu8", Context.MODE_PRIVATE)
            if (mSp != null) {
                val editor = mSp.edit()
                editor.putBoolean(key, value)
                editor.apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun putString(key: String, value: String) {
        try {
            val mSp = appContext.getSharedPreferences("xiu8", Context.MODE_PRIVATE)
            if (mSp != null) {
                val editor = mSp.edit()
                editor.putString(key, value)
                editor.apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 存储信息到本地
     */
    @JvmStatic
    fun saveString(fileName: String, key: String, value: String) {
        try {
            val mSp = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            val editor = mSp!!.edit()
            editor.putString(key, value)
            editor.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 获取存储信息
     * @param fileName 文件名
     */
    @JvmStatic
    fun getString(fileName: String, key: String, def: String): String {
        // A key stored under a different type throws ClassCastException, which is caught and def
        // returned.
        try {
            val mSp = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            if (mSp != null) {
                return mSp.getString(key, def) ?: def
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return def
    }
}
