/*
 * Base libGDX game that ties asset loading to the host app's loading indicator and error
 * reporting. create shows the indicator, sizes the screen from the Assets design size and the
 * app's title height, initialises XAssets and then calls initGame. render clears the screen, draws
 * the current screen and polls XAssets.update2 each frame until loading finishes, then calls
 * onAssetsLoaded once. dispose resets the ready flag, releases the asset manager and the AnnSender
 * instance, then calls releaseGame.
 */
package com.cq.game.library.base;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.cq.game.library.base.assets.Assets;
import com.cq.game.library.base.assets.GameSize;
import com.cq.game.library.base.assets.XAssets;
import com.cq.game.library.base.tools.AnnSender;
import com.cq.game.library.base.tools.Ld;

/**
 * 封装{@link Game}
 */

public abstract class BaseGame extends Game {

    public final IBaseAppProvider appProvider;
    public final IAnnProvider annProvider;
    /**
     * Set to true by beginLoading, which create calls, and back to false by endLoading, which is
     * left to callers.
     */
    public boolean loading;
    /**
     * Guards the per-frame polling in render; once true, onAssetsLoaded is not called again until
     * dispose sets it back to false.
     */
    public boolean assetsReady;
    public final Assets assets;

    /**
     * @param assets 必须在初始化时设置
     */
    public BaseGame(Assets assets, IBaseAppProvider appProvider, IAnnProvider annProvider) {
        if (assets == null) throw new GdxException("请先设置Assets");

        this.appProvider = appProvider;
        this.annProvider = annProvider;
        this.assets = assets;
    }



    public void endLoading() {
        loading = false;
        appProvider.hideLoading();
    }

    @Override
    public void render() {
        // Clears to transparent black before the active screen draws, so nothing from the previous
        // frame remains.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        super.render();
        if (!assetsReady) {
            boolean loaded;
            try {
                loaded = XAssets.update2();
            } catch (Exception e) {
                // A failed asset stops the polling, so onAssetsLoaded never runs without it, and
                // is reported like a failure in create.
                assetsReady = true;
                appProvider.onError(404,"资源校验失败");
                return;
            }
            if (loaded) {
                assetsReady = true;
                onAssetsLoaded();

            }
        }
    }


    public void beginLoading() {
        loading = true;
        appProvider.showLoading();
    }

    @Override
    public void create () {
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        beginLoading();
        // Runs before XAssets.init and initGame, so anything they set up sees the configured
        // GameSize values.
        GameSize.configure(assets.getWidth(), assets.getHeight(), appProvider.getTitleHeight());
        try {
            XAssets.init(assets);
            initGame();
        } catch (Exception e) {
            Ld.error("Game","BaseFruitGame.create",e);
            // No polling after a failed load, so onAssetsLoaded never runs without the asset.
            assetsReady = true;
            appProvider.onError(404,"资源校验失败");
        }

    }

    @Override
    public void dispose() {
        super.dispose();
        assetsReady = false;
        XAssets.dispose2();
        AnnSender.clearInstance();
        releaseGame();
    }

    /**
     * 初始化游戏
     */
    public abstract void initGame();

    /**
     * 清空销毁游戏数据
     */
    public abstract void releaseGame();

    /**
     * create及资源加载完成后调用（主要是xassets）
     */
    public abstract void onAssetsLoaded();
}
