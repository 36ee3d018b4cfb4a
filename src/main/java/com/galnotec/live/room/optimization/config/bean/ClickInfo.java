/*
 * Read-only holder for a message's uuid, short URL and type code; there are getters but no
 * setters, and each getter returns null while its field is unset.
 */
package com.galnotec.live.room.optimization.config.bean;

import com.galnotec.live.app.IKeeper;

public class ClickInfo implements IKeeper {
    private String msgUuid;
    private String shortUrl;
    private String typeCode;

    public String getMsgUuid() {
        return this.msgUuid;
    }

    public String getShortUrl() {
        return this.shortUrl;
    }

    public String getTypeCode() {
        return this.typeCode;
    }
}
