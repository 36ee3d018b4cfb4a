package com.cq.business.treasure2.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding type with no view fields; it only declares that it implements ViewBinding.
 */
public final class Tre2ConfirmDialogBinding implements ViewBinding {
}
