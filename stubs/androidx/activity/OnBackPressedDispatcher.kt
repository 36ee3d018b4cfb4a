/* Stand-in for androidx.activity:activity-ktx (its addCallback extension), which no registry
 * here serves: registers a back-press callback built from a lambda on the served dispatcher. */
@file:JvmName("OnBackPressedDispatcherKt")

package androidx.activity

import androidx.lifecycle.LifecycleOwner

fun OnBackPressedDispatcher.addCallback(
    owner: LifecycleOwner? = null,
    enabled: Boolean = true,
    onBackPressed: OnBackPressedCallback.() -> Unit
): OnBackPressedCallback {
    val callback = object : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }
    if (owner != null) {
        addCallback(owner, callback)
    } else {
        addCallback(callback)
    }
    return callback
}
