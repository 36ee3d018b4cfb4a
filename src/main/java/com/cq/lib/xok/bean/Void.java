/*
 * EMPTY is a shared placeholder instance that ToDefFunction.empty emits as its fixed value.
 */
package com.cq.lib.xok.bean;

public class Void {
    public static final Void EMPTY = new Void();
}
