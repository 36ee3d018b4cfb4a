package com.cq.game.library.base.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BaseImage extends Image {

    public BaseImage(Texture texture) {
        super(new TextureRegion(texture));
    }

    public void setImageFromFile(FileHandle fileHandle) {
        // Every call creates a new Texture from the file, and the previous drawable's texture is
        // not disposed here.
        super.setDrawable(new TextureRegionDrawable(new TextureRegion(new Texture(fileHandle))));
    }

}
