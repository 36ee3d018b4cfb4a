/*
 * Shows each car-pool license as a list row: its number, a selected state on the wear_Selected
 * frame, and a background picked by how many digits the number has. Taps on that frame are
 * reported through the adapter's child-click listener. selectItem changes the selected flags on
 * the beans and then redraws the whole list, and convert reads each row's state back from its
 * bean.
 */
package com.cq.business.task.v8.car.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.business.task.v8.R;
import com.cq.business.task.v8.car.bean.TaskV8CarPoolBean;

public class CarNumberAdapter extends BaseQuickAdapter<TaskV8CarPoolBean, BaseViewHolder> {
    public int selectedPosition = 0;
    public long selectedLicenseId;

    public CarNumberAdapter() {
        super(R.layout.item_task_v8_wear_car_number);
    }

    @Override
    public void convert(BaseViewHolder helper, TaskV8CarPoolBean item) {
        helper.addOnClickListener(R.id.wear_Selected);
         helper.setText(R.id.carNumberTV, String.valueOf(item.getLicenseId()));
        ((FrameLayout) helper.getView(R.id.wear_Selected)).setSelected(item.isSelected());

        ImageView imageView = helper.getView(R.id.carNumberImg);
        // The background width follows the digit count of licenseId. For example, 12345 becomes
        // "12345" with length 5 and gets bg5. Three digits or fewer share the base image, and
        // seven or more share bg7.
        if (String.valueOf(item.getLicenseId()).length() <= 4) {
            imageView.setImageResource(R.drawable.task_v8_wear_car_number_bg);
        } else if (String.valueOf(item.getLicenseId()).length() == 5) {
            imageView.setImageResource(R.drawable.task_v8_wear_car_number_bg5);
        } else if (String.valueOf(item.getLicenseId()).length() == 6) {
            imageView.setImageResource(R.drawable.task_v8_wear_car_number_bg6);
        } else if (String.valueOf(item.getLicenseId()).length() >= 7) {
            imageView.setImageResource(R.drawable.task_v8_wear_car_number_bg7);
        }
    }


    /**
     * Does nothing when licenseId equals selectedLicenseId. Otherwise it sets the tapped bean to
     * selected and the bean at the old selectedPosition to the opposite value. For example,
     * selecting position 3 after position 1 marks 3 true and 1 false. The null checks skip
     * positions that have no bean.
     */
    public void selectItem(boolean selected, int position, long licenseId) {
        if (selectedLicenseId != licenseId) {
            TaskV8CarPoolBean curBean = getItem(position);
            if (curBean != null) {
                curBean.setSelected(selected);
            }
            if (selectedPosition != position) {
                TaskV8CarPoolBean preBean = getItem(selectedPosition);
                if (preBean != null) {
                    preBean.setSelected(!selected);
                }
            }
            notifyDataSetChanged();
            // This is set only after the redraw, so the next call treats this position as the
            // previous selection.
            selectedPosition = position;
        }
    }
}
