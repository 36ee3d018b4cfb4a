/*
 * Stage with an ExtendViewport sized from GameSize, drawn with a PolygonSpriteBatch; it reads
 * GameSize at construction, so values set by configure apply only to stages made afterwards.
 */
package com.cq.game.library.base;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.cq.game.library.base.assets.GameSize;

public abstract class BaseSkeletonStage extends Stage {

    public BaseSkeletonStage() {
        super(new ExtendViewport(GameSize.designWidth,GameSize.designHeight),new PolygonSpriteBatch());
    }
}
