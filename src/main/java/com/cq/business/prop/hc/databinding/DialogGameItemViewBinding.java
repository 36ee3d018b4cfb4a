package com.cq.business.prop.hc.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for one item view of the game dialog; its members are declared elsewhere.
 */
public final class DialogGameItemViewBinding implements ViewBinding {
}
