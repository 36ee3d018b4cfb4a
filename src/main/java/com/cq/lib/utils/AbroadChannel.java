/*
 * isAbroad always returns true, with no condition checked.
 */
package com.cq.lib.utils;

public class AbroadChannel {
    public static boolean isAbroad(){
        return true;
    }
}
