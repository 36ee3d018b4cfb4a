package com.rensano.android.activity.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares a ViewBinding and nothing more: no views, no root accessor.
 */
public final class AppUpdateItemBinding implements ViewBinding {

}
