package com.rensano.dynamic.module.info;

/**
 * 男性还是女性
 */
public enum Sex {
    /**
     * 男性
     */
    MAN,
    /**
     * 女性
     */
    WOMAN,
    /**
     * 两者都不，或者未知
     */
    UNKNOW
}
