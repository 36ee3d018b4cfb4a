package com.rensano.android.activity.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no fields or methods beyond being a ViewBinding type.
 */
public final class UserDataBarBinding implements ViewBinding {
}
