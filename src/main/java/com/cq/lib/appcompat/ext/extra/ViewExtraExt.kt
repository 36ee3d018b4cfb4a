/*
 * Keeps a string-keyed map of arbitrary values in a tag on a view, created on first access; the
 * Context variants go through the hosting activity's decor view, so they store nothing and return
 * null when the Context has no activity or window.
 */
@file:JvmName("ViewExtraExtKt")

package com.cq.lib.appcompat.ext.extra

import android.content.Context
import android.view.View
import com.cq.lib.appcompat.R
import com.cq.lib.appcompat.getActivity

fun Context.findDecorView() = getActivity()?.window?.decorView

private fun View.getExtraMap(): MutableMap<String, Any> {
    val tag = getTag(R.id.view_extra_key_id)
    // A tag of any other type is overwritten by a fresh map.
    var map = tag as? MapImp
    if (map == null) {
        map = MapImp()
        setTag(R.id.view_extra_key_id, map)
    }
    return map
}

fun Context.getExtra(key: String): Any? {
    return findDecorView()?.getExtraValue(key)
}

fun Context.getOrPutExtra(key: String, builder: () -> Any?): Any? {
    var oldItem = getExtra(key)
    if (oldItem == null) {
        oldItem = builder()
        // builder must return non-null, since a null result makes this cast throw.
        putExtra(key, oldItem as Any)
    }
    return oldItem
}

fun View.getExtraValue(key: String): Any? {
    return getExtraMap()[key]
}

/** The view's own extra (same as getExtraValue). */
fun View.getExtra(key: String): Any? = getExtraValue(key)

fun View.putExtra(key: String, extra: Any) {
    putExtraValue(key, extra)
}

fun Context.putExtra(key: String, extra: Any) {
    findDecorView()?.putExtraValue(key, extra)
}

fun View.putExtraValue(key: String, extra: Any) {
    getExtraMap()[key] = extra
}

fun Context.removeExtra(key: String?) {
    findDecorView()?.removeExtraValue(key)
}

fun View.removeExtraValue(key: String?) {
    getExtraMap().let {
        // A null key clears every extra on the view.
        if (key == null) {
            it.clear()
        } else {
            it.remove(key)
        }
    }
}
