/*
 * Holds one shared chat-type setup: item lists set from outside plus the selected type, which
 * starts at WORLD_SAY. getItem searches the full item list by id and, when the list is unset or
 * has no match, falls back to a fresh default item for that id.
 */
package com.dorraro.base.bottom.chat.input;

import java.util.List;

public class ChatTypeConfig {

    public List items;

    public List visibleItems;
    public List secondaryItems;

    public int selectedType = ChatTypeItem.WORLD_SAY;

    public static ChatTypeConfig getInstance() {
        return Holder.getInstance();
    }

    public static final class Holder {
        /**
         * Created when the holder class is first loaded, so getInstance needs no locking.
         */
        public static final ChatTypeConfig INSTANCE = new ChatTypeConfig();

        public static ChatTypeConfig getInstance() {
            return INSTANCE;
        }
    }

    public ChatTypeItem getItem(int id) {
        if (items == null) {
            return ChatTypeItem.getDefault(id);
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            // Entries are expected to be ChatTypeItem; null entries are skipped.
            ChatTypeItem item = (ChatTypeItem) items.get(i);
            if (item != null && item.getId() == id) {
                return item;
            }
        }
        return ChatTypeItem.getDefault(id);
    }

    public List getSecondaryItems() {
        return secondaryItems;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setVisibleItems(List visibleItems) {
        this.visibleItems = visibleItems;
    }

    public void setSecondaryItems(List secondaryItems) {
        this.secondaryItems = secondaryItems;
    }
}
