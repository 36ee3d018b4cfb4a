package com.cq.business.prop.hc.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a dialog layout; its fields and bind method are declared elsewhere in the
 * class.
 */
public final class DialogGameBinding implements ViewBinding {
}
