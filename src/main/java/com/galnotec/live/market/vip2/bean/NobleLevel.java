/*
 * Gives tiers and sale entries one shared accessor for their level.
 */
package com.galnotec.live.market.vip2.bean;

public interface NobleLevel {
    int getNobleLv();
}
