/*
 * A marker interface with no members, bound to GiftItemBean element types.
 */
package com.galnotec.live.gift2.bean

interface ITagBean<T : GiftItemBean>
