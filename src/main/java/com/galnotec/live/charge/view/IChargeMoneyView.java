/*
 * Declares no methods itself. It only nests a click callback that receives the clicked view, its
 * ChargeValueList item and the item's position.
 */
package com.galnotec.live.charge.view;

import android.view.View;

import com.galnotec.live.charge.model.ChargeValueList;

public interface IChargeMoneyView {

    interface OnItemClickListener {
        void onItemClick(View v, ChargeValueList obj, int position);
    }
}
