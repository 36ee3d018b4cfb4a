/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.galnotec.live.market.vip2;

public abstract class AbroadVipBase {

}
