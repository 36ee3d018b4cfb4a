/*
 * A marker interface for tab page data; it declares no members.
 */
package com.galnotec.live.room.container.base

interface IHdTabPageData
