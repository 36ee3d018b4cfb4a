package com.galnotec.socket;

/**
 * SocketFilter 构造函数标记
 */
public abstract class SocketFilterCtorTag {
}
