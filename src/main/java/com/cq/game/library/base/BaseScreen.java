package com.cq.game.library.base;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

public abstract class BaseScreen<S extends Stage> implements Screen {

    public final Stage stage;

    /**
     * Int field, so adding a float delta truncates; frames shorter than one second leave it at 0.
     */
    public int elapsed;

    public BaseScreen(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void show() {
        elapsed = 0;
    }

    @Override
    public void render(float delta) {
        elapsed += delta;
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
