/*
 * Option entries add banner and tag icon strings to history clicking.
 */
package com.galnotec.live.room.container.base

interface IHdOptionItem : IHistoryHdOptionItem {

    val bannerIcon: String
    val tagIcon: String
}
