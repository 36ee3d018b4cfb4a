/*
 * Bundles the four home-page results that SiteV3Model.loadSiteAll zips into one emission.
 */
package com.cq.business.site.v3.model

import com.cq.business.task.v8.model.TaskV8ItemListSite

class SiteAllBean(
        val cardList: List<SiteV3CardBean>,
        val taskList: TaskV8ItemListSite,
        val nocBanner: NocBanner,
        val liveSquare: LiveSquare
)
