/*
 * Binds each grouped area-code entry to a row that shows its zh text and its code prefixed with +.
 * Head entries also show their locale letter as a section header above the row.
 */
package com.galnotec.live.areacode.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnotec.live.areacode.AreaCodeEntry;
import com.rensano.android.activity.R;

import java.util.List;

public class AreaCodeAdapter extends BaseQuickAdapter<AreaCodeEntry, BaseViewHolder> {
    public AreaCodeAdapter(int layoutResId, List<AreaCodeEntry> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AreaCodeEntry item) {

        // Rows are recycled, so both branches set every view. Without hiding text_head here, a
        // reused header row would keep showing a stale letter.
        if (!item.isHead()) {
            helper.setVisible(R.id.rl_content, true);
            // GONE rather than invisible, so non-head rows leave no header space.
            helper.getView(R.id.text_head).setVisibility(View.GONE);
            helper.setText(R.id.text_contry, item.getZh());
            helper.setText(R.id.text_num, "+" + item.getAreaCode());
        } else {
            helper.setVisible(R.id.rl_content, true);
            helper.setVisible(R.id.text_head, true);
            helper.setText(R.id.text_head, item.getLocale());
            helper.setText(R.id.text_contry, item.getZh());
            helper.setText(R.id.text_num, "+" + item.getAreaCode());
        }
    }
}
