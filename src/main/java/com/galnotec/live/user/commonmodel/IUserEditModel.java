package com.galnotec.live.user.commonmodel;

/**
 * 用户编辑信息
 */

public interface IUserEditModel {
}
