/*
 * Static screen metrics shared by stages and layout code and set by configure.
 */
package com.cq.game.library.base.assets;

import com.badlogic.gdx.Gdx;
import com.cq.game.library.base.tools.Ld;

public abstract class GameSize {
    static public float designWidth= 720f;
    static public float designHeight = 1152f;
    /**
     * 标题高度
     */
    static public float titleHeight;

    /**
     * 可用高度
     */
    static public float contentHeight;


    /**
     * 顶部剩余高度（设计尺寸下）
     */
    static public float topHeight;


    /**
     * Scales the design width to the screen width and gives the leftover height and the title
     * height in design units, while contentHeight stays in screen pixels. E.g. a 1080×1920 screen
     * with a 120 px title and a 720×1152 design gives contentHeight 1800, scale 1.5, topHeight
     * (1800−1728)/1.5 = 48 and titleHeight 80.
     */
    public static void configure(float designWidth, float designHeight, float titleHeight) {
        GameSize.designWidth = designWidth;
        GameSize.designHeight = designHeight;
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight() - titleHeight;

        GameSize.contentHeight = height;

        float scale = width / GameSize.designWidth;
        GameSize.topHeight = (contentHeight - GameSize.designHeight * scale) /scale;
        GameSize.titleHeight = titleHeight/scale;

        Ld.debug("Constants",GameSize.titleHeight+"scale:"+scale+"TOP_HEIGHT:"+GameSize.topHeight+"titleHeight:"+titleHeight+", width:"+width+", height:"+height);
    }



}
