/*
 * Base click listener for scene2d actors that shrinks the pressed actor while it is held, restores
 * it on release, and then hands clicks to the subclass's onClick. Presses from any pointer but the
 * first, or outside the actor's bounds shrunk by an inset, are refused, so no press animation or
 * click follows them. Scaling is skipped entirely when the scale is 1.
 */
package com.cq.game.library.base.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cq.game.library.base.tools.Ld;

public abstract class ActionClick extends ClickListener {

    /**
     * Distance from each edge, in the listener actor's local coordinates, that a press must stay
     * within; all four take the constructor's inset.
     */
    public final float left;
    public final float right;
    public final float bottom;
    public final float top;

    /**
     * Reused on every press; both stay null when scale is 1, so no animation runs.
     */
    public Action upAction;
    public Action downAction;

    public ActionClick() {
        // Default press scale 0.92 makes a 100-wide actor about 92 wide while held, with no inset.
        this(0.92f, 0);
    }

    public ActionClick(float scale) {
        this(scale, 0);
    }

    public ActionClick(float scale, float inset) {
        this.left = inset;
        this.right = inset;
        this.bottom = inset;
        this.top = inset;

        if(scale != 1) {
            // Both actions take 0.1 seconds, down to the press scale and back to 1.
            this.downAction = Actions.scaleTo(scale, scale, 0.1f);
            this.upAction = Actions.scaleTo(1, 1, 0.1f);
        }
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        Ld.debug("ActionClick", "clicked");
        // Passes the actor the listener is attached to, not the child that was hit.
        onClick(event.getListenerActor(), x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning false here means this listener receives no later events for that touch.
        if (pointer > 0)
            return false;
        Actor listenerActor = event.getListenerActor();
        if(listenerActor == null) {
            return false;
        }
        Actor target = listenerActor;
        // Scaling around the centre keeps the actor shrinking in place instead of toward its
        // corner.
        target.setOrigin(Align.center);
        float width = target.getWidth();
        float height = target.getHeight();
        // A press outside the inset box is refused. With width 100 and inset 10, x must lie in
        // 10..90.
        if (x < left || y < bottom || x > width - right || y > height - top)
            return false;

        if (downAction != null) {
            // Reset lets the same action instance run again after it finished on an earlier press.
            downAction.reset();
            target.addAction(downAction);
        }
        // super.touchDown records the press so that a matching release can fire clicked.
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Actor listenerActor = event.getListenerActor();
        // The up action runs on every release, even one that lands outside the actor.
        if(listenerActor != null && upAction != null) {
            upAction.reset();
            listenerActor.addAction(this.upAction);
        }
        super.touchUp(event, x, y, pointer, button);
    }

    /**
     * Receives the listener actor and the click point in that actor's coordinates.
     */
    public abstract void onClick(Actor actor, float x, float y);

}
