/*
 * Base Screen that drives its Stage each frame and counts the time since the screen was shown.
 * render adds each frame's delta and truncates the running sum to whole seconds, so deltas summing
 * to 2.98 give elapsed 2, then acts and draws the stage. dispose disposes the stage, so the screen
 * owns it.
 */
package com.cq.game.library.base;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

public abstract class BaseScreen<S extends Stage> implements Screen {

    public final Stage stage;

    /**
     * Whole seconds elapsed since show, taken from the float deltas accumulated below.
     */
    public int elapsed;

    private float elapsedTime;

    public BaseScreen(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void show() {
        elapsed = 0;
        elapsedTime = 0f;
    }

    @Override
    public void render(float delta) {
        elapsedTime += delta;
        elapsed = (int) elapsedTime;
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
