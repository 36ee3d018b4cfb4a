package com.galnotec.room.fossamic.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One mic queue update sent by MicListModel to its observers. Codes: 100 refresh, 200 load-more,
 * 400 member added or changed, 500 member removed or list cleared.
 */
public class MicObserverData {
    private final int code;
    private final List<MicQueueBean> list;
    private final int position;
    private final boolean error;
    private final String message;
    private final boolean more;

    public MicObserverData(int code, List<MicQueueBean> list, int position, boolean more) {
        this.code = code;
        this.list = list == null ? new ArrayList<>() : list;
        this.position = position;
        this.more = more;
        this.error = false;
        this.message = "";
    }

    public MicObserverData(int code, String message) {
        this.code = code;
        this.list = new ArrayList<>();
        this.position = -1;
        this.more = false;
        this.error = true;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public List<MicQueueBean> getList() {
        return list;
    }

    /**
     * The current user's mic state: 0 none, 1 on mic, 2 applying, 3 queued, -1 unknown.
     */
    public int getPosition() {
        return position;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    /** UserMicListDialog ends load-more when this is true: it tells that the last page is in. */
    public boolean hasMore() {
        return !more;
    }
}
