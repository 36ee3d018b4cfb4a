/*
 * Binds license-pool entries into grid cells and keeps a single selection among them. convert
 * shows the license id, reflects the item's selected flag on the clickable frame, and picks a
 * background sized to the id's digit count. selectItem flips the flags of the clicked and
 * previously selected items, then redraws the whole list.
 */
package com.galnotec.live.wear.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.live.wear.bean.CarNumberPoolBean;
import com.rensano.android.activity.R;

public class CarNumberAdapter extends BaseQuickAdapter<CarNumberPoolBean, BaseViewHolder> {

    /**
     * Index of the item last marked selected. It starts at 0, so the first pick of another item
     * clears item 0's flag.
     */
    public int selectedPosition = 0;
    public long selectedLicenseId;

    public CarNumberAdapter() {
        super(R.layout.item_wear_carnumber);
    }

    @Override
    public void convert(BaseViewHolder helper, CarNumberPoolBean item) {
        // Registers the frame as a child-click target so taps reach the fragment's item-child
        // listener.
        helper.addOnClickListener(R.id.wear_Selected);
        helper.setText(R.id.carNumberTV, String.valueOf(item.getLicenseId()));
        FrameLayout selected = helper.getView(R.id.wear_Selected);
        selected.setSelected(item.isSelected());

        // background image width depends on the number of digits
        ImageView carNumberImg = helper.getView(R.id.carNumberImg);
        // Digit count chooses the drawable: id 123 uses the base background, 12345 uses bg5, and
        // 1234567 or longer uses bg7.
        if (String.valueOf(item.getLicenseId()).length() <= 4){
            carNumberImg.setImageResource(R.drawable.wear_carnumber_bg);
        } else if (String.valueOf(item.getLicenseId()).length()==5){
            carNumberImg.setImageResource(R.drawable.wear_carnumber_bg5);
        } else if (String.valueOf(item.getLicenseId()).length()==6) {
            carNumberImg.setImageResource(R.drawable.wear_carnumber_bg6);
        } else if (String.valueOf(item.getLicenseId()).length()>=7){
            carNumberImg.setImageResource(R.drawable.wear_carnumber_bg7);
        }

    }


    /**
     * Marks the item at clickPosition with selected and the item at selectedPosition with the
     * opposite value, then refreshes and records clickPosition. Example: selectedPosition 0, tap
     * at 3 sets item 3 true, item 0 false and selectedPosition 3. Tapping the same position only
     * sets that item.
     */
    public void selectItem(boolean selected, int clickPosition, long licenseId) {

        if (licenseId != selectedLicenseId) {
            CarNumberPoolBean clickItem = this.getItem(clickPosition);
            clickItem.setSelected(selected);
            if (selectedPosition != clickPosition) {
                CarNumberPoolBean selectedItem = this.getItem(selectedPosition);
                selectedItem.setSelected(!selected);
            }
            notifyDataSetChanged();
            selectedPosition = clickPosition;
        }
    }
}
