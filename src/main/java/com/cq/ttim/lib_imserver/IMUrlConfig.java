package com.cq.ttim.lib_imserver;

import com.cq.lib.env.constants.UrlDomainConstants;

/**
 * HTTP endpoints of the IM service: the check whether the user may chat with a target, and the
 * per-chat image upload configuration.
 */
public class IMUrlConfig {
    public static final String authUrl = UrlDomainConstants.getApi("im/chat/auth");
    public static final String aliImgUrl = UrlDomainConstants.getApi("im/ali/config");
}
