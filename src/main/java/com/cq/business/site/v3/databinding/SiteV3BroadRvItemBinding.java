package com.cq.business.site.v3.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for one broad list item; its members are declared elsewhere.
 */
public final class SiteV3BroadRvItemBinding implements ViewBinding {
}
