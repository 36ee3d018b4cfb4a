package com.cq.business.treasure2.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * <p>Description: 订阅弹窗</p>
 */

public final class Tre2DialogSubscribeViewBinding implements ViewBinding {
}
