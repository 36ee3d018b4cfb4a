/*
 * Result of one loaded page: hasData says whether the query returned any rows, and items holds the
 * media that were kept.
 */
package com.rensano.picker.sdk.loader;

import java.util.List;

public class MediaData {

    public final boolean hasData;

    public final List items;

    public MediaData(boolean hasData, List items) {
        this.hasData = hasData;
        this.items = items;
    }

    public List getItems() {
        return items;
    }
}
