package com.rensano.android.activity.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * The class body is empty here, so only the ViewBinding type is visible.
 */
public final class AchievementProgressDialogBinding implements ViewBinding {
}
