/*
 * Backpack page response: the item list plus a page count passed on as totalPage.
 */
package com.galnotec.live.user.info.userdeal.v3.details

import androidx.annotation.Keep

@Keep
class BackpackBean(total: Int, val list: List<BackpackItemBean>) : BesaBean<BackpackItemBean>(total, list)
