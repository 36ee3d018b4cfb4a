package com.galnotec.live.user.commonmodel;

/**
 * UserModel 构造函数的占位参数类型
 */
public abstract class UserModelCtorMarker {

}
