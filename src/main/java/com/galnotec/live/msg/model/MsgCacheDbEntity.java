package com.galnotec.live.msg.model;

import com.rensano.db.DbEntity;

/**
 * A message kept in the app database (table of MsgCacheDbEntityDao): its row id, the text and
 * when it was stored.
 */
public class MsgCacheDbEntity implements DbEntity {

    private Long id;
    private String content;
    private long time;

    public MsgCacheDbEntity() {
    }

    public MsgCacheDbEntity(Long id, String content, long time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
