/*
 * Callbacks AreaCodePresenter uses to hand the load result, or a failure message, to the picker
 * screen.
 */
package com.galnotec.live.areacode.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.live.areacode.AreaCodeEntry;

import java.util.List;

public interface IAreaCode extends IV3BaseView {

    void onError(String msg);

    void setData(List<AreaCodeEntry> entries);
}
