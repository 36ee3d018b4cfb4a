package com.cq.business.site.v3.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for one task banner item; its members are declared elsewhere.
 */
public final class SiteV3TaskBannerRvItemBinding implements ViewBinding {
}
