package com.galnotec.live.gift2.view;

/**
 * Callback for when a gift cell becomes the selected one.
 */
public interface OnCheckedChangeListener {
    void onItemChecked(IGiftSmallItemView itemView);
}
