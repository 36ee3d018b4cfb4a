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

    private Texture fileTexture;

    public void setImageFromFile(FileHandle fileHandle) {
        // Every call creates a new Texture from the file; the texture created by the previous
        // call is disposed once it has been replaced.
        Texture previous = fileTexture;
        fileTexture = new Texture(fileHandle);
        super.setDrawable(new TextureRegionDrawable(new TextureRegion(fileTexture)));
        if (previous != null) {
            previous.dispose();
        }
    }

}
