/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
 * serves at that version: an item that tells a multi-type adapter its view type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
