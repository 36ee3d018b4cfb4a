/*
 * Declares the callback a mic list uses to report which item view was tapped.
 */
package com.galnotec.room.fossamic.roommiclist;

public interface IFossaMicListView {
    interface OnItemClickListener {
        void onItemClick(FossaMicItemView fossaMicItemView);
    }
}
