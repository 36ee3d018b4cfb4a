package com.rensano.android.activity.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for its layout, typed through the ViewBinding interface.
 */
public final class MineMsgActivityBinding implements ViewBinding {
}
