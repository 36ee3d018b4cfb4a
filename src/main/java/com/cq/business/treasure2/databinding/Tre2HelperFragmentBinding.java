package com.cq.business.treasure2.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * <p>Description: 帮助页</p>
 */

public final class Tre2HelperFragmentBinding implements ViewBinding {
}
