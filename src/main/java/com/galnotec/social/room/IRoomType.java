/*
 * Empty interface that declares no methods.
 */
package com.galnotec.social.room;

public interface IRoomType {
}
