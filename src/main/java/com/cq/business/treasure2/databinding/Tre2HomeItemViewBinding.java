package com.cq.business.treasure2.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * <p>Description: 首页item</p>
 */

public final class Tre2HomeItemViewBinding implements ViewBinding {
}
