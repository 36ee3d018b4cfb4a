/*
 * A bag entry fixed to goodsId 1130 and type 1; updateTo copies only number.
 */
package com.galnotec.live.gift2.bean

class JcuiBagBean(number: Long) : BagBean(goodsId = GS_ID, number = number, type = 1) {

    override fun updateTo(to: BagBean) {
        to.number =  number
    }

    companion object {

        const val GS_ID = 1130

    }

}
