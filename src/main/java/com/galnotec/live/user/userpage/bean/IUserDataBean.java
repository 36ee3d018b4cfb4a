/*
 * Name and image URL pair that lets different collection items share one row layout.
 */
package com.galnotec.live.user.userpage.bean;

public interface IUserDataBean {
    String getName();
    String getUrl();
}
