/*
 * Static front to a single libGDX AssetManager for the current game, with a switch between files
 * packaged in the app and files on disk. init creates the instance on its first call, sets
 * useInternal from Assets.isInternal and runs Assets.prepare; any accessor that needs the instance
 * throws GdxException before that. Relative paths are used as they are in internal mode and placed
 * under the instance name otherwise. dispose2 releases the manager and clears the instance, so the
 * next init builds a new one.
 */
package com.cq.game.library.base.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.cq.game.library.base.GdxException;
import com.cq.game.library.base.tools.Ld;

import java.io.File;

/**
 * 创建xassets
 */

public final class XAssets {


    /**
     * Read by the manager's resolver on each lookup, so changing it affects later loads.
     */
    public static boolean useInternal = true;

    public static FileHandle resolveRaw(String path) {
        return useInternal ? Gdx.files.internal(path) : Gdx.files.absolute(path);
    }

    final public AssetManager assetManager;



    public static XAssets instance;

    public final String name;
    public final String rootDir;

    public XAssets(Assets assets)
    {
        this.assetManager = new AssetManager(new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                return resolveRaw(fileName);
            }
        });
        // libGDX reloads textures through this manager when the GL context is lost.
        Texture.setAssetManager(this.assetManager);

        this.name = assets.getName();
        this.rootDir = assets.getRootDir();
    }

    public static void dispose2()
    {
        try {
            getManager().dispose();
        }catch (Exception e)
        {
            Ld.error("Game", "Assets.dispose",e);
        }

        instance = null;
    }

    public static void finishLoading2()
    {
        getManager().finishLoading();
    }


    public static <T> T get2(String path,Class<T> type) {
        return getManager().get(resolvePath(path), type);
    }


    public static FileHandle getFileHandle(String path){

    // In absolute mode the path gets the instance name as a prefix, as in resolvePath; in internal
    // mode it is used unchanged.
    return  useInternal ? Gdx.files.internal(path) : Gdx.files.absolute(resolvePath(path));
}
    public static BitmapFont getFont() {

        if(instance == null)
        {
            throw new GdxException("请先init");
        }


        // The font is looked up under the root directory path, so prepare must have queued a
        // BitmapFont there and loading must be complete.
        return get2(instance.rootDir,BitmapFont.class);
    }
    public static void init(Assets assets) {

        if(assets == null){
            throw new GdxException("请先初始化Assets");
        }

        // A later init keeps the first instance with its name and root directory, but still
        // updates useInternal and runs prepare for the new Assets.
        if (instance == null) {
            instance = new XAssets( assets);
        }

        useInternal = assets.isInternal();

        assets.prepare();
    }

    public static void load2(String filename, Class type)
    {
        getManager().load(resolvePath(filename), type);
    }


    public static AssetManager getManager()
    {
        if(instance == null)
        {
            throw new GdxException("请先init");
        }
        return instance.assetManager;

    }



    public static  String resolvePath(String filename) {

        if(instance == null)
        {
            throw new GdxException("请先init");
        }
        // E.g. a name of /data/g and the file img/a.png give /data/g/img/a.png when not internal,
        // and img/a.png when internal.
        return useInternal ? filename : (instance.name + File.separator + filename);
    }


    public static  String getUrl(String filename) {

        if(instance == null)
        {
            throw new GdxException("请先init");
        }
        return useInternal ? ("file:///android_asset/"+filename) : ("file://"+instance.name + File.separator + filename);
    }



    public static boolean update2() {
        try {
            // Returns true once all queued assets are loaded; errors are logged and passed on to
            // the caller.
            return getManager().update();
        }catch (Exception e)
        {
            Ld.error("Game", "Assets.update",e);
            throw e;
        }
    }
}
