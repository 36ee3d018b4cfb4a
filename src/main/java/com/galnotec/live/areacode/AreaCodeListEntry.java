/*
 * Result of AreaCodeUtils.groupByLetter. listData holds the entries in letter sections, each
 * headed by a flagged entry. listSibe holds, in the same order, the letters that have at least one
 * entry.
 */
package com.galnotec.live.areacode;

import com.galnotec.live.app.WboBean;

import java.util.ArrayList;

public class AreaCodeListEntry extends WboBean {
    private ArrayList<AreaCodeEntry> listData;
    private ArrayList<String> listSibe;

    public ArrayList<AreaCodeEntry> getListData() {
        return listData;
    }

    public ArrayList<String> getListSibe() {
        return listSibe;
    }

    public void setListData(ArrayList<AreaCodeEntry> listData) {
        this.listData = listData;
    }

    public void setListSibe(ArrayList<String> listSibe) {
        this.listSibe = listSibe;
    }

}
