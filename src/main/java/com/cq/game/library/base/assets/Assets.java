/*
 * Describes one game's asset set: its name, its design width and height, where its files come
 * from, and a prepare step that XAssets.init runs after creating the asset manager. The
 * constructor hands getProcess to NetImageActor. Because that call runs in the superclass
 * constructor, an override sees subclass fields that are not yet assigned.
 */
package com.cq.game.library.base.assets;

import com.cq.game.library.base.ui.NetImageActor;

abstract public class Assets {

    public final String name;

    /**
     * 设计尺寸
     */
    public final float width, height;


    public Assets(String name, float width, float height) {
        this.name = name;
        this.width = width;
        this.height = height;
        //设置网络图片加载的Process
        NetImageActor.setProcessor(getProcess());
    }


    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    /**
     * 是否使用内部(assets)资源
     */
    abstract public boolean isInternal();


    public NetImageActor.Process getProcess() {
        return null;
    }

    public String getName() {
        return name;
    }

    public abstract String getRootDir();


    /**
     * 准备资源，在{@link XAssets#init(Assets)}中调用
     */
    public abstract void prepare();
}
