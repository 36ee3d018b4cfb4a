/*
 * Concrete red bag read by the container: amount sets how many bag views are created, and
 * animation sets the total removal time. It also carries an image path, an icon id, an icon size
 * and a name used in the rob message.
 */
package com.galnotec.live.activities.redbagbase.bean;

import java.util.HashMap;
import java.util.Map;

public class RedBagBaseBean extends RedBag {
    private int animation;
    private String img;
    private int iconId;
    private int iconHeight;
    private int iconWidth;
    private String name;
    private int amount;

    /**
     * The icon size stays 240 by 224 until the size setters change it.
     */
    public RedBagBaseBean() {
        this.iconWidth = 240;
        this.iconHeight = 224;
    }

    @Override
    public int getRedBagIconId() {
        return iconId;
    }

    @Override
    public int getCount() {
        return amount;
    }

    @Override
    public int getDuration() {
        // The container reads this as seconds: it multiplies the value by 1000 and divides by the
        // count to get the interval between removals.
        return animation;
    }

    public String getImg() {
        // Maps null to an empty string, so the container's resource URL lookup never receives null
        // from here.
        if (img == null) {
            return "";
        }
        return img;
    }

    public String getName() {
        return name;
    }

    public int getRedBagIconHeight() {
        return iconHeight;
    }

    public int getRedBagIconWidth() {
        return iconWidth;
    }

    @Override
    public Map<String, Object> getRobMsg() {
        // Builds a new map on each call, keyed fc, rbuuid and name; the container passes it to
        // onRedBagRobbed for each counted click.
        Map<String, Object> robMsg = new HashMap<>();
        robMsg.put("fc", "RedBag");
        robMsg.put("rbuuid", getUuid());
        robMsg.put("name", name);
        return robMsg;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Returns this so the call can be chained.
     */
    public RedBagBaseBean setImg(String img) {
        this.img = img;
        return this;
    }

    public void setRedBagIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setRedBagIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

}
