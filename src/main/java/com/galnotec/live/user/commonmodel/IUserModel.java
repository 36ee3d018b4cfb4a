package com.galnotec.live.user.commonmodel;

/**
 * 用户中心
 */

public interface IUserModel {
}
