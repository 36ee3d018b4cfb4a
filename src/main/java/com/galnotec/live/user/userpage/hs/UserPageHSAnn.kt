/*
 * Builds analytics payloads for the user home page and sends them through HsSDK;
 * trackHomePageClick nests the area id as __items[0].homepage_area[0].id, puts index at the top
 * level, and tracks the result as HomePageClick.
 */
package com.galnotec.live.user.userpage.hs

import com.cq.lib.huoshan.HsSDK

import org.json.JSONArray
import org.json.JSONObject

object UserPageHSAnn {
    /**
     * 主页点击
     * "__items": [
     *     {
     *         "homepage_area": [
     *             {
     *                 "id": $homepage_area
     *             }
     *         ]
     *     }
     * ],
     * "index": $index
     * @param homePageArea String
     * @param index String
     */
    @JvmStatic
    fun trackHomePageClick(homePageArea:String, index:String){
        val item = JSONObject().put("id",homePageArea)
        val homepageArea = JSONObject().put("homepage_area", JSONArray().put(item))
        val items = JSONArray().put(homepageArea)
        val params = JSONObject().put("__items", items).put("index", index)
        HsSDK.trackEvent("HomePageClick", params)
    }


}
