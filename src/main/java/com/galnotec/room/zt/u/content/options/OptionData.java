/*
 * Holds one bottom-bar option entry as immutable values, with helpers that decide whether it is
 * the gift icon and whether its name tip should show.
 */
package com.galnotec.room.zt.u.content.options;

import androidx.annotation.Keep;

@Keep
public class OptionData {

    private final int typeId;
    private final String typeName;
    private final int tips;
    private final String img;
    private final String businessCode;

    public OptionData() {
        // Defaults to zero numbers and empty strings, so an entry built this way never shows its
        // tip.
        this(0, "", 0, "",
                "");
    }

    public OptionData(int typeId, String typeName, int tips, String img,
                      String businessCode) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.tips = tips;
        this.img = img;
        this.businessCode = businessCode;
    }

    /**
     * 业务编号
     * */
    public String getBusinessCode() {
        return businessCode;
    }

    public String getImg() { return img; }

    /**
     * Only typeId 2 counts as the gift icon; any other value, including the default 0, gives
     * false.
     */
    public boolean isGiftIcon() { return getTypeId() == 2; }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        // Returns the name only while the tip shows, so callers can display the result directly:
        // tips 1 with name "Hot" gives "Hot", while tips 0 gives "".
        return isShowTips() ? typeName : "";
    }

    public boolean isShowTips() {
        // Both checks are needed: tips must be exactly 1, and even then an empty name suppresses
        // the tip.
        return tips == 1 && !typeName.isEmpty();
    }
}
